package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * Exception for protocol errors of a secure channel transaction.
 */
public class ChannelProtocolException extends ChannelException {
    /**
     * msg is used unchanged; this is still caught as ChannelException.
     */
    public ChannelProtocolException(String msg){
        super(msg);
    }

}
