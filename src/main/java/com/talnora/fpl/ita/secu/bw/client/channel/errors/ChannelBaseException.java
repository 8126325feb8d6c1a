/*
 * Root of the channel exception types: every constructor forwards unchanged to ClientException,
 * and none of them logs, unlike the crypto and safe base exceptions.
 */
package com.talnora.fpl.ita.secu.bw.client.channel.errors;

import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;

public class ChannelBaseException extends ClientException {
    public ChannelBaseException() {
    }

    /**
     * Both this and the Throwable overload reach ClientException(Throwable); an Exception argument
     * binds here as the more specific type.
     */
    public ChannelBaseException(Exception ex) {
        super(ex);
    }

    public ChannelBaseException(Throwable throwable) {
        super(throwable);
    }
    public ChannelBaseException(String message) {
        super(message);
    }

    public ChannelBaseException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
