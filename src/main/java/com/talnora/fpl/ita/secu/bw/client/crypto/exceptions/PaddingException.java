package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when the padding is invalid; registered with CryptoExceptionRegistrar.
 */
public class PaddingException extends CryptoException {
}
