package com.talnora.fpl.ita.secu.bw.client.channel;

/**
 * Parameters of a secure channel asked for with
 * {@link com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI#getSecureChannel(ChannelParameters)}.
 */
public interface ChannelParameters {
}
