/*
 * Exception for rejected input; its message is logged through the shared safe logger.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeInvalidInputException extends SafeBaseException {

    public SafeInvalidInputException(String msg) {
        super(msg);
    }


}
