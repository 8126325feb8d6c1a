/*
 * Client exception whose message always starts with the pool-error prefix. The cause form uses the
 * prefix alone as its message.
 */
package com.talnora.fpl.ita.secu.bw.client.exceptions;

public class ConfidentialDataPoolException extends ClientException
{
    public ConfidentialDataPoolException(Throwable cause) {
        super("ConfidentialData pool error :  ", cause);
    }

    public ConfidentialDataPoolException(String msg) {
        super("ConfidentialData pool error :  "+ msg);
    }
}
