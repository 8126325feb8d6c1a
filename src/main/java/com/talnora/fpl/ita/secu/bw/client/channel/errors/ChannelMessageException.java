package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * Exception for message errors of a secure channel transaction.
 */
public class ChannelMessageException  extends ChannelException {
    /**
     * msg is used unchanged; this is still caught as ChannelException.
     */
    public ChannelMessageException(String msg){
        super(msg);
    }
}
