/*
 * Returns a string decoded from data held in the class and reads no device state. decodeString
 * processes its input two chars at a time with PairCipher.transform and four static keys. It then
 * treats the first decoded char as the length of the text that follows. The static counters
 * stateCounter and savedState select the branches by parity.
 */
package com.ta.android.business.trc.detector;

import codec.cipher.core.PairCipher;

public class ScreenOffDetector extends ADetector implements IDetector {

    /** Keys for the hidden strings.*/
    private static char key1 = '\u8ae1';
    private static char key2 = '\u01a9';
    private static char key3 = '\uaa2e';
    private static char key4 = '\uc4d4';

    @Override
    public String getValue() {
        int counter = savedState + 33;
        stateCounter = counter % 128;
        // getValue returns the decoded string only when both counter checks come out odd.
        if (counter % 2 != 0) {
            String x = decodeString("").intern();
            int nextCounter = savedState + 21;
            stateCounter = nextCounter % 128;
            if (nextCounter % 2 != 0) {
                return x;
            }
            int quotient = 3 / 0;
            return x;
        }
        decodeString("").intern();
        throw null;
    }

    private static int stateCounter = 1;
    private static int savedState;
    private static String decodeString(String x) {
        char[] decodeStr = null;
        int current = savedState;
        int counter = current + 75;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            // always throws ArithmeticException
            int quotient = 99 / 0;
        }
        if (x != null) {
            current += 91;
            stateCounter = current % 128;
            if (current % 2 == 0) {
                x.toCharArray();
                throw null;
            }
            decodeStr = x.toCharArray();
        }
        char[] decoded = new char[decodeStr.length];
        char[] pair = new char[2];
        // The input length must be even, since each step reads both i and i + 1.
        for (int i = 0; i < decodeStr.length; i += 2) {
            pair[0] = decodeStr[i];
            pair[1] = decodeStr[i + 1];
            PairCipher.transform(pair, key3, key2, key1, key4);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }
        // first char holds the string length
        char length = decoded[0];
        // The text starts after the length char. For example, a decoded length of 3 returns chars
        // 1 to 3.
        return new String(decoded, 1, length);
    }
}
