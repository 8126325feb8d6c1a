package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when the cipher mode is not supported; registered with CryptoExceptionRegistrar.
 */
public class CipherModeException extends CryptoException {
}
