/*
 * Checked exception that takes an optional message and never a cause.
 */
package com.alremex.bfi.sea.crypto;

public class CryptoStateException extends Exception {
    public CryptoStateException() {
    }

    public CryptoStateException(String message) {
        super(message);
    }
}
