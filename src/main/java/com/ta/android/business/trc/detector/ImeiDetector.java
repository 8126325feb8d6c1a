/*
 * Reports a device identifier. getValue asks the telephony service for the device ID and, when one
 * is returned and is nonempty, returns hashB64 of its bytes. Otherwise it keeps a default string.
 * Every string getValue uses, including the service name and each fallback, comes from
 * decodeString instead of a literal. The static counters stateCounter and addKey are shared by
 * both methods and by all instances. Each call advances them modulo 128, and their parity picks
 * the branch taken.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

public class ImeiDetector extends ADetector implements IDetector {
    /**
     * Hidden variables for hiding strings.
     */
    private static char[] charTable = {};

    /**
     * Calling context
     */
    private final Context context;

    /**
     * Instance constructor
     * @param context the calling context
     */
    public ImeiDetector(Context context) {
        this.context = context;
    }

    /**
     * Returns parameter value
     * @return the hashed IMEI, or a default value
     */
    @Override
    public String getValue() {
        // Advances the shared counters. For example, stateCounter 0 makes addKey 117, since (0 +
        // 117) mod 128 is 117.
        int counter = stateCounter + 117;
        addKey = counter % 128;
        int parity = counter % 2;
        // create monitor
        MonitorEvent monitor = Monitor.createEvent(
                Monitor.Tags.SDK.getTag(),
                Monitor.Method.IMEI_DETECTOR, false);

        // secure string container
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Sets the default result. The offset is 128 minus the sign of elapsedRealtime, so a
        // positive uptime gives 127. That matches the offset the two catch blocks compute.
        String result = decodeString(null, "", null,
                128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern();
        try {
            // get telephone manager
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(
                            decodeString(null, "", null, Color.red(0) + 127).intern());

            // getSystemService can return null. In that case no ID is read and the default result
            // stands.
            if (telephonyManager != null) {
                int managerCounter = addKey + 87;
                stateCounter = managerCounter % 128;
                int managerParity = managerCounter % 2;
                // read IMEI
                String imei = telephonyManager.getDeviceId();

                // A null device ID keeps the default. An empty ID also keeps it, through the
                // isEmpty check below.
                if (imei != null) {
                    int imeiCounter = stateCounter + 25;
                    addKey = imeiCounter % 128;
                    int imeiParity = imeiCounter % 2;
                    // Only the odd-parity path hashes the ID. The other path throws, and the
                    // generic catch below turns that into a recorded failure and the fallback
                    // string.
                    if (imeiParity != 0) {
                        // return hashed IMEI
                        if (!imei.isEmpty()) {
                            // getBytes here uses the platform default charset, so the hash depends
                            // on that charset as well as on the ID.
                            result = hashB64(imei.getBytes());
                        }
                    } else {
                        imei.isEmpty();
                        throw null;
                    }
                }
            }
        } catch (SecurityException e) {
            // record monitor event
            monitor.appendMessage(e.getMessage());
            // The SecurityException handler comes before the generic one. getDeviceId throws it
            // when the app lacks the phone-state permission.
            monitor.fail();
            // return empty value
            result = decodeString(null, "", null, 127 - View.getDefaultSize(0, 0)).intern();
        } catch (Exception e) {
            // record monitor event
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            // return empty value
            float length = PointF.length(0.0F, 0.0F);
            result = decodeString(null, "", null,
                    127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern();
        }

        // Advances the counters once more on every path that reaches the return, keeping both
        // values in 0..127.
        int finalCounter = addKey + 27;
        stateCounter = finalCounter % 128;
        int finalParity = finalCounter % 2;
        return result;
    }

    /**
     * Subtracted from every charTable lookup in decodeString before the result is cast to a char.
     */
    private static int subtractKey = 23;

    private static boolean useChars = true;
    /**
     * useBytes is tested first, so while it is true, decodeString never reaches the chars or codes
     * paths.
     */
    private static boolean useBytes = true;
    /**
     * Every assignment to addKey and stateCounter takes a nonnegative sum modulo 128, so both
     * always stay in 0..127.
     */
    private static int addKey = 1;
    private static int stateCounter;

    /**
     * The unchecked cast to the type parameter T lets a checked Throwable escape a method that
     * declares none. The RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }

    /**
     * Picks one index source: str's bytes, then chars, then codes. It walks that source backwards,
     * looks each entry up in charTable shifted by offset, and subtracts subtractKey.
     */
    private static String decodeString(int[] codes, String str, String chars, int offset) {
        try {
            int counter = stateCounter + 29;
            addKey = counter % 128;
            if (counter % 2 != 0) {
                char[] dataArr = chars != null ? chars.toCharArray() : null;
                int x = 0;
                byte[] strData = str != null ? str.getBytes("") : null;
                char[] setData = charTable;
                int key = subtractKey;
                if (useBytes) {
                    int bytesCounter = stateCounter + 99;
                    addKey = bytesCounter % 128;
                    int bytesParity = bytesCounter % 2;
                    int length = strData.length;
                    char[] decodeChar = new char[length];
                    for (; x < length; x++) {
                        // Output position x reads input position length - 1 - x, so the string
                        // comes out reversed. For a length of 3, x = 0 uses the last byte. Here
                        // the offset is added to the byte.
                        decodeChar[x] = (char) (setData[strData[length - 1 - x] + offset] - key);
                    }
                    return new String(decodeChar);
                }
                if (useChars) {
                    int current = addKey;
                    int charsCounter = current + 53;
                    stateCounter = charsCounter % 128;
                    int charsParity = charsCounter % 2;
                    int length = dataArr.length;
                    char[] decodeChar = new char[length];
                    int loopCounter = current + 49;
                    stateCounter = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    for (; x < length; x++) {
                        int stepCounter = addKey + 63;
                        stateCounter = stepCounter % 128;
                        int stepParity = stepCounter % 2;
                        // On this path the offset is subtracted from the char instead of added.
                        decodeChar[x] = (char) (setData[dataArr[length - 1 - x] - offset] - key);
                    }
                    return new String(decodeChar);
                }
                int length = codes.length;
                char[] decodeChar = new char[length];
                for (; x < length; x++) {
                    // The codes path uses the same reversed order and subtracted offset as the
                    // chars path.
                    decodeChar[x] = (char) (setData[codes[length - 1 - x] - offset] - key);
                }
                String returnString = new String(decodeChar);
                int endCounter = stateCounter + 57;
                addKey = endCounter % 128;
                int endParity = endCounter % 2;
                return returnString;
            }
            throw null;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as the same object, not wrapped.
            throw rethrow(thrown);
        }
    }
}
