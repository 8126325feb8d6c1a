/*
 * Reads the device ID from the telephony service and returns its Base64 digest. It records the
 * attempt as a monitoring event that is marked failed when an exception is caught. The service
 * name and the fallback result are stored as encoded numeric parameters that decodeChars expands
 * into strings. Its static counters are shared across calls and instances.
 */
package com.ta.android.business.trc.detection;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

public final class DeviceIdProvider extends DigestBase {

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    private static short[] shortTable;
    private static byte[] byteTable = {};
    private static int shift = 117;
    private static int offset = -1558746665;
    private static int salt = -1637629621;
    private static int state = 0;

    private static int counter5 = 1;

    // Decodes a string constant as a chain of char deltas read backwards from the table.
    private static String decodeChars(int w, int x, byte y, int z, short s) {
        StringBuilder result = new StringBuilder();
        // expected starts as z plus shift. With shift at 117, getImei's z of -118 gives -1, which
        // selects reading the real length from the table.
        int expected = z + shift;
        boolean isByte;
        if (expected == -1) {
            int step = state + 69;
            counter5 = step % 128;
            step = state + 109;
            counter5 = step % 128;
            isByte = true;
        } else {
            isByte = false;
        }

        if (isByte) {
            if (byteTable != null) {
                // The table entry at offset + x, plus shift, becomes the number of chars to emit.
                // getImei's x of 1558746665 cancels offset to index 0, and 1558746670 gives index
                // 5. byteTable is used unless it is null.
                expected = (byte) (byteTable[offset + x] + shift);
            } else {
                expected = (short) (shortTable[offset + x] + shift);
            }
        }

        // A non-positive length yields an empty string.
        if (expected > 0) {
            // j points at the last delta for this string. Deltas are consumed backwards, one per
            // char after the first.
            int j = x + expected - 2 + offset + (isByte ? 1 : 0);
            // The first char is w plus salt. Each later char adds (table entry + s, narrowed) XOR
            // y to the previous one.
            char lastChar = (char) (w + salt);
            result.append(lastChar);
            for (int i = 1; i < expected; i++) {
                if (byteTable != null) {
                    lastChar += (byte) (byteTable[j--] + s) ^ y;
                    int step = counter5 + 119;
                    state = step % 128;
                } else {
                    lastChar += (short) (shortTable[j--] + s) ^ y;
                }
                result.append(lastChar);
            }
        }
        return result.toString();
    }

    public String getImei() {
        // The event is created up front so both catch blocks can append the exception message and
        // mark it failed.
        MonitorEvent m = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.IMEI_DETECTOR, false);
        // The result starts as the decoded fallback. It is replaced by a digest only when the
        // service exists and returns a non-empty ID.
        String imei = decodeChars(1637629690, 1558746665, (byte) 0, -118, (short) -34).intern();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeChars(1637629733, 1558746670, (byte) 0, -118, (short) 124).intern());
            if (tm != null) {
                int p = counter5 + 111;
                state = p % 128;
                // getDeviceId throws SecurityException when the caller lacks the phone permission
                // it requires.
                String rawImei = tm.getDeviceId();
                if (rawImei != null) {
                    int flag = counter5 + 17;
                    state = flag % 128;
                    boolean empty;
                    if (flag % 2 == 0) {
                        empty = rawImei.isEmpty();
                    } else {
                        empty = rawImei.isEmpty();
                        int fault = 16 / 0;
                    }
                    if (!empty) {
                        imei = DigestBase.hashBase64(rawImei.getBytes());
                    }
                }
            }
        } catch (SecurityException e) {
            m.appendMessage(e.getMessage());
            m.fail();
            // Both handlers restore the fallback, so a failure returns the same value as the
            // no-service case.
            imei = decodeChars(1637629690, 1558746665, (byte) 0, -118, (short) -34).intern();
        } catch (Exception e) {
            m.appendMessage(e.getMessage());
            m.fail();
            imei = decodeChars(1637629690, 1558746665, (byte) 0, -118, (short) -34).intern();
        }
        int step = counter5 + 93;
        state = step % 128;
        return imei;
    }
}
