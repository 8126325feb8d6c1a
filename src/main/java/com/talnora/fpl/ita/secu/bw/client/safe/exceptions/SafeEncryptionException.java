/*
 * Exception for encryption failures; its message is logged through the shared safe logger.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeEncryptionException extends SafeBaseException {

    public SafeEncryptionException(String msg) {
        super(msg);
    }


}
