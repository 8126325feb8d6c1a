package com.alremex.bfi.sea.cryptoengine.common;

/**
 * Trusted data of a type that the crypto engine does not handle.
 */
public class UnsupportedTypeException extends Exception {
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
