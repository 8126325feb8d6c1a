package com.alremex.bfi.crypto;

import com.alremex.bfi.common.BaseCipherKey;

import java.io.IOException;

/**
 * A BaseCipherKey bound to one key: process deciphers data that BaseCipherKey.cipher made (the IV
 * halves around the enciphered bytes).
 */
public class KeyedCipher extends BaseCipherKey {

    public KeyedCipher(byte[] key, String transformationAlgorithm, String provider) {
        super(key, transformationAlgorithm, provider);
    }

    public byte[] process(byte[] data) throws IOException {
        return decipher(data);
    }
}
