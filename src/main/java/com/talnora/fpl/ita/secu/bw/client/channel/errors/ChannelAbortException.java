package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by native code when a secure channel transaction is aborted; registered with AlgorithmExceptionRegistrar.
 */
public class ChannelAbortException extends ChannelException {

    public ChannelAbortException(String msg) {
        super(msg);
    }
}
