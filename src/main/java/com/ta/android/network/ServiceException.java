/*
 * Defines a checked exception that stores a code and a detail string and builds its message by
 * joining them with two decoded separator strings. getString copies a slice of cipherTable chosen
 * by params, then applies up to four steps in a fixed order: a per-char flag pass, a left
 * rotation, a reversal and a subtraction. The getters return the stored fields while updating
 * shared static counters.
 */
package com.ta.android.network;

public class ServiceException extends Exception {

    // counters feeding the opaque predicates
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    private static char[] cipherTable = new char[]{};
    private String code;
    private String detail;

    public ServiceException(String code, String detail) {
        // The message is separator, code, separator, detail; StringBuilder appends a null code or
        // detail as the text null.
        super((new StringBuilder()).append(getString("", new int[]{}, false).intern()).append(code).append(getString("", new int[]{}, false).intern()).append(detail).toString());
        this.code = code;
        this.detail = detail;
    }

    public final String getCode() {
        int next = primaryCounter + 13;
        secondaryCounter = next % 128;
        String code2;
        // Both branches read the same field, so the returned value does not depend on counter
        // parity.
        if (next % 2 != 0) {
            code2 = this.code;
            // opaque branch: throws ArithmeticException
            int unused = 0 / 0;
        } else {
            code2 = this.code;
        }
        int after = primaryCounter + 41;
        secondaryCounter = after % 128;
        int parity = after % 2;
        return code2;
    }

    public final String getDetail() {
        // Only the counters change here; the returned value is always the stored detail.
        int next = secondaryCounter + 47;
        primaryCounter = next % 128;
        int parity = next % 2;
        String detail = this.detail;
        int after = primaryCounter + 15;
        secondaryCounter = after % 128;
        int afterParity = after % 2;
        return detail;
    }

    // decodes a slice of cipherTable: optional bit expansion, rotation, reversal and offset
    private static String getString(String encoded, int[] params, boolean reverse) {
        try {
            // A non-null encoded string turns on the flag pass, and its ISO-8859-1 bytes act as
            // per-char flags, so it needs at least length bytes.
            byte[] flags = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            // params holds offset, length, subtrahend and rotation in slots 0 to 3; slot 4 is read
            // only as a divisor.
            int offset = params[0];
            int length = params[1];
            int subtrahend = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(cipherTable, offset, chars, 0, length);
            if (flags != null) {
                int next = primaryCounter + 63;
                secondaryCounter = next % 128;
                int parity = next % 2;
                char[] expanded = new char[length];
                char c = 0;
                // Each output char depends on the previous output char c, so this pass must run
                // left to right; with flag 0, char 5 after c = 3 gives 10 - 3 = 7.
                for (int index = 0; index < length; index++) {
                    if (flags[index] == 1) {
                        int inner = primaryCounter + 101;
                        secondaryCounter = inner % 128;
                        if (inner % 2 != 0) {
                            expanded[index] = (char)((((chars[index] + 1) + 0) >> c));
                        } else {
                            // With flag 1, one is added after the shift: char 5 after c = 3 gives
                            // 10 + 1 - 3 = 8.
                            expanded[index] = (char)((chars[index] << 1) + 1 - c);
                        }
                    } else {
                        expanded[index] = (char)((chars[index] << 1) - c);
                    }
                    c = expanded[index];
                }
                chars = expanded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // This moves the first rotation chars to the end: length 5 with rotation 2 turns
                // abcde into cdeab, and a rotation larger than length makes split negative so
                // arraycopy throws.
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                int next = primaryCounter + 59;
                secondaryCounter = next % 128;
                int parity = next % 2;
                char[] reversed = new char[length];
                int index = 0;
                while (index < length) {
                    reversed[index] = chars[(length - index) - 1];
                    index++;
                }
                chars = reversed;
            }
            if (subtrahend > 0) {
                int index = 0;
                while (index < length) {
                    int next = primaryCounter + 63;
                    secondaryCounter = next % 128;
                    if (next % 2 != 0) {
                        chars[index] = (char)(chars[index] / params[4]);
                        index += 58;
                    } else {
                        // The subtrahend is taken from params[2]; for example, a subtrahend of 3
                        // turns 'd' into 'a'.
                        chars[index] = (char)(chars[index] - params[2]);
                        index++;
                    }
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is, and the
        // RuntimeException return type only lets callers write throw sneakyThrow(thrown).
        throw (T) thrown;
    }
}
