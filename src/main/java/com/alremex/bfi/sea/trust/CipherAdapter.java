/*
 * Builds a KeyedCipher from the caller's key plus two strings decoded by StringDecoder, and passes
 * process straight through to it.
 */
package com.alremex.bfi.sea.trust;

import com.alremex.bfi.crypto.KeyedCipher;

import java.io.IOException;

public final class CipherAdapter extends KeyedCipher {

    public CipherAdapter(byte[] key) {
        super(key, StringDecoder.stringAtOffset19(), StringDecoder.stringAtOffset68());
    }

    @Override
    public final byte[] process(byte[] data) throws IOException {
        return super.process(data);
    }
}
