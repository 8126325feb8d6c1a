package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when a secure channel transaction times out; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelTimeoutException extends ChannelException {

    public ChannelTimeoutException(String msg) {
        super(msg);
    }
}
