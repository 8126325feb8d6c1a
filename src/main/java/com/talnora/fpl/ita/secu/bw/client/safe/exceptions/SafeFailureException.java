/*
 * Parent of the keystore and unavailability failures. The message-only form logs through the
 * shared safe logger, and the cause form does not.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

/**
 * Exception thrown when the Safe fails.
 */
public class SafeFailureException extends SafeBaseException {

    public SafeFailureException(String message) {
        super(message);
    }


    public SafeFailureException(String message, Throwable cause) {
        super(message, cause);
    }

}
