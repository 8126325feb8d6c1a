package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown by native code when the initialisation vector is invalid; registered with CryptoExceptionRegistrar.
 */
public class IvException extends CryptoException {
}
