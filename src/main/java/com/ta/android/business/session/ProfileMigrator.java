/*
 * Moves legacy profile data out of the encrypted SecureStore and into the AppConfig store. migrate
 * is the only entry point, and it acts only when a legacy current identifier exists. In that case
 * it copies the identifier and then each profile map into store. Along the way, writeTable writes
 * each profile's Base64 AUTHENT_KEY attribute as raw bytes to a private app file. After that,
 * migrate stores the profile list and deleteProfiles erases the legacy keys. A SessionException
 * wipes the secure store, and an EncodedException is reported and rethrown as a DetailException
 * carrying the migration failure code.
 */
package com.ta.android.business.session;

import android.content.Context;
import android.util.Base64;

import com.alremex.bfi.sea.crypto.CryptoWrapperException;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.ta.android.ResponseCodes;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import app.secure.session.SafeApiManager;
import app.secure.session.exceptions.SessionException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public final class ProfileMigrator {

    /**
     * Mutable static offset subtracted from every shifted character in decodeText, so changing it
     * alters every decoded literal.
     */
    private static int charOffset = 125;

    private AppConfig store;

    /**
     * Used only to reach the Android Context whose openFileOutput creates the per-profile table
     * file.
     */
    private StringDecoder profileClient;

    private SecureStore secureStore;

    /**
     * Builds its own SecureStore with a fresh SafeApiManager; the store's session field stays null
     * until migrate or decrypt fills it.
     */
    public ProfileMigrator(AppConfig store, StringDecoder profileClient, Context context) {
        this.store = store;
        this.profileClient = profileClient;
        this.secureStore = new SecureStore(context, new SafeApiManager());
    }

    /**
     * Removes each per-profile key (PROFILE prefix plus id) and four global legacy keys; migrate
     * calls it only after every profile and the list are in store, so a failure midway leaves the
     * legacy copy intact.
     */
    private void deleteProfiles(List<String> profileList) {
        for (String key : profileList) {
            secureStore.removeKey(AppConfig.Key.PROFILE.getValue() + key);

        }
        secureStore.removeKey(AppConfig.Key.CURRENT_IDENTIFIER.getValue());

        secureStore.removeKey(AppConfig.Key.PROFILE_LIST.getValue());

        secureStore.removeKey(AppConfig.Key.PUBLIC_KEY.getValue());

        secureStore.removeKey(AppConfig.Key.APP_NAME.getValue());

    }

    /**
     * Copies the stream in 256-byte chunks into a private file named profile id + decoded
     * separator + StringDecoder.tablesFileName(); MODE_PRIVATE overwrites any earlier file of that
     * name.
     */
    private void writeTable(String dbName, InputStream inStream) {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.WRITE_TABLES_ANDROID);
        OutputStream fout;
        try {
            fout = profileClient
                    .getContext()
                    .openFileOutput(dbName + decodeText(true, "", 1, 171, 1).intern()
                            + StringDecoder.tablesFileName(), Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            // Open failures are logged on the event and wrapped, so callers see
            // CryptoWrapperException rather than an IOException.
            throw new CryptoWrapperException(e);
        }
        int nbread;
        byte[] buffer = new byte[256];
        try {
            while ((nbread = inStream.read(buffer)) != -1) {
                fout.write(buffer, 0, nbread);
            }
            fout.close();
            inStream.close();
            event.success();
        } catch (FileNotFoundException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoWrapperException(e);
        } catch (IOException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoWrapperException(e);
        }
    }

    /**
     * Returns true only when a SessionException forced the secure store to be wiped; a completed
     * migration, a missing list and absent legacy data all return false.
     */
    public final boolean migrate() throws DetailException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.MIGRATE, false);
        try {
            // Reuses a session already set on the store, otherwise fetches the shared one so the
            // reads below can decrypt.
            if (secureStore.cipher == null) {
                secureStore.cipher = SafeApiManager.getSharedSafeApi();
            }
            // A missing legacy identifier means nothing to migrate: the method returns false and
            // touches neither store.
            Object legacyCurrentIdentifier = secureStore.read(AppConfig.Key.CURRENT_IDENTIFIER.getValue());
            if (legacyCurrentIdentifier != null) {
                MonitorEvent safeEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.MIGRATE_SAFE);
                try {
                    // Fetch the profiles list
                    List<String> legacyProfileList = (List<String>) secureStore.read(AppConfig.Key.PROFILE_LIST.getValue());
                    // Check the profiles list

                    if (legacyProfileList != null) {
                        legacyCurrentIdentifier = (String) secureStore.read(AppConfig.Key.CURRENT_IDENTIFIER.getValue());
                        store.put(AppConfig.Key.CURRENT_IDENTIFIER.getValue(), legacyCurrentIdentifier);
                        for (String profileId : legacyProfileList) {
                            String key = AppConfig.Key.PROFILE.getValue() + profileId;
                            // Profiles absent from the secure store are skipped, yet
                            // deleteProfiles still removes their keys afterwards.
                            Map<String, Object> profile = (Map<String, Object>) secureStore.read(key);
                            if (profile == null) {
                                continue;
                            }
                            String tableData = (String) profile.get(AppConfig.Attribute.AUTHENT_KEY.getValue());
                            if (tableData != null) {
                                // For profile id "a1" the decoded key bytes go to file "a1" +
                                // separator + tables name; the attribute is then dropped so store
                                // keeps only the remaining fields.
                                writeTable(profileId, new ByteArrayInputStream(Base64.decode(tableData.getBytes(), Base64.DEFAULT)));
                                profile.remove(AppConfig.Attribute.AUTHENT_KEY.getValue());
                            } else {
                                safeEvent.appendMessage(decodeText(true, "", 12, 224, 16).intern());
                            }
                            // The map is saved even without the key attribute; that case is only
                            // noted on the event.
                            store.put(key, profile);
                        }

                        store.put(AppConfig.Key.PROFILE_LIST.getValue(), legacyProfileList);
                        deleteProfiles(legacyProfileList);
                        safeEvent.success();
                    } else {
                        // Without a profile list the event fails, nothing is copied or deleted,
                        // and migrate still returns false.
                        safeEvent.appendMessage(decodeText(false, "", 5, 223, 13).intern());
                        safeEvent.fail();
                    }
                } catch (EncodedException en) {
                    safeEvent.appendMessage(en.getMessage());
                    safeEvent.fail();
                    // Rethrown so the outer catch also fails the SDK event and wraps it as RC_81.
                    throw en;
                }
                return false;
            } else {
                return false;
            }
        } catch (SessionException e2) {
            // Any session failure clears the whole secure store, discarding data not yet migrated.
            secureStore.clear();
            return true;
        } catch (EncodedException en) {
            event.appendMessage(en.getMessage());
            event.fail();
            throw new DetailException(en.getMessage(), Monitor.Method.MIGRATE,
                    ResponseCodes.Code.RC_81_MIGRATION_FAILURE.getCode());
        }
    }

    // Shifts, rotates and optionally reverses the encoded characters to rebuild a string literal.
    private static String decodeText(boolean reverse, String source, int rotation, int shift, int length) {
        char[] chars = source != null ? source.toCharArray() : null;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is input plus shift minus charOffset in 16-bit char arithmetic; e.g. 65
            // with shift 171 gives 236 - 125 = 111.
            result[i] = (char) (chars[i] + shift);
            result[i] -= charOffset;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            // Moves the first rotation chars to the end: length 5, rotation 2 turns "abcde" into
            // "cdeab".
            int split = length - rotation;
            System.arraycopy(copy, 0, result, split, rotation);
            System.arraycopy(copy, rotation, result, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            // Optional final reversal, e.g. "cdeab" becomes "baedc".
            for (int i = 0; i < length; i++) {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }
        return new String(result);
    }
}
