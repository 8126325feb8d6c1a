/*
 * Creates a fresh random identifier on each getValue call: 16 bytes come from a SecureRandom whose
 * algorithm name is produced by decodeString, and CryptoEngineComponent.encodeB64 encodes them.
 * Each call opens a Monitor event. If the algorithm is unavailable, the failure is recorded on
 * that event and a decoded fallback string is returned instead.
 */
package com.ta.android.business.trc.detector;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.View;

import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class TrsIdDetector extends ADetector implements IDetector {

    private static int stateIndex = 1;
    private static int decodeOffset = 130;
    private static int stateCounter;

    /**
     * Adds addVal and subtracts decodeOffset from each of the first length chars, then rotates
     * left by rotate places and reverses on request. For example, "abcde" with rotate 2 becomes
     * "cdeab", and with reverse also set it becomes "baedc".
     */
    private static String decodeString(int rotate, boolean reverse, int addVal, int length, String encoded) {
        Object source = encoded;
        if ((encoded != null ? 60 : 73) != 73) {
            int counter = stateCounter + 69;
            stateIndex = counter % 128;
            int odd = counter % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] out = new char[length];
        int counter = stateIndex + 119;
        stateCounter = counter % 128;
        int odd = counter % 2;
        int pos = 0;
        for (int i = 0; i < length; i++) {
            // The sum is cut to char and the compound subtraction wraps too, so a result below
            // zero wraps modulo 65536; for example, char 100 with addVal 10 gives 100 + 10 - 130 =
            // -20, stored as 65516.
            out[i] = (char) (chars[i] + addVal);
            out[i] -= decodeOffset;
        }
        if ((rotate > 0 ? 9 : 14) != 14) {
            char[] arr = new char[length];
            System.arraycopy(out, 0, arr, 0, length);
            // Chars from index rotate onward move to the front and the first rotate chars move to
            // the end; a rotate larger than length makes split negative and arraycopy throws.
            int split = length - rotate;
            System.arraycopy(arr, 0, out, split, rotate);
            System.arraycopy(arr, rotate, out, 0, split);
        }
        if (reverse) {
            char[] arr = new char[length];
            while (pos < length) {
                arr[pos] = out[length - pos - 1];
                pos++;
                int next = stateIndex + 11;
                stateCounter = next % 128;
                int nextOdd = next % 2;
            }
            out = arr;
        }
        return new String(out);
    }

    @Override
    public String getValue() {

        // One event per call; only the missing-algorithm path marks it failed.
        MonitorEvent monitorEvent = Monitor.createEvent(
                Monitor.Tags.SDK.getTag(), Monitor.Method.TRSID_DETECTOR, false);
        int one = 1;
        String base64;
        generated: {
            try {
                long uptime = SystemClock.uptimeMillis();
                Random secureRandom = SecureRandom.getInstance(decodeString((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 2,
                        true, (android.os.Process.myTid() >> 22) + 202, AndroidCharacter.getEastAsianWidth('0') + 4,
                        "").intern());
                byte[] randomBytes = new byte[16];
                // 16 bytes, 128 bits, are drawn fresh for every call, so two calls give
                // independent values.
                secureRandom.nextBytes(randomBytes);
                base64 = new CryptoEngineComponent().encodeB64(randomBytes, 0);
            } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                // The exception message is attached before fail() so the failure record carries
                // the cause.
                monitorEvent.appendMessage(noSuchAlgorithmException.getMessage());
                monitorEvent.fail();
                base64 = decodeString(Color.alpha(0) + 2, true, ImageFormat.getBitsPerPixel(0) + 235,
                        View.MeasureSpec.getMode(0) + 5, "").intern();
                break generated;
            }
            int counter = stateCounter + 5;
            stateIndex = counter % 128;
            int odd = counter % 2;
        }
        int counter = stateIndex + 117;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 18 : one) != 18) {
            return base64;
        }
        throw null;
    }
}
