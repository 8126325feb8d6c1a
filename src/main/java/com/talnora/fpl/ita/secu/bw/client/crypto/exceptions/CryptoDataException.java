package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown when there is an error with the crypto data.
 */
public class CryptoDataException extends CryptoException {
}
