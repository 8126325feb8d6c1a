package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when the secure channel is busy; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelBusyException extends ChannelException {

    public ChannelBusyException(String msg) {
        super(msg);
    }
}
