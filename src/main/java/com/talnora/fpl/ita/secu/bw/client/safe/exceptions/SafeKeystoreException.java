/*
 * Keystore failure with a message-only constructor, so its message is always logged.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeKeystoreException extends SafeFailureException {
	
	public SafeKeystoreException(String msg) {
		super(msg);
	}
	
}
