/*
 * Checked exception with a message and an optional cause, which callers must catch or declare.
 */
package com.alremex.bfi.sea.crypto;

public final class CryptoCheckedException extends Exception {
    public CryptoCheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoCheckedException(String message) {
        super(message);
    }
}
