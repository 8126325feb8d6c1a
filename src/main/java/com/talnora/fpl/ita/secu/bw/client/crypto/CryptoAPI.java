package com.talnora.fpl.ita.secu.bw.client.crypto;

/**
 * The crypto API of the BlackWhite library, handed out by
 * {@link com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI#getCryptoAPI()}. Its operations live in
 * the native library and its Java side, neither of which is in this tree.
 */
public interface CryptoAPI {
}
