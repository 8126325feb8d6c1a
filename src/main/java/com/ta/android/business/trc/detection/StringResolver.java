/*
 * Hashes the contents of a file whose path is a decoded string, or returns a fixed decoded string
 * when reading fails. getValue picks one of two branches by the parity of seed + 85. Each branch
 * decodes the path, reads the file with DigestBase.readFile and hashes it with
 * DigestBase.hashBase64, catching IOException. decodeString deciphers chars in pairs with
 * PairCipher and the four static keys.
 */
package com.ta.android.business.trc.detection;

import text.cipher.core.PairCipher;

import java.io.IOException;

public final class StringResolver extends DigestBase
{
    public StringResolver()
    {
    }

    public static String getValue()
    {
        final int step = seed + 85;
        index = step % 128;
        // With the initial seed of 1, step is 86, which is even, so the first call takes the lower
        // branch.
        if (step % 2 != 0)
        {
            final String resultString = decodeString("").intern();
            final String digest;
            try {
                digest = DigestBase.hashBase64(DigestBase.readFile(resultString));
            } catch (IOException ignored) {
                return decodeString("").intern();
            }
            // opaque branch: always throws
            ((StringResolver) null).hashCode();
            return digest;
        }

        final String resultString = decodeString("").intern();
        try {
            return DigestBase.hashBase64(DigestBase.readFile(resultString));
        } catch (IOException ignored) {
        }
        return decodeString("").intern();
    }

    // counters driving the opaque predicates
    private static int index;
    private static int seed = 1;
    private static char keyC = '\u551e';
    private static char keyA2 = '\u1cfa';
    private static char keyD = '\u834c';
    private static char keyB2 = '\u1fe5';

    /**
     * s must have even length, because each step reads chars i and i+1. The count held in the
     * first char must be at most the length minus one.
     */
    private static String decodeString(String s) {
        char[] ch = null;
        if ((s != null ? 'M' : 'N') == 'M') {
            index = (seed + 109) % 128;
            ch = s.toCharArray();
        }
        char[] newCh = new char[ch.length];
        char[] block = new char[2];
        for (int i = 0; (i < ch.length ? 'A' : '\n') == 'A'; i += 2) {
            block[0] = ch[i];
            block[1] = ch[i + 1];
            PairCipher.decipher(block, keyC, keyB2, keyD, keyA2);
            newCh[i] = block[0];
            newCh[i + 1] = block[1];
        }

        // the first decoded char holds the length
        String newStr = new String(newCh, 1, newCh[0]);
        index = (seed + 43) % 128;
        return newStr;
    }
}
