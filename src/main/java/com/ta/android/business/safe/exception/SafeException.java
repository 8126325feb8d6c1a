package com.ta.android.business.safe.exception;

/**
 * Safe object's related exception. Will be thrown when error occurred while working
 * with SafeTA
 */
public class SafeException extends Exception {

    private static int guardState = 1;
    private static int guardStep;
    private static long guardKey = -6228469156958590494L;

    /**
     * Constructor with message information
     *
     * @param operationName operation name which caused error
     * @param errorMessage  short error message
     */
    public SafeException(String operationName, String errorMessage) {
        super(decodeText("").intern() + operationName + decodeText("").intern() + errorMessage
                + decodeText("").intern());
    }

    /**
     * Decodes an obfuscated string.
     *
     * @param cipher encoded text, its first char being the key
     * @return String deciphered
     */
    private static String decodeText(String cipher) {
        char[] table = null;
        if (cipher != null) {
            int state = guardStep + 85;
            guardState = state % 128;
            table = cipher.toCharArray();
            if (state % 2 == 0) {
                int unused = 28 / 0;
            }
        }
        char key = table[0];
        char[] array = new char[table.length - 1];
        for (int i = 1; i < table.length; i++) {
            int state = guardStep + 101;
            guardState = state % 128;
            array[i - 1] = (char) (table[i] ^ i * key ^ guardKey);
        }
        int state = guardState + 25;
        guardStep = state % 128;
        if (state % 2 != 0) {
            int unused = 0 / 0;
        }
        return new String(array);
    }
}
