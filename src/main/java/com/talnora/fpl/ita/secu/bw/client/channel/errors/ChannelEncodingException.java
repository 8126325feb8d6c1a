package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown when an error occurred for the channel during encoding a message
 */
public class ChannelEncodingException extends ChannelException {

    /**
     * The message is only the fixed prefix; the cause's own text stays on getCause().
     */
    public ChannelEncodingException(Throwable cause) {
        super("Encoding error: ", cause);
    }

    /**
     * For example, message "bad length" gives "Encoding error: bad length".
     */
    public ChannelEncodingException(String message) {
        super("Encoding error: " + message);
    }
}
