package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when the secure channel is reset; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelResetException extends ChannelException {

    public ChannelResetException(String msg) {
        super(msg);
    }
}
