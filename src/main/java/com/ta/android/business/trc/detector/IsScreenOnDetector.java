/*
 * Reports whether the screen is on. getValue starts with one decoded string and looks up the power
 * service by a decoded name. If PowerManager.isScreenOn returns true, it switches to a second
 * decoded string. decodeString XORs each charTable entry with a position multiple of xorKey and a
 * per-call char. It shares stateIndex and savedState with getValue as modulo-128 counters.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public class IsScreenOnDetector extends ADetector implements IDetector {
    /**
     * Hidden variables for hiding strings.
     */
    private static char[] charTable = {};
    /**
     * Multiplied by each position in decodeString. The long product is cut to 16 bits when the
     * result is stored as a char.
     */
    private static long xorKey = -1318087613230217920L;


    /**
     * Calling context
     */
    private final Context context;

    /**
     * Instance constructor.
     * @param context the calling context.
     */
    public IsScreenOnDetector(Context context) {
        // assign values
        this.context = context;
    }

    /**
     * @return parameter value. See {@link IDetector#getValue()}.
     */
    @Override
    public String getValue() {
        int counter = stateIndex + 11;
        savedState = counter % 128;
        int parity = counter % 2;
        // secure string container
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The arguments are derived from platform values at run time. For example, a positive zoom
        // controls timeout gives a length of 1 + 4 = 5.
        String result = decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 4,
                ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                (char) (53753 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1))).intern();
        // obtain power manager
        PowerManager powerManager = (PowerManager)
                context.getSystemService(
                        decodeString(5 - TextUtils.getOffsetBefore("", 0),
                                5 - (KeyEvent.getMaxKeyCode() >> 16),
                                (char) (PhoneNumberUtils.toaFromString("") + 51386)).intern());

        // A missing power service is treated the same as a screen that is off.
        if ((powerManager != null) && (powerManager.isScreenOn())) {
            // read screen state and return state value
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // getPackedPositionForChild sets the child-type top bit, so the packed value is
            // negative. The start index is then -1 + 11 = 10.
            result = decodeString(3 - TextUtils.lastIndexOf("", '0', 0),
                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 11,
                    (char) Color.red(0)).intern();
            int screenCounter = stateIndex + 87;
            savedState = screenCounter % 128;
            int screenParity = screenCounter % 2;
        }

        // return result
        return result;

    }

    private static int stateIndex = 1;
    private static int savedState;
    /** Decodes a hidden string. */
    private static String decodeString(int length, int i, char openTransfer) {
        int counter = stateIndex + 3;
        savedState = counter % 128;
        int parity = counter % 2;
        char[] decodeBytes = new char[length];
        for (int x = 0; x < length; ++x) {
            // Char x is charTable[i + x] XOR (x * xorKey) XOR openTransfer. At x = 0 the key term
            // is zero, so only the table entry and openTransfer contribute.
            decodeBytes[x] = (char) (int) (charTable[i + x] ^ x * xorKey ^ openTransfer);
        }
        String result = new String(decodeBytes);
        int endCounter = savedState + 49;
        stateIndex = endCounter % 128;
        // The result is returned only when the new counter is odd.
        if (endCounter % 2 != 0) {
            return result;
        }
        throw null;
    }
}
