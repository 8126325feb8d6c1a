package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when hashing fails; registered with CryptoExceptionRegistrar.
 */
public class HashException extends CryptoException {
}
