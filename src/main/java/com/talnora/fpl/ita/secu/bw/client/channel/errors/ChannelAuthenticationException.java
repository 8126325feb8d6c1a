package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown when an error occurred for the channel during authenticating a message
 */
public class ChannelAuthenticationException extends ChannelBaseException {

    public ChannelAuthenticationException(String msg) {
        super("Failed Authentication " + msg);

    }
}
