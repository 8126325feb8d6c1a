package com.ta.android.business.trc.detector;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Emulator detection
 *
 */
public class EmulatorDetector extends ADetector implements IDetector {

    private final Context context;
    private static int predicateIndex;
    private static int predicateState = 1;
    private static char[] encodedChars3 = {};

    /**
     * Constructor
     *
     * @param context context used to look up the telephony service
     */
    public EmulatorDetector(Context context) {
        this.context = context;
    }

    @Override
    public String getValue() {
        int step = predicateState + 79;
        predicateIndex = step % 128;
        String result;
        boolean fingerprint;
        boolean manufacturer;
        boolean operatorName;
        boolean imei;
        if (step % 2 != 0) {
            result = decodeString2(true, new int[]{}, "\u0001\u0001\u0001\u0001\u0001").intern();
            boolean product = this.detectBuildProduct();
            fingerprint = this.detectBuildFingerprint();
            manufacturer = this.detectBuildManufacturer();
            operatorName = this.detectOperatorName();
            imei = this.detectImei();
            if (product) {
                return decodeString2(true, new int[]{}, "").intern();
            }
        } else {
            result = decodeString2(false, new int[]{}, "\u0001\u0001\u0001\u0001\u0001").intern();
            boolean product = this.detectBuildProduct();
            fingerprint = this.detectBuildFingerprint();
            manufacturer = this.detectBuildManufacturer();
            operatorName = this.detectOperatorName();
            imei = this.detectImei();
            if (product) {
                return decodeString2(true, new int[]{}, "").intern();
            }
        }
        int counter = predicateState;
        int next = counter + 35;
        predicateIndex = next % 128;
        if (next % 2 == 0) {
            if (fingerprint) {
                return decodeString2(true, new int[]{}, "").intern();
            }
        } else {
            int division = 34 / 0;
            if (fingerprint) {
                return decodeString2(true, new int[]{}, "").intern();
            }
        }
        counter += 97;
        predicateIndex = counter % 128;
        if (manufacturer || operatorName || imei) {
            return decodeString2(true, new int[]{}, "").intern();
        }
        return result;
    }

    private boolean detectBuildFingerprint() {
        int step = predicateState + 121;
        predicateIndex = step % 128;
        boolean startsWith = Build.FINGERPRINT.startsWith(decodeString2(false, new int[]{}, "").intern());
        int next = predicateIndex + 101;
        predicateState = next % 128;
        return startsWith;
    }

    private boolean detectBuildManufacturer() {
        int step = predicateIndex + 97;
        predicateState = step % 128;
        boolean equals = decodeString2(true, new int[]{}, "").intern().equals(Build.MANUFACTURER);
        int next = predicateIndex + 121;
        predicateState = next % 128;
        return equals;
    }

    private boolean detectBuildProduct() {
        int step = predicateState + 93;
        predicateIndex = step % 128;
        String expected = decodeString2(false, new int[]{}, "").intern();
        String product = Build.PRODUCT;
        if (!expected.equals(product)) {
            int next = predicateState + 55;
            predicateIndex = next % 128;
            if (!decodeString2(false, new int[]{}, "").intern().equals(product)) {
                return false;
            }
        }
        int last = predicateState + 107;
        predicateIndex = last % 128;
        return true;
    }

    private boolean detectImei() {
        int step = predicateState + 3;
        predicateIndex = step % 128;
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(decodeString2(true, new int[]{}, "").intern());
        boolean matches;
        if (telephonyManager != null) {
            try {
                String deviceId = telephonyManager.getDeviceId();
                matches = decodeString2(false, new int[]{}, "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000").intern().equals(deviceId);
            } catch (SecurityException ex) {
                matches = false;
            }
        } else {
            matches = false;
        }
        int next = predicateIndex + 91;
        predicateState = next % 128;
        if (next % 2 != 0) {
            return matches;
        }
        throw null;
    }

    private boolean detectOperatorName() {
        int step = predicateIndex + 49;
        predicateState = step % 128;
        TelephonyManager telephonyManager;
        if (step % 2 != 0) {
            telephonyManager = (TelephonyManager) this.context.getSystemService(decodeString2(true, new int[]{}, "").intern());
            if (telephonyManager == null) {
                return false;
            }
        } else {
            telephonyManager = (TelephonyManager) this.context.getSystemService(decodeString2(true, new int[]{}, "").intern());
            if (telephonyManager == null) {
                return true;
            }
        }
        int next = predicateIndex + 83;
        predicateState = next % 128;
        String networkOperatorName;
        String expected;
        if (next % 2 != 0) {
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            expected = decodeString2(false, new int[]{}, "");
        } else {
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            expected = decodeString2(true, new int[]{}, "");
        }
        return expected.intern().equals(networkOperatorName);
    }

    /**
     * Decodes a string from the encoded character table.
     */
    private static String decodeString2(boolean reverse, int[] param, String input) {
        try {
            byte[] bits = (input != null) ? input.getBytes("") : null;
            int offset = param[0];
            int length = param[1];
            int k = param[2];
            int limit = param[3];
            char[] source = encodedChars3;
            char[] result = new char[length];
            System.arraycopy(source, offset, result, 0, length);
            if (bits != null) {
                int step = predicateIndex + 81;
                predicateState = step % 128;
                char[] temp = new char[length];
                char previous = 0;
                for (int i = 0; i < length; i++) {
                    int counter = predicateIndex;
                    int next = counter + 1;
                    predicateState = next % 128;
                    if (bits[i] == 1) {
                        counter += 33;
                        predicateState = counter % 128;
                        if (counter % 2 == 0) {
                            temp[i] = (char) (result[i] / previous);
                        } else {
                            temp[i] = (char) (((result[i] << 1) + 1) - previous);
                        }
                    } else {
                        temp[i] = (char) ((result[i] << 1) - previous);
                    }
                    previous = temp[i];
                }
                int after = predicateState + 37;
                predicateIndex = after % 128;
                result = temp;
            }
            if (limit > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - limit, limit);
                System.arraycopy(copy, limit, result, 0, length - limit);
            }
            if (reverse) {
                char[] reversed = new char[length];
                offset = 0;
                while (offset < length) {
                    int step = predicateIndex + 35;
                    predicateState = step % 128;
                    if (step % 2 == 0) {
                        reversed[offset] = result[length - offset << 1];
                        offset += 42;
                        continue;
                    }
                    reversed[offset] = result[length - offset - 1];
                    offset++;
                }
                result = reversed;
            }
            if (k > 0) {
                for (offset = 0; offset < length; offset++) {
                    result[offset] -= param[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
