package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when a security check of the secure channel fails; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelSecurityException extends ChannelException {

    public ChannelSecurityException(String msg) {
        super(msg);
    }
}
