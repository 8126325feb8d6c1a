/*
 * Rebuilds constant strings from an encoded byte table. Each stringAtOffsetN accessor passes
 * decodeChars an offset that magicA turns into table index N, a length term, a first-char term, a
 * mask and a step. Most accessors choose between two argument sets by the parity of a static
 * counter that they advance, and the named methods at the end only forward to these accessors. The
 * instance getters and setters read or write platform, context and input stream while stepping the
 * same static counters, which every instance shares. getKeyLength and getBufferSize return 128,
 * and getIvLength returns 16 or 56.
 */
package com.alremex.bfi.sea.trust;

import android.content.Context;

import java.io.InputStream;

/**
 * Decodes strings from the encoded tables and holds the platform, context and input stream.
 */
public final class StringDecoder {

    private InputStream input;
    /**
     * Encoded source that decodeChars reads at magicA + offset and at the entries after it; it is
     * the table used whenever it is non-null.
     */
    private static byte[] byteTable = new byte[]{-43, -75, -65, -103, -97, 107, -125, 126, -114, 126, -123, -112, 126, -118, 91, 77, 47, -88, -98, 118, -126, -126, 125, -128, -114, -104, 95, -115, 117, 120, -98, 105, 126, 124, -111, 89, -117, -127, -11, 1, 1, -4, -1, 13, 27, -38, 12, -12, -9, 29, -23, -5, -6, 18, -22, -22, -3, 92, 101, 97, 92, 110, 96, -111, 86, 62, 75, 71, -82, -95, -79, -71, -102, -81, -87, -42, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Read by decodeChars only in the branches where byteTable is null.
     */
    private static short[] shortTable;
    /**
     * Added to lengthBase to give the char count, and to the table byte when the count is read
     * from the table.
     */
    private static int keyLength;
    /**
     * Added to each offset argument to form the table index: stringAtOffset19 passes -1850484638,
     * which with this value gives index 19.
     */
    private static int magicA;
    /**
     * Added to firstChar to produce the first output char, with int wraparound.
     */
    private static int magicB;
    // Counters that pick between equivalent branches.
    private static int stateIndex;
    private static int stateCounter;

    static {
        // Both magic values cancel the large negative offset and first-char arguments that the
        // accessors pass.
        magicA = 1850484657;
        stateIndex = 1;
        keyLength = 112;
        magicB = 332076452;
    }

    /**
     * Starts as Android until setPlatform replaces it.
     */
    private Platform platform = Platform.Android;
    private Context context;

    /**
     * The input stream also starts null until setInputStream runs.
     */
    public StringDecoder() {
        this.context = null;
    }

    /**
     * Both branches read the same field; the arithmetic around them only advances the shared
     * counters, a pattern the other instance accessors here follow too.
     */
    public final Platform getPlatform() {
        int next = stateIndex + 95;
        stateCounter = next % 128;
        Platform result;
        if ((next % 2 != 0 ? 16 : 5) != 5) {
            result = platform;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = platform;
        }
        int after = stateCounter + 55;
        stateIndex = after % 128;
        int parity = after % 2;
        return result;
    }

    public final InputStream getInputStream() {
        int next = stateIndex + 81;
        stateCounter = next % 128;
        InputStream stream;
        if ((next % 2 != 0 ? 58 : 23) != 58) {
            stream = input;
        } else {
            stream = input;
            try {
                ((StringDecoder) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return stream;
    }

    public final Context getContext() {
        int next = stateIndex + 83;
        stateCounter = next % 128;
        Context result;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            result = context;
        } else {
            result = context;
            try {
                ((StringDecoder) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Stores the new context; the counter arithmetic before and after does not affect the stored
     * value.
     */
    public final void setContext(Context newContext) {
        int next = stateIndex + 53;
        stateCounter = next % 128;
        int branch = next % 2 != 0 ? 8 : 7;
        context = newContext;
        if (branch != 7) {
            try {
                int quotient = 53 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int after = stateIndex + 85;
        stateCounter = after % 128;
        int parity = after % 2;
    }

    public final void setInputStream(InputStream stream) {
        int next = stateCounter + 115;
        stateIndex = next % 128;
        int parity = next % 2;
        input = stream;
        int after = stateIndex + 61;
        stateCounter = after % 128;
        if ((after % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setPlatform(Platform newPlatform) {
        int next = stateCounter + 25;
        stateIndex = next % 128;
        int parity = next % 2;
        platform = newPlatform;
        int after = stateCounter + 79;
        stateIndex = after % 128;
        if ((after % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((StringDecoder) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Rebuilds a string from the encoded tables; the length is read from the table when lengthBase + keyLength is -1.
    private static String decodeChars(int offset, int lengthBase, int firstChar, byte mask, short step) {
        StringBuilder builder = new StringBuilder();
        // The count starts as lengthBase + keyLength; -1 signals that it must be read from the
        // table instead, which a lengthBase of -113 would produce.
        int count = lengthBase + keyLength;
        int fromTable;
        if (count == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        // Table case: the count becomes the byte at magicA + offset plus keyLength, narrowed to a
        // byte, so a sum above 127 wraps negative and yields an empty string.
        if ((fromTable != 0 ? 0 : 1) == 0) {
            int next = stateIndex + 47;
            stateCounter = next % 128;
            if ((next % 2 != 0 ? 94 : 41) != 94) {
                if (byteTable == null) {
                    count = (short) (shortTable[magicA + offset] + keyLength);
                } else {
                    count = (byte) (byteTable[magicA + offset] + keyLength);
                }
            } else {
                byte[] table = byteTable;
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (table == null) {
                    count = (short) (shortTable[magicA + offset] + keyLength);
                } else {
                    count = (byte) (byteTable[magicA + offset] + keyLength);
                }
            }
        }
        // A count of zero or less returns an empty string.
        if (count > 0) {
            // Later chars come from count - 1 entries read downward from position. In the table
            // case, shift adds one so that the length byte at the offset is not reused; e.g.
            // offset index 5 and count 4 read entries 8, 7 and 6.
            int position = offset + count - 2 + magicA;
            int shift;
            if ((fromTable != 0 ? 0 : 1) != 0) {
                shift = 0;
            } else {
                int counter = stateCounter + 49;
                stateIndex = counter % 128;
                int parity = counter % 2;
                shift = 1;
            }
            int index = position + shift;
            // The first char is firstChar + magicB; each later char is the previous one plus a
            // table-derived delta, so every char depends on all the chars before it.
            char current = (char) (firstChar + magicB);
            builder.append(current);
            for (int produced = 1; (produced < count ? 1 : 0) == 1; produced++) {
                int nextIndex;
                int nextChar;
                // With byteTable present, the rule depends on the parity of stateCounter + 65. Odd
                // adds (byte)(entry + step) ^ mask and moves the index down one; even subtracts
                // (byte)(entry / step) ^ mask and moves the index up 122.
                if ((byteTable != null ? 79 : 93) != 79) {
                    short[] table = shortTable;
                    nextIndex = index - 1;
                    nextChar = current + ((short) (table[index] + step) ^ mask);
                } else {
                    int counter = stateCounter + 65;
                    stateIndex = counter % 128;
                    if (counter % 2 == 0) {
                        byte[] table = byteTable;
                        nextIndex = index + 122;
                        nextChar = current - ((byte) (table[index] / step) ^ mask);
                    } else {
                        byte[] table = byteTable;
                        nextIndex = index - 1;
                        nextChar = current + ((byte) (table[index] + step) ^ mask);
                    }
                }
                current = (char) nextChar;
                index = nextIndex;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    /**
     * Index 57; the counter parity picks the argument set, and intern makes equal results one
     * shared String object.
     */
    public static String stringAtOffset57() {
        int next = stateCounter + 45;
        stateIndex = next % 128;
        return ((next % 2 == 0 ? 0 : 1) != 0 ? decodeChars(-1850484600, -104, -332076380, (byte) 0, (short) -108)
                : decodeChars(-1850484600, 91, -332076380, (byte) 1, (short) 44)).intern();
    }

    /**
     * Index 17; after decoding, the counters advance once more before the result is returned.
     */
    public static String stringAtOffset17() {
        int next = stateIndex + 79;
        stateCounter = next % 128;
        int lengthBase;
        int mask;
        int step;
        if ((next % 2 != 0 ? 17 : 22) != 22) {
            lengthBase = 71;
            mask = 1;
            step = 29;
        } else {
            lengthBase = -109;
            mask = 0;
            step = 102;
        }
        String result = decodeChars(-1850484640, lengthBase, -332076387, (byte) mask, (short) step).intern();
        int after = stateIndex + 121;
        stateCounter = after % 128;
        if ((after % 2 != 0 ? 40 : 89) != 40) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Same index and first-char term as stringAtOffset17, but the parity comes from stateCounter +
     * 49, and its odd-parity arguments equal stringAtOffset17's even-parity ones.
     */
    public static String variantStringAtOffset17() {
        int next = stateCounter + 49;
        stateIndex = next % 128;
        int lengthBase;
        int mask;
        int step;
        if ((next % 2 == 0 ? 55 : 23) != 55) {
            lengthBase = -109;
            mask = 0;
            step = 102;
        } else {
            lengthBase = 61;
            mask = 1;
            step = 24;
        }
        return decodeChars(-1850484640, lengthBase, -332076387, (byte) mask, (short) step).intern();
    }

    /**
     * Index 64; the counters advance again after the interned result is built.
     */
    public static String stringAtOffset64() {
        int next = stateCounter + 109;
        stateIndex = next % 128;
        String result = ((next % 2 == 0 ? 1 : 0) != 0 ? decodeChars(-1850484593, 18, -332076369, (byte) 1, (short) 94)
                : decodeChars(-1850484593, -107, -332076369, (byte) 0, (short) -82)).intern();
        int after = stateCounter + 123;
        stateIndex = after % 128;
        int parity = after % 2;
        return result;
    }

    /**
     * Index 19 with mask 0; odd parity uses lengthBase 107 and step 2, even uses -92 and -125.
     */
    public static String stringAtOffset19() {
        int next = stateIndex + 101;
        stateCounter = next % 128;
        int step = 2;
        int lengthBase;
        if ((next % 2 != 0 ? 88 : 68) != 68) {
            lengthBase = 107;
        } else {
            lengthBase = -92;
            step = -125;
        }
        return decodeChars(-1850484638, lengthBase, -332076387, (byte) 0, (short) step).intern();
    }

    /**
     * Index 3, mask 0; only lengthBase and step vary with parity.
     */
    public static String stringAtOffset3() {
        int next = stateCounter + 25;
        stateIndex = next % 128;
        int lengthBase;
        int step;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            lengthBase = 112;
            step = 85;
        } else {
            lengthBase = -100;
            step = 123;
        }
        return decodeChars(-1850484654, lengthBase, -332076353, (byte) 0, (short) step).intern();
    }

    /**
     * Index 14, mask 0; parity picks lengthBase and step.
     */
    public static String stringAtOffset14() {
        int next = stateCounter + 3;
        stateIndex = next % 128;
        int lengthBase;
        int step;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            lengthBase = 64;
            step = 85;
        } else {
            lengthBase = -108;
            step = -82;
        }
        return decodeChars(-1850484643, lengthBase, -332076364, (byte) 0, (short) step).intern();
    }

    /**
     * Index 38; odd parity uses mask 1, lengthBase 39 and step 5, while even uses mask 0, -92 and
     * 4.
     */
    public static String stringAtOffset38() {
        int next = stateIndex + 87;
        stateCounter = next % 128;
        int parity = next % 2;
        int mask = 1;
        int lengthBase;
        int step;
        if ((parity != 0 ? 88 : 1) != 1) {
            lengthBase = 39;
            step = 5;
        } else {
            lengthBase = -92;
            mask = 0;
            step = 4;
        }
        return decodeChars(-1850484619, lengthBase, -332076370, (byte) mask, (short) step).intern();
    }

    /**
     * Index 68 with one fixed argument set; the counter test after the decode does not change the
     * result.
     */
    public static String stringAtOffset68() {
        int next = stateCounter + 91;
        stateIndex = next % 128;
        int parity = next % 2;
        String result = decodeChars(-1850484589, -103, -332076385, (byte) 0, (short) 86).intern();
        int after = stateCounter + 97;
        stateIndex = after % 128;
        if ((after % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((StringDecoder) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Index 0; parity picks lengthBase and step, and the mask stays 0.
     */
    public static String stringAtOffset0() {
        int next = stateCounter + 101;
        stateIndex = next % 128;
        int lengthBase;
        int step;
        if ((next % 2 == 0 ? 35 : 30) != 35) {
            lengthBase = -108;
            step = 74;
        } else {
            lengthBase = 92;
            step = 40;
        }
        return decodeChars(-1850484657, lengthBase, -332076376, (byte) 0, (short) step).intern();
    }

    /**
     * Returns 128 on every path; the arithmetic only steps the shared counters.
     */
    public static int getKeyLength() {
        int next = stateIndex + 91;
        stateCounter = next % 128;
        int parity = next % 2;
        int after = stateCounter + 89;
        stateIndex = after % 128;
        int afterParity = after % 2;
        return 128;
    }

    /**
     * If stateCounter is 0, next is 77, which is odd, so 16 is returned; an even next returns 56.
     */
    public static int getIvLength() {
        int next = stateCounter + 77;
        stateIndex = next % 128;
        return (next % 2 == 0 ? 21 : 90) != 21 ? 16 : 56;
    }

    /**
     * Both return statements give 128; the parity test only chooses which one runs.
     */
    public static int getBufferSize() {
        int next = stateIndex + 93;
        stateCounter = next % 128;
        int parity = next % 2;
        int after = stateIndex + 35;
        stateCounter = after % 128;
        if ((after % 2 != 0 ? 0 : 1) != 0) {
            return 128;
        }
        try {
            int length = ((Object[]) null).length;
            return 128;
        } catch (Throwable e) {
            throw e;
        }
    }

    // The named configuration values that SessionManager, TrustedDataCrypto, CryptoEngineClient,
    // Wrapper and TerminalInfoGetter read; each is one of the decoded strings above.

    /** The challenge key (HMAC) algorithm. */
    public static String challengeKeyAlgorithm() {
        // Each call decodes afresh through the accessor, so the value is not cached here and the
        // shared counters advance.
        return stringAtOffset57();
    }

    /** The session key algorithm. */
    public static String sessionKeyAlgorithm() {
        return stringAtOffset17();
    }

    /** The server certificate type. */
    public static String certificateType() {
        return stringAtOffset14();
    }

    /** The transformation that enciphers the session key with the server public key. */
    public static String sessionKeyTransformation() {
        return stringAtOffset38();
    }

    /** The transformation of the data enciphered with the session key. */
    public static String dataTransformation() {
        // The same string that CipherAdapter and CipherBase pass to KeyedCipher as their first
        // string argument.
        return stringAtOffset19();
    }

    /** The digest of the authenticated data. */
    public static String digestAlgorithm() {
        return stringAtOffset64();
    }

    /** The security provider outside Android. */
    public static String securityProvider() {
        // Also the second string that both cipher classes pass to KeyedCipher.
        return stringAtOffset68();
    }

    /** The name of the white-box tables file. */
    public static String tablesFileName() {
        return stringAtOffset0();
    }

    /** The name of the challenge key file. */
    public static String challengeKeyFileName() {
        return stringAtOffset3();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
