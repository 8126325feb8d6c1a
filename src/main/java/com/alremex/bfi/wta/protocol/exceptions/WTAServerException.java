/*
 * Checked exception carrying three strings from a server error: its return code, a method name and
 * a server label, each readable and replaceable through getters and setters.
 */
package com.alremex.bfi.wta.protocol.exceptions;

/**
 * Exception for server errors
 */
public class WTAServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private String returnCode;
	private String methode;
	private String labelServer;

	/**
	 * Stores the method argument in the field methode; none of the values is checked, so any may
	 * be null.
	 */
	public WTAServerException(String returnCode, String method, String labelServer) {
		this.returnCode = returnCode;
		this.methode = method;
		this.labelServer = labelServer;
	}

	public String getLabelServer() {
		return labelServer;
	}

	public String getMethode() {
		return methode;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setLabelServer(String labelServer) {
		this.labelServer = labelServer;
	}

	public void setMethode(String method) {
		this.methode = method;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

}
