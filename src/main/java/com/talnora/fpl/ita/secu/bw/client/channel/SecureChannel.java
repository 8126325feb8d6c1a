package com.talnora.fpl.ita.secu.bw.client.channel;

/**
 * A secure channel of the BlackWhite library, handed out by
 * {@link com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI#getSecureChannel(ChannelParameters)}.
 * Its operations live in the native library and its Java side, neither of which is in this tree.
 */
public interface SecureChannel {
}
