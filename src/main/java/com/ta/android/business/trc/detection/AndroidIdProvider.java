/*
 * Returns the device's secure Android ID as a Base64 digest rather than the raw value, using the
 * hashing helper inherited from DigestBase. The settings key and the fallback value are encoded
 * constants that decodeSalted turns back into text at call time.
 */
package com.ta.android.business.trc.detection;

import android.content.Context;
import android.provider.Settings;

public final class AndroidIdProvider extends DigestBase {

    private final Context context;

    public AndroidIdProvider(Context context) {
        this.context = context;
    }

    private static int counter4 = 1;
    private static long key = -1674892028694120155L;
    private static int state;

    public String getAndroidId() {
        // The decoded fallback is returned unchanged when the setting is null or empty, so the raw
        // identifier is not returned.
        String aid = decodeSalted("").intern();
        String raw = Settings.Secure.getString(context.getContentResolver(), decodeSalted("").intern());
        if (raw != null && !raw.isEmpty()) {
            int parity = counter4 + 61;
            state = parity % 128;
            aid = DigestBase.hashBase64(raw.getBytes());
            int flip = state + 121;
            counter4 = flip % 128;
        }
        return aid;
    }

    // Decodes a string constant; the first char is the seed for the remaining chars.
    private static String decodeSalted(String input) {
        char[] chars = (input != null) ? input.toCharArray() : null;
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        int mode = counter4 + 27;
        state = mode % 128;
        for (int i = 1; i < chars.length; i++) {
            int parity = counter4 + 1;
            state = parity % 128;
            // Each output char is the input char XORed with seed times its position, then with
            // key, narrowed to 16 bits by the cast. The output is one char shorter than the input
            // because the seed is dropped.
            result[i - 1] = (char) ((chars[i] ^ seed * i) ^ key);
        }
        return new String(result);
    }
}
