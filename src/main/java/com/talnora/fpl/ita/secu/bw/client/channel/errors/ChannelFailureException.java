package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown when an error occurred for the channel during a secure channel transaction
 */
public class ChannelFailureException extends ChannelBaseException {

    public ChannelFailureException(String msg) {
        super(msg);

    }
}
