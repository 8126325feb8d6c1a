/*
 * Unchecked exception built from either a message or a wrapped cause, so callers need not declare
 * it.
 */
package com.alremex.bfi.sea.wb.client;

public class WBIOException extends RuntimeException {
    public WBIOException(String message) {
        super(message);
    }

    /**
     * @param cause the I/O failure
     */
    public WBIOException(Throwable cause) {
        super(cause);
    }
}
