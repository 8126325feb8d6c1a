package com.ta.android.business.prefs;

import android.content.Context;

import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.prefs.errors.StoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.secure.session.SafeApiManager;

/**
 * The SDK's configuration store: application and profile values kept in the secure preferences.
 * Profile values are stored under the profile key, the profile identifier and the value name.
 */
public class AppConfig extends SecurePreferences {

    private static final String PREFS_NAME = "ta_app_config";

    /** Application entries. */
    public enum Key {
        APP_NAME("appName"),
        CURRENT_IDENTIFIER("currentIdentifier"),
        PROFILE("profile_"),
        PROFILE_LIST("profileList"),
        PUBLIC_KEY("publicKey");

        private final String value;

        Key(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Entries of a profile. */
    public enum Attribute {
        AUTHENT_KEY("authentKey");

        private final String value;

        Attribute(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Properties of a generated challenge key. */
    public enum KeyProperty {
    }

    private static final String SESSION_KEY = "sessionKey";
    private static final String CHALLENGE_KEY = "challengeKey";
    private static final String STATE = "state";
    private static final String PRIMARY = "primary";
    private static final String SECONDARY = "secondary";
    private static final String FIDO_STATE = "fidoState";
    private static final String FIDO_KEY = "fidoKey";
    private static final String CLIENT_PASSWORD = "clientPassword";
    private static final String PBK = "pbk";
    private static final String PRIVATE_KEY = "privateKey";
    private static final String GCK = "gck";
    private static final String MODE = "mode";
    private static final String RESULT = "result";

    public AppConfig(Context context, SafeApiManager cryptoProvider) {
        super(context, PREFS_NAME, cryptoProvider);
    }

    private static String profileKey(String profile, String name) {
        return Key.PROFILE.getValue() + profile + "." + name;
    }

    private Object read(String key) {
        try {
            return get(key);
        } catch (EncodedException e) {
            return null;
        }
    }

    private void write(String key, Object value) {
        try {
            put(key, value);
        } catch (EncodedException e) {
            // put has recorded the failure in its monitoring event
        }
    }

    private void storeEntry(String key, Object value) throws StoreException {
        try {
            if (!put(key, value)) {
                throw new StoreException(key);
            }
        } catch (EncodedException e) {
            throw new StoreException(e.getMessage());
        }
    }

    private Object load(String key) throws StoreException {
        try {
            return get(key);
        } catch (EncodedException e) {
            throw new StoreException(e.getMessage());
        }
    }

    public String getValue(String key) throws EncodedException {
        return (String) get(key);
    }

    public void storeValue(String key, String value) {
        write(key, value);
    }

    /** Keeps the session key (JSON) of the profile. */
    public void putValue(String key, String value) {
        write(profileKey(key, SESSION_KEY), value);
    }

    /** @return the identifier of the current profile. */
    public String readIdentifier() throws EncodedException {
        return (String) get(Key.CURRENT_IDENTIFIER.getValue());
    }

    /** @return the FIDO registration state of the profile, null when none is kept. */
    public String readState(String profile) throws EncodedException {
        return (String) get(profileKey(profile, FIDO_STATE));
    }

    /** Keeps the FIDO registration state of the profile and the key it was registered with. */
    public boolean storeState(String profile, String state, String key) {
        try {
            return put(profileKey(profile, FIDO_STATE), state) && put(profileKey(profile, FIDO_KEY), key);
        } catch (EncodedException e) {
            return false;
        }
    }

    /** @return the entry that holds the application's identifier. */
    public String getAppKey() {
        return Key.APP_NAME.getValue();
    }

    public String resolveKey(String key) {
        return (String) read(key);
    }

    /** @return the suffix hashed with the package name into the application identifier: the stored public key. */
    public String getPackageSuffix() {
        return (String) read(Key.PUBLIC_KEY.getValue());
    }

    /** @return the session key kept for the profile, null when the profile has none. */
    public String lookup(String profile) throws StoreException {
        return (String) load(profileKey(profile, SESSION_KEY));
    }

    public void storeSessionKey(String profile, String sessionKeyJson) throws StoreException {
        storeEntry(profileKey(profile, SESSION_KEY), sessionKeyJson);
    }

    public void save(String profile, String challengeKey) throws StoreException {
        storeEntry(profileKey(profile, CHALLENGE_KEY), challengeKey);
    }

    public void rekey(String profile, String challengeKey) throws StoreException {
        storeEntry(profileKey(profile, CHALLENGE_KEY), challengeKey);
    }

    /** Keeps an authentication factor registration of the profile: its state and its two values. */
    public void update(String profile, String state, String primary, String secondary) throws StoreException {
        storeEntry(profileKey(profile, STATE), state);
        storeEntry(profileKey(profile, PRIMARY), primary);
        storeEntry(profileKey(profile, SECONDARY), secondary);
    }

    public void register(String profile, String state, String primary, String secondary) throws StoreException {
        update(profile, state, primary, secondary);
    }

    /** @return whether the profile may take the secret: it is new, or was set up with the same authentication key. */
    public boolean verify(String profile, String secret) throws StoreException {
        Object stored = load(profileKey(profile, Attribute.AUTHENT_KEY.getValue()));
        return stored == null || stored.equals(secret);
    }

    /** Drops the profile's registration values. */
    public void forget(String profile) throws StoreException {
        remove(profileKey(profile, STATE));
        remove(profileKey(profile, PRIMARY));
        remove(profileKey(profile, SECONDARY));
    }

    /** Removes the keys of the key-expiry check. */
    public void resetKeys() {
        remove(CLIENT_PASSWORD);
        remove(PBK);
        remove(PRIVATE_KEY);
        remove(GCK);
    }

    public String getClientPassword() throws EncodedException {
        return (String) get(CLIENT_PASSWORD);
    }

    public void setClientPassword(String clientPassword) {
        write(CLIENT_PASSWORD, clientPassword);
    }

    public String getPbk() throws EncodedException {
        return (String) get(PBK);
    }

    public void setPbk(String pbk) {
        write(PBK, pbk);
    }

    public String getPrivateKey() throws EncodedException {
        return (String) get(PRIVATE_KEY);
    }

    public void setPrivateKey(String privateKey) {
        write(PRIVATE_KEY, privateKey);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<KeyProperty, String>> getGck() throws EncodedException {
        Object gck = get(GCK);
        return gck == null ? new HashMap<>() : (Map<String, Map<KeyProperty, String>>) gck;
    }

    public void setGck(Map<String, Map<KeyProperty, String>> gck) {
        write(GCK, gck);
    }

    /** @return the identifiers of the stored profiles, empty when there is none. */
    @SuppressWarnings("unchecked")
    public List<String> getIdentifiers() throws EncodedException {
        Object identifiers = get(Key.PROFILE_LIST.getValue());
        return identifiers == null ? new ArrayList<>() : (List<String>) identifiers;
    }

    /** @return the stored certificate, base64 encoded. */
    public String getEncodedKey() throws EncodedException {
        return (String) get(Key.PUBLIC_KEY.getValue());
    }

    /** Unselects the current profile. */
    public void reset() {
        remove(Key.CURRENT_IDENTIFIER.getValue());
    }

    public void selectIdentifier(String identifier) throws EncodedException {
        put(Key.CURRENT_IDENTIFIER.getValue(), identifier);
    }

    /** @return the session key (JSON) kept for the profile, null when it has none. */
    public String getKeyFor(String identifier) throws EncodedException {
        return (String) get(profileKey(identifier, SESSION_KEY));
    }

    /**
     * Checks the server's configuration for a profile: it verifies when the profile is new or was set
     * up with the same authentication key. The profile is then kept with its key and mode.
     */
    public boolean verify(String identifier, String authentKey, String mode) throws EncodedException {
        String authentEntry = profileKey(identifier, Attribute.AUTHENT_KEY.getValue());
        Object stored = get(authentEntry);
        if (stored != null && !stored.equals(authentKey)) {
            return false;
        }
        List<String> identifiers = getIdentifiers();
        if (!identifiers.contains(identifier)) {
            identifiers.add(identifier);
        }
        return put(authentEntry, authentKey) && put(profileKey(identifier, MODE), mode)
                && put(Key.PROFILE_LIST.getValue(), identifiers);
    }

    /** Keeps the result of the profile's enrolment script, or drops it when there is none. */
    public void store(String identifier, String result) throws EncodedException {
        if (result == null) {
            remove(profileKey(identifier, RESULT));
        } else {
            put(profileKey(identifier, RESULT), result);
        }
    }

    /** @return the result of the profile's enrolment script. */
    public String loadIdentifier(String identifier) throws EncodedException {
        return (String) get(profileKey(identifier, RESULT));
    }

    /** Removes the profile: its keys, configuration and result, and its place in the profile list. */
    public void clear(String identifier) throws EncodedException {
        for (String name : new String[] {SESSION_KEY, CHALLENGE_KEY, MODE, RESULT, Attribute.AUTHENT_KEY.getValue()}) {
            remove(profileKey(identifier, name));
        }
        remove(identifier);
        List<String> identifiers = getIdentifiers();
        if (identifiers.remove(identifier)) {
            put(Key.PROFILE_LIST.getValue(), identifiers);
        }
    }
}
