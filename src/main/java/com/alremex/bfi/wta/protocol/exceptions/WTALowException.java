package com.alremex.bfi.wta.protocol.exceptions;

/**
 * Exception for Low level
 */
public class WTALowException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * method of the low level
	 */
	private String methodeLow;
	
	/**
	 * Constructor
	 * @param methodeHigh  {@code String} methodeLow
	 */
	public WTALowException(String methodeHigh) {
		this.methodeLow = methodeHigh;
	}
	
	/**
	 * getter
	 * @return method of the low level
	 */
	public String getMethodeLow() {
		return methodeLow;
	}
	
	/**
	 * @param methodeHigh method of the low level
	 */
	public void setMethodeLow(String methodeHigh) {
		this.methodeLow = methodeHigh;
	}
}
