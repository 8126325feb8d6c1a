/*
 * Builds 16 bytes of key material from a seed. deriveKey hashes the seed, the counter and the info
 * for each block, using the MessageDigest that the constructor fetched by a name from
 * decodeString, then resets it so an instance can derive again. decodeString unpacks char pairs
 * with CharPairCodec and the four static key chars. Both methods step the static stateIndex and
 * stateCounter.
 */
package com.alremex.bfi.sea.trust;

import common.strings.codec.CharPairCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives 16 bytes by hashing the seed, a big-endian block counter and the optional extra data.
 */
public final class KeyDerivation {
    private static char thirdKeyChar = '\ubbc2';
    private static int stateIndex = 1;
    private static int stateCounter;
    private static char firstKeyChar = '\u4ba6';
    private static char fourthKeyChar = '\ucc72';
    private static char secondKeyChar = '\u8f02';
    private byte[] seed;
    private byte[] info;
    private MessageDigest digest;
    /**
     * Only the initializer and the constructor set this, so every derivation starts the counter at
     * 1.
     */
    private int blockIndex = 1;

    public KeyDerivation(byte[] seed, byte[] info) throws NoSuchAlgorithmException {
        this.blockIndex = 1;
        this.seed = seed;
        this.info = info;
        this.digest = MessageDigest.getInstance(decodeString("\u41cb\ua1c9\u8331\u7c85\u8ced\uc1e4\uac86\uc12c").intern());
    }

    // Decodes the string two chars at a time; the first decoded char holds the length.
    private static String decodeString(String encoded) {
        Object source = encoded;
        if ((encoded != null ? 1 : 0) != 0) {
            int next = stateIndex + 53;
            stateCounter = next % 128;
            if (next % 2 != 0) {
                source = encoded.toCharArray();
                try {
                    ((KeyDerivation) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] chars = (char[]) source;
        char[] decoded = new char[chars.length];
        char[] pair = new char[2];
        int counter = stateCounter + 13;
        stateIndex = counter % 128;
        int parity = counter % 2;
        // Pairs are read as chars[index] and chars[index + 1], so the encoded length must be even;
        // each pair is decoded in place.
        for (int index = 0; (index < chars.length ? 1 : 0) == 1; index += 2) {
            pair[0] = chars[index];
            int nextIndex = index + 1;
            pair[1] = chars[nextIndex];
            CharPairCodec.decode(pair, firstKeyChar, secondKeyChar, thirdKeyChar, fourthKeyChar);
            decoded[index] = pair[0];
            decoded[nextIndex] = pair[1];
        }
        // The first decoded char is the result's length, counted from decoded[1].
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    public final int deriveKey(byte[] output, int offset, int length) throws IllegalArgumentException {
        int next = stateIndex + 111;
        stateCounter = next % 128;
        int digestLength;
        if ((next % 2 != 0 ? 44 : 86) != 86) {
            digestLength = digest.getDigestLength();
            try {
                ((KeyDerivation) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            digestLength = digest.getDigestLength();
        }
        long size = digestLength;
        // Ceiling of 16 over the digest length: a 32-byte or 20-byte digest gives 1 block, and a
        // 10-byte digest gives (16 + 9) / 10 = 2.
        int blocks = (int) ((16L + size - 1L) / size);
        byte[] counterBytes = new byte[4];
        int start = blockIndex;
        counterBytes[0] = (byte) (start >>> 24);
        counterBytes[1] = (byte) (start >>> 16);
        counterBytes[2] = (byte) (start >>> 8);
        counterBytes[3] = (byte) start;
        // Keeps the upper three bytes so a low-byte wrap can carry: a start of 255 gives base 0,
        // and after the wrap base 256 is written as 00 00 01 00.
        int counterBase = start & ~0xff;
        for (int block = 0; (block < blocks ? 1 : 0) == 1; block++) {
            digest.update(seed, 0, seed.length);
            digest.update(counterBytes, 0, 4);
            // Info is hashed only when non-null, so null info and empty info give the same block
            // hash.
            if ((info != null ? 0 : 1) != 1) {
                digest.update(info, 0, info.length);
                int counter = stateIndex + 89;
                stateCounter = counter % 128;
                int parity = counter % 2;
            }
            byte[] hash = digest.digest();
            // Taken when more than one digest's worth is still wanted; otherwise only the
            // remaining length bytes are copied, e.g. 16 of a 20-byte hash.
            if ((length > digestLength ? 0 : 1) != 1) {
                System.arraycopy(hash, 0, output, offset, digestLength);
                offset += digestLength;
                length -= digestLength;
            } else {
                System.arraycopy(hash, 0, output, offset, length);
            }
            if ((++counterBytes[3] == 0 ? 0 : 1) == 0) {
                counterBase += 256;
                counterBytes[0] = (byte) (counterBase >>> 24);
                counterBytes[1] = (byte) (counterBase >>> 16);
                counterBytes[2] = (byte) (counterBase >>> 8);
                counterBytes[3] = (byte) counterBase;
                int counter = stateCounter + 35;
                stateIndex = counter % 128;
                int parity = counter % 2;
            }
        }
        digest.reset();
        // Returns 16 whatever length was asked for.
        return 16;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
