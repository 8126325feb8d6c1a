package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This class is used as a base class for the 'channel' exceptions that can occurred during a secure channel transaction.
 */
public class ChannelException extends ChannelBaseException {
    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelException(String message) {
        super(message);
    }

}
