package com.ta.android.business.safe;

import android.content.Context;
import android.util.Base64;

import com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager;
import com.alremex.ta.security.blackandwhite.exception.BlackAndWhiteException;
import com.ta.android.business.safe.exception.SafeException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The TA SDK's safe: the current profile, the profiles, their application names and keys. */
public class SafeTA extends Safe {

    private static final String SAFE_NAME = "safeTA";
    private static final String CHALLENGE_KEY = "challengeKey_";
    private static final String SESSION_KEY = "sessionKey_";

    /** Entries of the safe; a profile's entry is the PROFILE name followed by its identifier. */
    public enum SafeElement {
        APP_NAME("appName"),
        CURRENT_IDENTIFIER("currentIdentifier"),
        PROFILE("profile_"),
        PROFILE_LIST("profileList"),
        PUBLIC_KEY("publicKey");

        private final String name;

        SafeElement(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Entries of a profile. */
    public enum ProfileElement {
        AUTHENT_KEY("authentKey"),
        RANDOM_ID("randomId");

        private final String name;

        ProfileElement(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public SafeTA(Context context, BlackAndWhiteAPIManager blackAndWhiteAPIManager) {
        super(context, SAFE_NAME, blackAndWhiteAPIManager);
    }

    @Override
    public String decrypt(String value) throws SafeBaseException {
        try {
            return new String(BlackAndWhiteAPIManager.initSafeAPI().decrypt(Base64.decode(value, Base64.NO_WRAP)));
        } catch (BlackAndWhiteException e) {
            return null;
        }
    }

    /** Stores a value, encrypted by the Safe API. */
    public boolean addElement(String key, Object value) throws SafeException {
        try {
            byte[] encrypted = BlackAndWhiteAPIManager.initSafeAPI().encrypt(toJson(value).getBytes());
            return put(key, Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (SafeBaseException | BlackAndWhiteException e) {
            throw new SafeException(key, e.getMessage());
        }
    }

    @Override
    protected Object getElement(String key) throws SafeException {
        return get(key);
    }

    @Override
    protected boolean removeElement(String key) {
        return remove(key);
    }

    public String getCurrentIdentifier() throws SafeException {
        return (String) getElement(SafeElement.CURRENT_IDENTIFIER.getName());
    }

    /** @return the application name of a profile. */
    public String getAppName(String identifier) throws SafeException {
        return (String) getElement(SafeElement.APP_NAME.getName() + identifier);
    }

    public String getPublicKey() throws SafeException {
        return (String) getElement(SafeElement.PUBLIC_KEY.getName());
    }

    public String getChallengeKey(String alias) throws SafeException {
        return (String) getElement(CHALLENGE_KEY + alias);
    }

    /** @return whether the key was stored. */
    public boolean setChallengeKey(String alias, String challengeKey) {
        return store(CHALLENGE_KEY + alias, challengeKey);
    }

    /** @return whether the key was stored. */
    public boolean setSessionKey(String alias, String sessionKey) {
        return store(SESSION_KEY + alias, sessionKey);
    }

    private boolean store(String key, String value) {
        try {
            return addElement(key, value);
        } catch (SafeException e) {
            return false;
        }
    }

    public String getSessionKey(String alias) throws SafeException {
        return (String) getElement(SESSION_KEY + alias);
    }

    /** @return whether the profile was made current. */
    public boolean setCurrentIdentifier(String identifier) {
        return store(SafeElement.CURRENT_IDENTIFIER.getName(), identifier);
    }

    public boolean resetCurrentIdentifier() {
        return removeElement(SafeElement.CURRENT_IDENTIFIER.getName());
    }

    /** @return the identifiers of the profiles, empty when there is none. */
    @SuppressWarnings("unchecked")
    public List<String> getIdentifierList() throws SafeException {
        List<String> identifiers = (List<String>) getElement(SafeElement.PROFILE_LIST.getName());
        return identifiers == null ? new ArrayList<>() : identifiers;
    }

    /** @return the random id that the server gave each profile, in the order of the profiles. */
    @SuppressWarnings("unchecked")
    public List<String> getIdentifierListWithRandomId() throws SafeException {
        List<String> randomIds = new ArrayList<>();
        for (String identifier : getIdentifierList()) {
            Map<String, String> profile = (Map<String, String>) getElement(SafeElement.PROFILE.getName() + identifier);
            randomIds.add(profile == null ? null : profile.get(ProfileElement.RANDOM_ID.getName()));
        }
        return randomIds;
    }

    /** Keeps a new profile: its random id, its application name, and its place in the profile list. */
    public void createProfile(String identifier, String randomId, String appName) throws SafeException {
        Map<String, String> profile = new HashMap<>();
        profile.put(ProfileElement.RANDOM_ID.getName(), randomId);
        addElement(SafeElement.PROFILE.getName() + identifier, profile);
        addElement(SafeElement.APP_NAME.getName() + identifier, appName);
        List<String> identifiers = getIdentifierList();
        if (!identifiers.contains(identifier)) {
            identifiers.add(identifier);
        }
        addElement(SafeElement.PROFILE_LIST.getName(), identifiers);
    }

    /** Removes a profile, its keys and its place in the profile list. */
    public void removeProfile(String identifier) throws SafeException {
        removeElement(SafeElement.PROFILE.getName() + identifier);
        removeElement(SafeElement.APP_NAME.getName() + identifier);
        removeElement(SESSION_KEY + identifier);
        removeElement(CHALLENGE_KEY + identifier);
        List<String> identifiers = getIdentifierList();
        if (identifiers.remove(identifier)) {
            addElement(SafeElement.PROFILE_LIST.getName(), identifiers);
        }
    }
}
