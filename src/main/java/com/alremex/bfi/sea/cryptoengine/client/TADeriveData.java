package com.alremex.bfi.sea.cryptoengine.client;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TADeriveData {
    private byte[] shared;
    private byte[] iv;
    private MessageDigest digest;

    private int counterStart = 1;

    public TADeriveData(byte[] shared, byte[] iv) throws NoSuchAlgorithmException {
        counterStart = 1;
        this.shared = shared;
        this.iv = iv;
        this.digest = MessageDigest.getInstance(TADeriveData.this.decodeString("").intern());
    }

    public int generateBytes(byte[] dest, int offset, int length) throws IllegalArgumentException {
        if (dest.length - length < offset) {
            throw new RuntimeException(TADeriveData.this.decodeString("").intern());
        }
        long lengthL = length;
        int blkSiz = digest.getDigestLength();
        final long MAX_SIZE = 8589934591L;
        if (lengthL > MAX_SIZE) {
            throw new IllegalArgumentException(TADeriveData.this.decodeString("").intern());
        }
        int iterations = (int)((lengthL + blkSiz - 1) / blkSiz);
        byte[] counter = new byte[4];
        intToBigEndian(counterStart, counter, 0);
        int ctrEnd = counterStart & ~0xFF;
        for (int i = 0; i < iterations; i++) {
            digest.update(shared, 0, shared.length);
            digest.update(counter, 0, 4);
            if (this.iv != null) {
                digest.update(this.iv, 0, this.iv.length);
            }
            byte[] dig = digest.digest();
            if (length > blkSiz) {
                System.arraycopy(dig, 0, dest, offset, blkSiz);
                offset += blkSiz;
                length -= blkSiz;
            } else {
                System.arraycopy(dig, 0, dest, offset, length);
            }
            if (++counter[3] == 0) {
                ctrEnd += 0x100;
                intToBigEndian(ctrEnd, counter, 0);
            }
        }
        digest.reset();

        return (int)lengthL;
    }

    private void intToBigEndian(int num, byte[] arr, int offset) {
        arr[offset] = (byte)(num >>> (8 * 3));
        arr[offset + 1] = (byte)(num >>> (8 * 2));
        arr[offset + 2] = (byte)(num >>> (8 * 1));
        arr[offset + 3] = (byte)(num >>> (8 * 0));
    }
    private static int stringState;
    private static long stringKey = 7792741880133037306L;
    private static int stringPosition = 1;

    // Decodes an obfuscated string constant.
    private static String decodeString(String s) {
        int step = stringState + 99;
        stringPosition = step % 128;
        if (step % 2 != 0) {
            char[] chars = s != null ? s.toCharArray() : null;
            char key = chars[0];
            char[] charArr = new char[chars.length - 1];
            int next = stringPosition + 121;
            stringState = next % 128;
            int i = 1;
            while (i < chars.length) {
                int loopStep = stringPosition + 17;
                stringState = loopStep % 128;
                if (loopStep % 2 != 0) {
                    charArr[i] = (char) (int) ((chars[i] ^ i % key) / stringKey);
                    i += 119;
                    continue;
                }
                charArr[i - 1] = (char) (int) (chars[i] ^ i * key ^ stringKey);
                i++;
            }
            return new String(charArr);
        }
        throw new NullPointerException();
    }
}
