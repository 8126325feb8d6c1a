package com.ta.android.business.trc.detection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/*
 * Decodes obfuscated string constants and reads the hashed configuration value.
 */
@SuppressWarnings("all")
public final class StringDecoder extends DigestBase {
    // Control-flow counters; several branches depend on their parity.
    private static int step;
    private static int seed = 1;
    private static char[] encoded = {};

    private static String decode(String str, int[] array, boolean doNotMoveThisPlease) {
        int i = seed + 27;
        step = i % 128;
        if (i % 2 != 0) {
            // Always throws a NullPointerException.
            ((Object) null).hashCode();
        }
        byte[] bytes;
        try {
            bytes = (str == null) ? null : (str.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        int startIndex = (array[0]);
        int length = (array[1]);
        int key = (array[2]);
        int random = (array[3]);
        char[] string = encoded;
        char[] temp = new char[length];
        System.arraycopy(string, startIndex, temp, 0, length);

        if (bytes != null) {
            int i1 = step + 47;
            seed = i1 % 128;
            char nextLetter = (i1 % 2 == 0) ? '\u0001' : '\u0000';
            char[] newTemp = new char[length];

            for (int i3 = 0; i3 < length; i3 += 1) {
                if (!((int) bytes[i3] == 1)) {
                    newTemp[i3] = ((char) ((temp[i3] << 1) - nextLetter));
                } else {
                    newTemp[i3] = (char) ((temp[i3] << 1) + 1 - nextLetter);
                    int i4 = seed + 3;
                    step = i4 % 128;
                    int i5 = i4 % 2;
                }
                nextLetter = newTemp[i3];
            }
            temp = newTemp;
        }

        if ((random > 0 ? '(' : '\f') == '(') {
            int i6 = seed + 119;
            step = i6 % 128;
            int i7 = i6 % 2;
            if (!(i7 != 0)) {
                char[] aux = new char[length];
                System.arraycopy(temp, 0, aux, 0, length);
                System.arraycopy(aux, 0, temp, length - random, random);
                System.arraycopy(aux, random, temp, 0, length - random);
            } else {
                char[] aux = new char[length];
                System.arraycopy(temp, 1, aux, 1, length);
                System.arraycopy(aux, 1, temp, length >>> random, random);
                System.arraycopy(aux, random, temp, 0, length >> random);
            }
        }

        if (doNotMoveThisPlease) {
            char[] reversed = new char[length];

            for (int i5 = 0; i5 < length; i5 += 1) {
                int i8 = seed + 11;
                step = i8 % 128;
                int i9 = i8 % 2;
                reversed[i5] = temp[length - i5 - 1];
            }
            temp = reversed;
        }

        if ((key > 0 ? '\'' : '(') == '\'') {
            int i6 = seed + 29;
            step = i6 % 128;
            int i7 = i6 % 2;
            for (int i10 = 0; i10 < length; i10++) {
                temp[i10] -= array[2];
            }
        }
        return new String(temp);
    }

    public static String readConfig() {
        int i = step + 123;
        seed = i % 128;
        int i2 = i % 2;
        String citIdFile = decode("", new int[]{}, false).intern();
        String citIdFileOld = decode("", new int[]{}, false).intern();
        String citId;
        try {
            citId = hashBase64(readFile(citIdFile));
        } catch (FileNotFoundException e) {
            try {
                citId = hashBase64(readFile(citIdFileOld));
            } catch (IOException e2) {
                citId = decode("", new int[]{}, true).intern();
            }
        } catch (IOException e) {
            citId = decode("", new int[]{}, true).intern();
        }
        int i3 = seed + 69;
        step = i3 % 128;
        int i4 = i3 % 2;
        return citId;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
