package com.alremex.bfi.wta.protocol.exceptions;

import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;

/**
 * Exception for High level
 */
public class WTAHighException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * reason of the high level error
	 */
	private ReturnCodeSDK raison;

	public WTAHighException(ReturnCodeSDK raison) {
		this.raison = raison;
	}

	/**
	 * getter
	 * @return reason of the high level error
	 */
	public ReturnCodeSDK getraison() {
		return raison;
	}

	/**
	 * @param raison reason of the high level error
	 */
	public void setraison(ReturnCodeSDK raison) {
		this.raison = raison;
	}
	
}
