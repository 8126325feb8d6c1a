/*
 * Keystore operation failure. Only the message-only form is logged, through the shared
 * "NativeSafe" logger, and the cause form is not.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class KeyStoreOperationException extends SafeFailureException {

    public KeyStoreOperationException(String message) {
        super(message);
    }
    public KeyStoreOperationException(String message, Throwable cause) {
        super(message, cause);
    }

}
