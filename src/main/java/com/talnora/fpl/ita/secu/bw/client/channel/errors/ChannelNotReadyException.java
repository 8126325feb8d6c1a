package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown when the client tries to use a secure channel which isn't ready
 */
public class ChannelNotReadyException extends ChannelException {

    /**
     * msg is appended after the fixed text and one space.
     */
    public ChannelNotReadyException(String msg){
        super("The secure channel is not ready " + msg);
    }
  }
