/*
 * Hashes a file's contents, with a second path to try when the first file is missing. getValue
 * decodes both names up front and returns hashB64 of the first file. On FileNotFoundException it
 * falls back to the second file, and on any other IOException it returns a decoded default.
 * decodeString runs LongKeyCipher.transform with xorKey and then XORs each char from index 4
 * onward. It drops the first four chars from the result.
 */
package com.ta.android.business.trc.detector;

import codec.cipher.core.LongKeyCipher;

import java.io.FileNotFoundException;
import java.io.IOException;

public class LibWebHashDetector extends ADetector implements IDetector {

    /**
     * Hidden variables for hiding strings.
     */
    private static long xorKey = -4454208666083746172L;


    /**
     * @return parameter value. See {@link IDetector#getValue()}.
     */
    @Override
    public String getValue() {
        int counter = savedState + 93;
        stateIndex = counter % 128;
        String x = decodeString("").intern();
        String alternative = decodeString("").intern();
        try {
            // get file
            String hash = hashB64(getFile(x));
            if (counter % 2 == 0) {
                throw null;
            }
            return hash;
        } catch (FileNotFoundException e) {
            try {
                // get alternative file
                return hashB64(getFile(alternative));
            } catch (IOException e1) {
                return decodeString("").intern();
            }
        } catch (IOException e) {
            return decodeString("").intern();
        }
    }

    private static int stateIndex = 1;
    private static int savedState;

    /** Decodes a hidden string. */
    private static String decodeString(String sboxStr){
        char[] chars = null;
        int counter = savedState + 117;
        int current = counter % 128;
        stateIndex = current;
        if (counter % 2 != 0) {
            if (sboxStr != null) {
                current += 85;
                savedState = current % 128;
                if (current % 2 != 0) {
                    sboxStr.toCharArray();
                    throw null;
                }
                chars = sboxStr.toCharArray();
                int nextCounter = stateIndex + 115;
                savedState = nextCounter % 128;
                int nextParity = nextCounter % 2;
            }
            char[] decryptStr = LongKeyCipher.transform(xorKey, chars);
            // Char i is XORed with decryptStr[i % 4] and (i - 4) * xorKey. For example, i = 6 uses
            // index 2 and 2 * xorKey. Indices 0 to 3 are only read, never rewritten.
            for (int i = 4; i < decryptStr.length; i++) {
                decryptStr[i] = (char) (int) (decryptStr[i] ^ decryptStr[i % 4] ^ (i - 4) * xorKey);
            }
            // Returns the length - 4 chars that follow the four mixing chars.
            return new String(decryptStr, 4, decryptStr.length - 4);
        }
        throw null;
    }
}
