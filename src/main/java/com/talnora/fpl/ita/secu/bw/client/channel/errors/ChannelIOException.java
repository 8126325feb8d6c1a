package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when reading or writing the secure channel fails; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelIOException extends ChannelException {

    public ChannelIOException(String msg) {
        super(msg);
    }
}
