package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

/**
 * Exception thrown when an error occurs in the configuration of the Safe.
 */
public class SafeConfigException extends SafeBaseException {
    /**
     * This goes through SafeBaseException(String), which passes msg to the shared "NativeSafe"
     * instance.
     */
    public SafeConfigException(String msg) {
        super(msg);
    }
}
