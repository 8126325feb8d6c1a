package com.ta.android.business.safe.migration;

import android.content.Context;
import android.graphics.PointF;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager;
import com.alremex.ta.security.blackandwhite.exception.BlackAndWhiteException;
import com.ta.android.business.safe.Safe;
import com.ta.android.business.safe.exception.SafeException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * Extends Safe to manage old safe data.
 */
public class SafeTAv1 extends Safe {

    private static int guardIndex = 1;
    private static int guardState;
    private static char[] cipherTable = {
    };
    private static long guardKey = -1060365068802339181L;
    /**
     * Ref to isafe API
     */
    public SafeSession isafeAPI;

    /**
     * Default constructor, for initialization of vault
     *
     * @param androidContext               Application Context
     * @param blackAndWhiteAPIManagerInput BlackAndWhiteAPIManager filled with config
     */
    public SafeTAv1(Context androidContext, BlackAndWhiteAPIManager blackAndWhiteAPIManagerInput) {
        super(androidContext, decodeCipher(AndroidCharacter.getMirror('0') - 41, ViewConfiguration.getMinimumFlingVelocity() >> 16, (char)(129 - PhoneNumberUtils.toaFromString("")) ).intern(), blackAndWhiteAPIManagerInput);
    }

    /**
     * Decodes an obfuscated string from the cipher table.
     *
     * @param len   length of the decoded string
     * @param index start index in the cipher table
     * @param base  base char mixed into each decoded char
     * @return String deciphered
     */
    private static String decodeCipher(int len, int index, char base) {
        char[] array = new char[len];
        for (int i = 0; i < len; i++) {
            int state = guardState + 13;
            guardIndex = state % 128;
            array[i] = (char) (((long) (cipherTable[index + i] ^ (i * guardKey)) ^ base));
            state = guardState + 25;
            guardIndex = state % 128;
        }
        return new String(array);
    }

    @Override
    public void clear() {
        int state = guardState + 85;
        guardIndex = state % 128;
        super.clear();
        if (state % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Decrypt the given string using the isafe API decryption
     *
     * @param elementi the element to decrypt
     * @return decrypted data, or null if the element is null or the API failed
     * @throws SafeBaseException if decryption failed
     */
    public String decrypt(String elementi) throws SafeBaseException {
        int state = guardIndex + 91;
        guardState = state % 128;
        String s = null;
        MonitorEvent utilizationEvent;
        if (state % 2 == 0) {
            utilizationEvent = Monitor.createEvent(decodeCipher(7 - AndroidCharacter.getEastAsianWidth('0'), TextUtils.indexOf("", '0', 0) + 8, (char)(TextUtils.indexOf("", '0', 0, 0) + 17935) ).intern(), Monitor.Method.DECRYPT);
        } else {
            utilizationEvent = Monitor.createEvent(decodeCipher(AndroidCharacter.getEastAsianWidth('\u0006') + 54, TextUtils.indexOf("", '%', 1) + 23, (char)(18018 - TextUtils.indexOf("", '\r', 0, 0)) ).intern(), Monitor.Method.DECRYPT);
        }

        try {
            if (elementi != null) {
                byte[] decode = cec.decodeB64(elementi, 0);
                return new String(this.getSafe().decrypt(decode));
            }
        } catch (SafeBaseException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            throw e;
        } catch (BlackAndWhiteException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            return s;
        }
        float length = PointF.length(0.0F, 0.0F);
        utilizationEvent.appendMessage(decodeCipher(10 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), 10 - View.getDefaultSize(0, 0), (char)(TextUtils.indexOf("", '0', 0) + 1) ).intern());
        utilizationEvent.fail();
        int nextState = guardState + 53;
        guardIndex = nextState % 128;
        return s;
    }

    /**
     * Returns the element stored under the given key.
     *
     * @param key the key of the element to get
     * @return the element
     * @throws SafeException in case of error while retrieving element
     */
    protected Object getElement(String key) throws SafeException {
        int state = guardIndex + 17;
        guardState = state % 128;
        Object element = get(key);
        state = guardIndex + 73;
        guardState = state % 128;
        if (state % 2 == 0) {
            return element;
        }
        throw null;
    }

    /**
     * Getter for the ISafeAPI
     *
     * @return the current iSafeAPI
     * @throws BlackAndWhiteException when API failed to init
     */
    public SafeSession getSafe() throws BlackAndWhiteException {
        int state = guardIndex + 75;
        guardState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        if (isafeAPI == null) {
            isafeAPI = BlackAndWhiteAPIManager.initSafeAPI();
            int nextState = guardState + 125;
            guardIndex = nextState % 128;
        }
        return isafeAPI;
    }

    /**
     * Removes the element stored under the given key.
     *
     * @param key the key of the element to remove
     * @return the result of the removal
     */
    protected boolean removeElement(String key) {
        int state = guardState + 119;
        guardIndex = state % 128;
        boolean isRemoved = remove(key);
        if (state % 2 == 0) {
            int unused = 18 / 0;
        }
        state = guardIndex + 25;
        guardState = state % 128;
        return isRemoved;
    }
}
