package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when a MAC cannot be computed or checked; registered with CryptoExceptionRegistrar.
 */
public class MacException extends CryptoException {
}
