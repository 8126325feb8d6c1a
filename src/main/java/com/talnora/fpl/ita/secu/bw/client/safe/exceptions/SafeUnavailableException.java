package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

/**
 * Exception thrown when the Safe is unavailable.
 */
public class SafeUnavailableException extends SafeFailureException
{


    /**
     * As a SafeFailureException subclass, this is caught by handlers for SafeFailureException.
     */
    public SafeUnavailableException(String message) {
        super(message);
    }



}
