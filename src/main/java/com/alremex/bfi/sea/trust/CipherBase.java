/*
 * Sets up a KeyedCipher like CipherAdapter, from a key and two decoded strings, and exposes its
 * process as transform.
 */
package com.alremex.bfi.sea.trust;

import com.alremex.bfi.crypto.KeyedCipher;

import java.io.IOException;

public final class CipherBase extends KeyedCipher {
    public CipherBase(byte[] key) {
        super(key, StringDecoder.stringAtOffset19(), StringDecoder.stringAtOffset68());
    }

    public final byte[] transform(byte[] data) throws IOException {
        return super.process(data);
    }
}
