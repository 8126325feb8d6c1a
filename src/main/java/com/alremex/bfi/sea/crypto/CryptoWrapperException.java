/*
 * Unchecked wrapper that always keeps a cause, with or without a message.
 */
package com.alremex.bfi.sea.crypto;

public final class CryptoWrapperException extends RuntimeException {
    public CryptoWrapperException(Throwable e) {
        super(e);
    }

    public CryptoWrapperException(String message, Throwable e) {
        super(message, e);
    }
}
