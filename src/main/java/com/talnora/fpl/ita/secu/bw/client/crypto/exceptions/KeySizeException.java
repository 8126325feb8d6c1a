package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when the key size is invalid; registered with CryptoExceptionRegistrar.
 */
public class KeySizeException extends CryptoException {
}
