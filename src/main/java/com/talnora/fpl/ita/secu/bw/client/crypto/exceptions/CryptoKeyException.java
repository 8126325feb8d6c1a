package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

/**
 * Exception thrown when there is an error with the crypto keys.
 */
public class CryptoKeyException extends CryptoException {
}
