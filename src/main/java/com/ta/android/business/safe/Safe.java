package com.ta.android.business.safe;

import android.content.Context;
import android.content.SharedPreferences;

import com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager;
import com.google.gson.Gson;
import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.business.safe.exception.SafeException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * A safe of the TA SDK: named preferences whose values are kept as JSON, encrypted by the Safe API
 * (Base64 of the cipher text); each kind of safe decrypts its values.
 */
public abstract class Safe {

    protected final CryptoEngineComponent cec = new CryptoEngineComponent();
    protected final Context context;
    protected final BlackAndWhiteAPIManager blackAndWhiteAPIManager;
    private final SharedPreferences prefs;
    private final String name;
    private final Gson gson = new Gson();

    protected Safe(Context context, String name, BlackAndWhiteAPIManager blackAndWhiteAPIManager) {
        this.context = context;
        this.name = name;
        this.blackAndWhiteAPIManager = blackAndWhiteAPIManager;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** @return the JSON of a stored value, or null when it can't be decrypted. */
    public abstract String decrypt(String value) throws SafeBaseException;

    protected abstract Object getElement(String key) throws SafeException;

    protected abstract boolean removeElement(String key);

    /** @return the value stored under the key, null when there is none. */
    protected Object get(String key) throws SafeException {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            String json = decrypt(stored);
            return json == null ? null : gson.fromJson(json, Object.class);
        } catch (SafeBaseException e) {
            throw new SafeException(name, e.getMessage());
        }
    }

    /** Stores a value already encrypted. */
    protected boolean put(String key, String encrypted) {
        return prefs.edit().putString(key, encrypted).commit();
    }

    protected String toJson(Object value) {
        return gson.toJson(value);
    }

    protected boolean remove(String key) {
        boolean contained = prefs.contains(key);
        prefs.edit().remove(key).apply();
        return contained;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
