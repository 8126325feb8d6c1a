/*
 * SecurePreferences subclass whose decrypt turns stored Base64 values into strings through a
 * SafeSession obtained lazily from SafeApiManager. read and removeKey expose the parent's get and
 * remove to ProfileMigrator in the same package. Decryption failures and null input are logged on
 * a monitor event and yield null instead of throwing.
 */
package com.ta.android.business.session;

import android.util.Base64;
import android.content.Context;

import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.prefs.SecurePreferences;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

import app.secure.session.SafeApiManager;
import app.secure.session.exceptions.SessionException;

/**
 * Secure preference store whose values are decrypted through the Safe session.
 */
public final class SecureStore extends SecurePreferences {

    public SecureStore(Context context, SafeApiManager cipher) {

        // Passes a decoded preferences name and the cipher manager to the parent.
        super(context, decodeString('\0', 0, 7).intern(), cipher);
    }

    private static char[] ts = {};

    private static long tx = -3834916997730960742L;

    private static String decodeString(char base, int pos, int length) {
        char[] mId = new char[length];
        for (int i = Math.abs(0); i < length; i++)
            mId[i] = (char) (ts[(pos + i)] ^ i * tx ^ base);
        return new String(mId);
    }

    /**
     * Public and mutable: ProfileMigrator assigns it directly, and decryptString fills it when
     * still null.
     */
    public SafeSession cipher;

    /**
     * Callers get null both for null input and for SafeBaseException or SessionException, so null
     * must be read as unreadable.
     */
    @Override
    public final String decrypt(String value) {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECRYPT, false);
        String res = null;

        if (value != null) {
            try {
                res = decryptString(value);
            } catch (SafeBaseException e2) {
                event.appendMessage(e2.getMessage());
                event.fail();
            } catch (SessionException e) {
                event.appendMessage(e.getMessage());
                event.fail();
            }
        } else {
            event.appendMessage(decodeString('\u1ceb', 7, 10).intern());
            event.fail();
        }

        return res;
    }

    /**
     * Decodes the Base64 text, then builds a String from the bytes the session returns, using the
     * platform charset.
     */
    private String decryptString(String value) throws SafeBaseException, SessionException {
        byte[] encrypted = CryptoHelper.decodeBase64(value, Base64.DEFAULT);
        if (cipher == null)
            cipher = SafeApiManager.getSharedSafeApi();
        return new String(cipher.encrypt(encrypted));
    }

    /**
     * Protected, yet callable from ProfileMigrator because both classes share a package.
     */
    protected final Object read(String key) throws EncodedException {
        return get(key);
    }

    protected final boolean removeKey(String key) {
        return remove(key);
    }

    @Override
    public final void clear() {
        super.clear();
    }

}
