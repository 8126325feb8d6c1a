/*
 * Turns encoded strings back into text and joins decoded parts into a name.
 */
package com.alremex.bfi.wta.high.decode;

import security.strings.cipher.CharCipher;

public final class StringDecoder {

    private static int index = 1;
    private static int offset = 0;

    private static long key = -4625225519273000242L;

    /**
     * Runs CharCipher.decrypt with the class key, then XORs each char from position 4 on with one
     * of the first four chars and with (i - 4) times the key, keeping the low 16 bits; for
     * example, position 6 uses char 2 and 2 * key. The first four chars are left out of the
     * returned string.
     */
    private static String decode(String encoded) {
        int i2 = offset + 85;
        index = i2 % 128;
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        char[] cArr = CharCipher.decrypt(key, charArray);
        char[] cArr2 = cArr;
        for (int i3 = 4; i3 < cArr.length; i3++) {
            int i4 = offset + 21;
            index = i4 % 128;
            cArr2[i3] = (char) ((cArr2[i3] ^ cArr2[i3 % 4]) ^ (((long) (i3 - 4)) * key));
        }
        String str = new String(cArr2, 4, cArr2.length - 4);
        int i5 = offset + 91;
        index = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * The third decoded string is appended only when the first two differ; otherwise the suffix is
     * empty.
     */
    public static String getName() {
        String suffix;
        if (!decode("").intern().equals(decode("").intern())) {
            suffix = decode("").intern();
            int i = offset + 9;
            index = i % 128;
        } else {
            int i = offset + 87;
            index = i % 128;
            suffix = "";
        }
        return decode("").intern() + suffix;
    }
}
