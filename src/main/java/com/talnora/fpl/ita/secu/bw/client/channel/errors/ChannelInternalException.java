/*
 * Internal channel failure whose message always starts with "Internal error: ".
 */
package com.talnora.fpl.ita.secu.bw.client.channel.errors;

public class ChannelInternalException extends ChannelException {

    public ChannelInternalException(String message) {
        super("Internal error: " + message);
    }

    /**
     * cause.getMessage() is read before super runs, so a null cause throws NullPointerException.
     */
    public ChannelInternalException(Throwable cause) {
        super("Internal error: " + cause.getMessage(), cause);
    }

}
