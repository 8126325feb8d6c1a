package com.talnora.fpl.ita.secu.bw.client.channel.errors;

/**
 * This exception is thrown by the secure channel pool.
 */
public class ChannelPoolException  extends ChannelException {

    /**
     * For example, msg "empty" gives " Secure channel pool error: empty", with a leading space.
     */
    public ChannelPoolException(String msg){
        super(" Secure channel pool error: " + msg);
    }
}
