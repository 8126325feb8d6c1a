package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown to indicate that a method has been passed an illegal or inappropriate argument.
 */
public class ChannelArgumentException extends ChannelException {

    /**
     * argumentName goes through String.format, so null shows as "null"; msg is appended after the
     * formatted prefix.
     */
    public ChannelArgumentException( String argumentName, String msg) {
        super(String.format("%s: The argument %s is invalid: ", "", argumentName) + msg);
    }

    public ChannelArgumentException(String msg) {
        super(msg);
    }
}
