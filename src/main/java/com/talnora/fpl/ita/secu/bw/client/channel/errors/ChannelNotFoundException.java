package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when the secure channel is not found; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelNotFoundException extends ChannelException {

    public ChannelNotFoundException(String msg) {
        super(msg);
    }
}
