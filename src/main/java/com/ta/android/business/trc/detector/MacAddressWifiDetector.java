/*
 * Returns hashB64 of the Wi-Fi MAC address bytes. If the Wi-Fi service, the connection info or the
 * address is null, or the address is empty, it returns a decoded default instead. The service is
 * looked up through the application context by a decoded name. decodeString runs
 * LongKeyCipher.transform with xorKey, XORs each char from index 4 onward with one of the first
 * four chars and a position multiple of xorKey, and drops those first four. The static counters
 * stateCounter and savedState move modulo 128 on each call.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import codec.cipher.core.LongKeyCipher;

public class MacAddressWifiDetector extends ADetector implements IDetector {
    /** Hidden test strings.***************/
    private static long xorKey = -8176956613340545230L;


    /**
     * Calling context
     */
    private final Context context;

    /**
     * Instance constructor
     * @param context the calling context
     */
    public MacAddressWifiDetector(Context context) {
        this.context = context;
    }

    /**
     * @return parameter value. See {@link IDetector#getValue()}.
     */
    @Override
    public String getValue() {
        int counter = savedState + 43;
        stateCounter = counter % 128;
        // Only odd parity reaches the lookup that returns a value.
        if (counter % 2 != 0) {
            String result = decodeString("").intern();

            // obtain wifi manager
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(
                    decodeString("").intern());
            if (wifiMan != null) {
                // obtain wifi info
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                if (wifiInf != null) {
                    int infoCounter = savedState + 49;
                    stateCounter = infoCounter % 128;
                    int infoParity = infoCounter % 2;
                    // get mac address
                    String macAddress = wifiInf.getMacAddress();
                    // A null address and an empty address both keep the default result.
                    if ((macAddress != null) && (!macAddress.isEmpty())) {
                        // The address bytes come from the platform default charset before hashing.
                        result = hashB64(macAddress.getBytes());
                    }
                }
            }
            return result;
        }
        decodeString("").intern();
        // obtain wifi manager
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(
                decodeString("").intern());
        throw null;
    }

    private static int stateCounter = 1;
    private static int savedState;
    private static String decodeString(String testStr){
        char[] chars = null;
        int counter = stateCounter + 119;
        int current = counter % 128;
        savedState = current;
        int parity = counter % 2;
        // When testStr is null, chars stays null and is passed to LongKeyCipher.transform as it
        // is.
        if (testStr != null) {
            current += 17;
            stateCounter = current % 128;
            int nextParity = current % 2;
            chars = testStr.toCharArray();
        }
        char[] decodeTest = LongKeyCipher.transform(xorKey, chars);
        for (int i = 4; i < decodeTest.length; i++) {
            // Same mixing as the loop before it: i = 5 uses decodeTest[1] and 1 * xorKey.
            decodeTest[i] = (char) (int) (decodeTest[i] ^ decodeTest[i % 4] ^ (i - 4) * xorKey);
        }
        return new String(decodeTest, 4, decodeTest.length - 4);
    }

}
