/*
 * Exposes one static accessor that returns an interned string, decoded by unscramble from an
 * encoded constant with a seed-and-XOR scheme.
 */
package com.ta.android.business.trc.detection;

public final class ConstantStrings extends DigestBase {

    private static int state = 1;
    private static long key = 8645731863390930569L;
    private static int counter2 = 0;

    public static String emptyString() {
        int step = counter2 + 21;
        state = step % 128;

        // Interning lets repeated calls share one String instance.
        String result = unscramble("").intern();
        int h = counter2 + 77;
        state = h % 128;
        if (h % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    // Decodes a string constant; the first char is the seed for the remaining chars.
    private static String unscramble(String encoded) {
        char[] chars = null;
        if (encoded != null) {
            chars = encoded.toCharArray();
            int mode = counter2 + 109;
            state = mode % 128;
        }
        char seed = chars[0];
        // The result drops the leading seed char, so its length is one less than the encoded
        // input's.
        char[] result = new char[chars.length - 1];
        int step = counter2 + 3;
        state = step % 128;
        int i = 1;
        while (i < chars.length) {
            int x = counter2 + 7;
            state = x % 128;
            if (x % 2 == 0) {
                result[i] = (char) ((chars[i] ^ i + seed) - key);
                i += 101;
                continue;
            }
            // For position i, output char i-1 is chars[i] XOR (seed*i) XOR key, narrowed to 16
            // bits by the cast.
            result[i - 1] = (char) ((chars[i] ^ seed * i) ^ key);
            i++;
        }
        return new String(result);
    }
}
