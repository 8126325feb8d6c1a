/*
 * Produces one string by copying a slice of a shared char table and transforming it as a four-int
 * key directs: an optional bit-driven recombination, a left rotation, an optional reversal and a
 * subtraction. getDecoded picks the reversed or unreversed form from the parity of a static
 * counter. Any exception inside the decoder, checked or not, is rethrown unwrapped through
 * rethrow.
 */
package com.ta.android.business.trc.detection;

public final class LookupStrings extends DigestBase {

    private static int counter3 = 1;
    private static int tempState;

    private static char[] table = {};

    // key holds offset, length, subtrahend and rotation into the lookup table.
    private static String decodeWithKey(String v, int[] key, boolean reverse) {
        try {
            byte[] buf = (v != null) ? v.getBytes("") : null;
            int offset = key[0];
            int length = key[1];
            int xorMul = key[2];
            int rotate = key[3];

            char[] src = table;
            char[] dst = new char[length];
            // key[0] and key[1] select the slice table[offset .. offset+length-1]. The copy throws
            // if the slice runs past the table.
            System.arraycopy(src, offset, dst, 0, length);

            if (buf != null) {
                char[] e = new char[length];
                char carry = 0;
                for (int i = 0; i < length; i++) {
                    // Each char becomes twice the table char, plus one when the matching byte is
                    // 1, minus the previous result. For example, table chars 5 and 7 with bytes 1
                    // and 0 give 11, then 14 - 11 = 3.
                    if (buf[i] == 1) {
                        e[i] = (char) ((dst[i] << 1) + 1 - carry);
                    } else {
                        e[i] = (char) ((dst[i] << 1) - carry);
                        int step = counter3 + 7;
                        tempState = step % 128;
                    }
                    carry = e[i];
                }
                dst = e;
            }

            // Rotates left by rotate positions: with length 5 and rotate 2, abcde becomes cdeab.
            // rotate must not exceed length.
            if (rotate > 0) {
                char[] t = new char[length];
                System.arraycopy(dst, 0, t, 0, length);
                System.arraycopy(t, 0, dst, length - rotate, rotate);
                System.arraycopy(t, rotate, dst, 0, length - rotate);
            }

            if (reverse) {
                char[] t = new char[length];
                for (int i = 0; i < length; i++) {
                    int step = counter3 + 81;
                    tempState = step % 128;
                    t[i] = dst[length - i - 1];
                }
                dst = t;
            }

            // The subtraction uses key[2] directly, the same value as xorMul, and runs only when
            // it is positive.
            if (xorMul > 0) {
                int step = tempState + 11;
                counter3 = step % 128;
                for (int i = 0; i < length; i++) {
                    dst[i] -= key[2];
                }
            }

            return new String(dst);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static String getDecoded() {
        int mark = tempState + 105;
        counter3 = mark % 128;
        String d = (mark % 2 == 0) ? decodeWithKey("", new int[]{}, false) : decodeWithKey("", new int[]{}, true);
        // Interning makes repeated results share a single instance.
        d = d.intern();
        return d;
    }

    /**
     * The unchecked cast lets a checked Throwable be thrown without declaring it. The
     * RuntimeException return type only allows callers to write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
