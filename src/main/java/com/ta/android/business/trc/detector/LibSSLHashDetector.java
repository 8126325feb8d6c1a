/*
 * Fingerprints a file. getValue decrypts a file name, reads the file with getFile, and returns
 * hashB64 of its contents. If reading throws IOException, it returns a decrypted fallback string
 * instead. decryptString splits each pair of ints into four 16-bit chars, restores every block
 * with BlockCipher.transform using a copy of keyTable, and keeps the first z chars. The static
 * counters decide which of two name lengths getValue asks for and how decryptString sizes its
 * buffers.
 */
package com.ta.android.business.trc.detector;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import codec.cipher.core.BlockCipher;

import java.io.IOException;

public class LibSSLHashDetector extends ADetector implements IDetector{
    /**
     * Hidden variables for hiding strings.
     */
    private static int[] keyTable = {};

    /**
     * @return parameter value. See {@link IDetector#getValue()}.
     */
    @Override
    public String getValue() {
        int counter = stateCounter + 73;
        savedState = counter % 128;
        String value;
        try {
            // get file
            if (counter % 2 == 0) {
                // The packed position for group 0 is 0, so the name length is 21. Group 1 packs to
                // a positive value, so the other branch asks for 1 + 46 = 47 chars.
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                String fileName = decryptString(new int[]{},
                        21 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern();
                value = hashB64(getFile(fileName));
            } else {
                long packedPosition = ExpandableListView.getPackedPositionForGroup(1);
                String fileName = decryptString(new int[]{},
                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 46).intern();
                value = hashB64(getFile(fileName));
            }
        } catch (IOException e) {
            // fall back to default value
            value = decryptString(new int[]{}, TextUtils.indexOf("", "") + 5).intern();
        }
        int endCounter = stateCounter + 79;
        savedState = endCounter % 128;
        int endParity = endCounter % 2;
        return value;
    }

    private static int stateCounter = 1;
    private static int savedState;
    private static String decryptString(int[] x, int z) {
        int counter = stateCounter + 45;
        savedState = counter % 128;

        char[] keyBytes;
        char[] encodedStr;
        int[] key;
        // On even parity each pair of ints yields four chars, so the output buffer needs twice
        // x.length.
        if (counter % 2 == 0) {
            keyBytes = new char[4]; // block buffer
            encodedStr = new char[x.length << 1]; // encoded string
            // Each call hands BlockCipher.transform its own clone of keyTable, never the shared
            // array.
            key = keyTable.clone(); // get copy of key
        } else {
            keyBytes = new char[5]; // block buffer
            encodedStr = new char[x.length >> 1]; // encoded string
            key = keyTable.clone(); // get copy of key
        }

        // go through every pair of integers
        for (int i = 0; i < x.length; i += 2) {
            // get block
            keyBytes[0] =  (char) (x[i] >> 16);
            // Each int contributes its high 16 bits and then its low 16 bits. For example, x[i] =
            // 0x00410042 gives chars 0x0041 and 0x0042.
            keyBytes[1] =  (char) x[i];
            keyBytes[2] =  (char) (x[i + 1] >> 16);
            keyBytes[3] =  (char) x[i + 1];

            // use key to restore block
            BlockCipher.transform(keyBytes, key, false);

            // append to output
            encodedStr[i << 1] = keyBytes[0];
            // The block starting at int i lands at chars 2i through 2i + 3. For example, i = 2
            // fills positions 4 to 7.
            encodedStr[(i << 1) + 1] = keyBytes[1];
            encodedStr[(i << 1) + 2] = keyBytes[2];
            encodedStr[(i << 1) + 3] = keyBytes[3];
        }

        // return char array
        String result = new String(encodedStr, 0, z);
        // The string above keeps only the first z chars, so anything decrypted past z is dropped.
        int endCounter = stateCounter + 67;
        savedState = endCounter % 128;
        int endParity = endCounter % 2;
        return result;
    }
}
