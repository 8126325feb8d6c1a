/*
 * Defines an exception type whose message is built at construction from two decoded slices of a
 * static char table with the number 21 between them.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;

public final class AppConfig extends CryptoStateException {

    // counters feeding the opaque predicates
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private static char cipherTable[] = {};
    private static long cipherKey = 7832875807731237715L;

    public AppConfig()
    {
        // The slices are offset 0 length 46 and offset 46 length 1, so cipherTable must hold at
        // least 47 chars for the constructor to complete.
        super((new StringBuilder()).append(decode('\0', 0, 46).intern()).append(21).append(decode('\u71C8', 46, 1).intern()).toString());
    }

    // XOR-decodes a slice of cipherTable with the index, cipherKey and the given key char
    private static String decode(char key, int offset, int length)
    {
        char chars[] = new char[length];
        // The counter updates change shared static state but never affect the returned chars.
        int next = primaryCounter + 37;
        secondaryCounter = next % 128;
        int parity = next % 2;
        for (int k = 0; k < length; k++)
        {
            int loopNext = secondaryCounter + 29;
            primaryCounter = loopNext % 128;
            int loopParity = loopNext % 2;
            // Each char is the table entry XOR index times cipherKey XOR key, cast to char so only
            // the low 16 bits remain.
            chars[k] = (char)(cipherTable[offset + k] ^ k * cipherKey ^ (long)key);
        }
        return new String(chars);
    }

}
