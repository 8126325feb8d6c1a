package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown to indicate that a method has been invoked for an object while the object is not in appropriate state
 * to perform the requested operation.
 */
public class ChannelOperationException extends ChannelException {

    /**
     * Every message starts with "operation invalid: " followed by msg.
     */
    public ChannelOperationException(String msg) {
        super("operation invalid: " + msg);

    }
}
