/*
 * Unchecked exception that CipherUtils throws to wrap provider, padding and block-size failures,
 * with an optional message.
 */
package com.alremex.bfi.sea.crypto;

public final class CryptoException2 extends RuntimeException {
    public CryptoException2(Throwable cause) {
        super(cause);
    }

    public CryptoException2(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoException2(String message) {
        super(message);
    }
}
