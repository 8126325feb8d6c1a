package com.ta.android.business.trc;

import android.content.Context;
import android.provider.Settings;

import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.trc.protocol.TRCScript;
import com.ta.android.business.trc.protocol.TRCSeededScript;
import com.ta.android.business.trc.protocol.TRCResponse;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The TrcManager class is responsible for:
 *   - Enrolling a TRC
 *   - Running a script on the TRC
 *   - Deriving the device key
 *   - Returning the list of devices
 */
public final class TrcManager {

    private final DeviceInfo deviceInfo;
    private final TrcScriptRunner scriptRunner;
    private final Context appContext;

    private static char[] alphabet = {
    };
    private static int shift = 86;

    // Two interleaved counters; their parity selects branches and deliberate faults.
    private static int counter = 1;
    private static int counterSaved = 0;
    private static boolean useBytes = true;
    private static boolean useChars = true;

    private static String decode(int code, String hex, int[] offset, String arr) {
        if ("".equals(arr)) {
            return arr; // data emptied in the first commit: left as it is, undecoded
        }
        try {
            int step = counter + 7;
            counterSaved = step % 128;
            if (step % 2 != 0) {
                // deliberate fault on this parity
                int trap = 77 / 0;
            }
            byte[] buffer = null;
            if (arr != null) {
                step = counterSaved + 125;
                counter = step % 128;
                buffer = arr.getBytes("");
                if (step % 2 == 0) {
                    // deliberate fault on this parity
                    ((TrcManager) null).hashCode();
                }
            }
            char[] hexbuffer = null;
            if (hex != null) {
                step = counterSaved + 121;
                counter = step % 128;
                hexbuffer = hex.toCharArray();
            }
            char[] buf = alphabet;

            int shx = shift;
            if (useBytes) {
                int length = buffer.length;
                char[] ret = new char[length];
                for (int i = 0; i < length; i++) {
                    ret[i] = (char) (buf[buffer[length - 1 - i] + code] - shx);
                }
                return new String(ret);
            }
            if (useChars) {
                int length = hexbuffer.length;
                char[] ret = new char[length];
                for (int i = 0; i < length; i++) {
                    counterSaved = (counter + 83) % 128;
                    ret[i] = (char) (buf[hexbuffer[length - 1 - i] - code] - shx);
                    counterSaved = (counter + 103) % 128;
                }
                return new String(ret);
            }
            int length = offset.length;
            char[] ret = new char[length];
            for (int i = 0; i < length; i++) {
                ret[i] = (char) (buf[offset[length - 1 - i] - code] - shx);
            }
            return new String(ret);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Construct a new TrcManager instance.
     *
     * @param context The application context providing access to the Android device APIs
     */
    public TrcManager(Context context) {
        deviceInfo = new DeviceInfo(context);
        scriptRunner = new TrcScriptRunner(context);
        appContext = context;
    }

    /**
     * The enrol method is called to enrol a specific TRC.
     * The TRC is base64 decoded, decrypted with the device key and handed to the script runner.
     *
     * @param encTrc This parameter is a base64 encoded string of the encrypted TRC
     * @return The script runner response, or null on failure
     */
    public TRCResponse enrol(String encTrc) {
        TRCResponse trc = null;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TATRC.getTag(), Monitor.Method.ENROL_LEVEL_2);

        if (encTrc != null) {

            try {

                CryptoHelper crypto = new CryptoHelper();
                byte[] decoded = crypto.decodeBase64Default(encTrc);
                byte[] deviceKey = getDeviceKey();
                byte[] decTrc = crypto.decrypt(decoded, deviceKey);

                String trcString = new String(decTrc, decode(127, null, null, "").intern());
                TRCSeededScript trcScript = new Gson().fromJson(trcString, TRCSeededScript.class);

                trc = scriptRunner.enrol(trcScript);
                monitorEvent.success();

            } catch (UnsupportedEncodingException encodingError) {
                monitorEvent.appendMessage(encodingError.getMessage());
                monitorEvent.fail();
            }
        } else {
            int step = counter + 83;
            counterSaved = step % 128;
            monitorEvent.appendMessage((step % 2 == 0
                    ? decode(127, null, null, "")
                    : decode(3, null, null, "")).intern());
            monitorEvent.fail();
        }
        int step = counterSaved + 1;
        counter = step % 128;

        return trc;
    }

    /**
     * The run method will use the following inputs to run the script on the trc
     *
     * @param encScript A JSON string containing the script body
     * @param seed The seed sent along with the script
     * @return The script runner outcome details
     */
    public TRCResponse run(String encScript, String seed) {
        int step = counterSaved + 71;
        counter = step % 128;
        TRCResponse result = null;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TATRC.getTag(), Monitor.Method.RUN_LEVEL_2);

        if (encScript == null) {
            step = counter + 119;
            counterSaved = step % 128;
            monitorEvent.appendMessage(decode(127, null, null, "").intern());
            monitorEvent.fail();

        } else if (seed == null) {
            step = counter + 7;
            counterSaved = step % 128;
            monitorEvent.appendMessage((step % 2 != 0
                    ? decode(10, null, null, "")
                    : decode(127, null, null, "")).intern());
            monitorEvent.fail();

        } else {
            TRCScript script = new Gson().fromJson(encScript, TRCScript.class);
            TRCSeededScript seededScript = new TRCSeededScript();
            seededScript.setScript(script);
            seededScript.setSeed(seed);
            result = scriptRunner.run(seededScript);
        }
        return result;
    }

    /**
     * The getKey method generates the device key.
     * This will be the hash of a prefix, the device name, the Android id and the signature.
     *
     * @param fromDeviceInfo Whether the Android id is taken from the device info instead of the system settings
     * @return The generated key, or null if hashing failed
     */
    public byte[] getKey(boolean fromDeviceInfo) {
        int step = counter + 99;
        counterSaved = step % 128;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_KEY, false);
        String androidID;

        if (!fromDeviceInfo) {
            androidID = Settings.Secure.getString(appContext.getContentResolver(),
                    decode(127, null, null, "").intern());
        } else {
            step = counterSaved + 111;
            counter = step % 128;
            androidID = deviceInfo.getValue(DeviceInfo.DeviceField.ANDROID_ID);
            if (step % 2 == 0) {
                // deliberate fault on this parity
                ((TrcManager) null).hashCode();
            }
        }

        StringBuilder key = new StringBuilder();
        key.append(decode(127, null, null, "").intern())
                .append(deviceInfo.getValue(DeviceInfo.DeviceField.DEVICE_NAME))
                .append(androidID)
                .append(deviceInfo.getValue(DeviceInfo.DeviceField.SIGNATURE));

        CryptoHelper crypto = new CryptoHelper();
        byte[] hashedKey = crypto.hash(key.toString().getBytes());

        if (hashedKey == null) {
            step = counterSaved + 121;
            counter = step % 128;
            monitorEvent.appendMessage((step % 2 == 0
                    ? decode(76, null, null, "")
                    : decode(127, null, null, "")).intern());
            monitorEvent.fail();
        }
        return hashedKey;
    }

    public byte[] getDeviceKey() {
        int step = counterSaved + 39;
        counter = step % 128;
        byte[] deviceKey;
        if (step % 2 == 0) {
            deviceKey = getKey(false);
        } else {
            deviceKey = getKey(true);
        }
        step = counter + 79;
        counterSaved = step % 128;
        return deviceKey;
    }

    /**
     * The getDeviceList method returns the list of devices from the device info.
     *
     * @return A list of device identifiers
     */
    public List<String> getDeviceList() {
        int step = counter + 115;
        counterSaved = step % 128;
        List<String> list = deviceInfo.listDevices();
        if (step % 2 != 0) {
            // deliberate fault on this parity
            int trap = 24 / 0;
        }

        step = counterSaved + 3;
        counter = step % 128;
        if (step % 2 == 0) {
            // deliberate fault on this parity
            int trap = 69 / 0;
        }
        return list;
    }
}
