package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when random generation fails; registered with CryptoExceptionRegistrar.
 */
public class RandomException extends CryptoException {
}
