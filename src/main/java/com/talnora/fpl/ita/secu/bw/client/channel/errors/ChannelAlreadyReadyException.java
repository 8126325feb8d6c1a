package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown when the client tries to initialize a secure channel which is already ready
 */
public class ChannelAlreadyReadyException extends ChannelException{

    /**
     * msg is appended after the fixed text and a single space.
     */
    public ChannelAlreadyReadyException(String msg){
        super("The secure channel is already ready : no handshake is needed " + msg);
    }
}
