/*
 * Exception for a blocked session; its message is logged by SafeBaseException(String).
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeBlockedException extends SafeBaseException {

    public SafeBlockedException(String message) {
        super(message);
    }

}
