/*
 * Moves per-profile data from a legacy SharedPreferences file into AppConfig. migrate opens the
 * preferences and acts only when a marker entry is present. It parses three tokenized pair lists
 * into a profile set and a secrets map, then deciphers each profile's secret with cipherKey. When
 * AppConfig.verify accepts that secret, it rekeys the profile from its challenge file and calls
 * migrateItem for four item names, each written to AppConfig in a form chosen by the name. The
 * preferences field is set only in migrate, so migrateItem depends on migrate having run first.
 */
package com.ta.android.business.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.trust.CipherBase;
import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.device.DeviceInfo;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.MethodException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.prefs.errors.StoreException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.crypto.spec.SecretKeySpec;

/**
 * Migrates the profile items kept in the legacy shared preferences into the application store.
 */
public final class SessionKeyStore {
  /**
   * Shared counters: most methods add a constant to one, store the sum modulo 128 in the other and
   * branch on its parity, so which branch runs depends on every earlier call that touched them.
   */
  private static int seed;
  private static int step = 1;
  /**
   * Source characters for decodeChars, indexed by start plus position and combined with charKey
   * and the caller's from character.
   */
  private static char[] charTable = {};
  private static long charKey = 2732836729232543094L;
  /**
   * Assigned in migrate rather than the constructor; migrateItem reads it, so it is null until
   * migrate has run.
   */
  private SharedPreferences preferences;
  private Context context;
  private AppConfig appConfig;
  /**
   * Key passed to CryptoHelper.decrypt in decipher and to CipherBase in readChallengeKey; migrate
   * migrates no profile when it is null.
   */
  private final byte[] cipherKey;

  public SessionKeyStore(Context context, AppConfig appConfig, byte[] cipherKey, CryptoHelper cryptoHelper) {
    // The decoded string is dropped, so the call only advances the shared counters and adds to the
    // string pool.
    decodeChars('\u1dcd', 0, 3).intern();
    this.context = context;
    this.appConfig = appConfig;
    this.cipherKey = cipherKey;
  }

  /**
   * Hex-decodes encryptedHex, decrypts the bytes with cipherKey and builds a String with the
   * platform default charset; a null input or a null decrypt result fails the monitor event and
   * returns null instead of throwing.
   */
  private String decipher(String encryptedHex) {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECIPHER_DATA, false);
    String deciphered = null;
    if (encryptedHex == null) {
      int i2 = seed + 41;
      step = i2 % 128;
      int start;
      int count;
      // Counter parity only picks which decoded message goes on the event; the outcome, a failed
      // event and a null result, is the same.
      if (i2 % 2 == 0) {
        start = 20062;
        count = 58;
      } else {
        start = 355;
        count = 18;
      }
      monitorEvent.appendMessage(decodeChars('\ue594', start, count).intern());
      monitorEvent.fail();
    } else {
      byte[] plain = CryptoHelper.decrypt(CryptoHelper.decodeHex(encryptedHex.toCharArray()), this.cipherKey);
      if (plain != null) {
        deciphered = new String(plain);
      } else {
        int i4 = seed + 95;
        step = i4 % 128;
        monitorEvent.appendMessage((i4 % 2 == 0 ? decodeChars('\0', 21034, 2) : decodeChars('\0', 373, 10)).intern());
        monitorEvent.fail();
        int i5 = step + 91;
        seed = i5 % 128;
      }
    }
    return deciphered;
  }

  /**
   * Reports whether AppConfig.lookup returns a non-null value for the profile; callers use it to
   * avoid overwriting entries AppConfig already holds.
   */
  private boolean hasProfile(String profile) throws StoreException {
    int i = step + 97;
    seed = i % 128;
    boolean present = false;
    if (this.appConfig.lookup(profile) != null) {
      int i3 = seed + 41;
      step = i3 % 128;
      if (i3 % 2 == 0) {
        String lookup = this.appConfig.lookup(profile);
        int length = ((Object[]) null).length;
        if (lookup == null) {
          return present;
        }
      } else if (this.appConfig.lookup(profile) == null) {
        return present;
      }
      present = true;
    }
    return present;
  }

  /** Splits a tokenized list of name/value pairs into a map. */
  private static HashMap<String, String> parsePairs(String tokenized) {
    int i = step + 123;
    seed = i % 128;
    HashMap<String, String> hashMap = null;
    if (i % 2 != 0) {
      int length = ((Object[]) null).length;
    }
    // Null input gives null rather than an empty map, which callers test to detect a missing
    // preference.
    if (tokenized == null) {
      int i2 = step + 3;
      seed = i2 % 128;
      return hashMap;
    }
    hashMap = new HashMap<>();
    // Tokens are split on one delimiter and each token on a second; only parts 0 and 1 are kept,
    // so a token lacking the second delimiter throws ArrayIndexOutOfBoundsException, extra parts
    // are dropped and a repeated name keeps its last value.
    StringTokenizer stringTokenizer = new StringTokenizer(tokenized, decodeChars('\0', 148, 1).intern());
    while (stringTokenizer.hasMoreTokens()) {
      int i2 = seed + 9;
      step = i2 % 128;
      String name;
      String value;
      // Both parity branches split the token identically.
      if (i2 % 2 != 0) {
        String[] split = stringTokenizer.nextToken().split(decodeChars('\0', 149, 1).intern());
        name = split[0];
        value = split[1];
      } else {
        String[] split = stringTokenizer.nextToken().split(decodeChars('\0', 149, 1).intern());
        name = split[0];
        value = split[1];
      }
      hashMap.put(name, value);
    }
    int i3 = step + 3;
    seed = i3 % 128;
    return hashMap;
  }

  /**
   * Reads the itemName preference as a pair list keyed by profile id, deciphers this profile's
   * entry and stores it according to which of four names matched. A missing list or entry makes
   * decipher fail its own event and yield null, which only the last case uses to pick a default.
   */
  private void migrateItem(String itemName, String profileId) throws StoreException {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.PROCESS_DATA);
    monitorEvent.appendMessage(itemName);
    String secondaryValue = null;
    Map<String, String> items = parsePairs(this.preferences.getString(itemName, null));
    String encryptedValue;
    if (items != null) {
      int i = step + 61;
      seed = i % 128;
      encryptedValue = items.get(profileId);
    } else {
      encryptedValue = null;
    }
    String value = decipher(encryptedValue);
    try {
      int index = -1;
      // The hash selects a candidate and equals confirms it, giving index 0 to 3; a name that
      // matches none, or only collides on hash, leaves index at -1 and reaches the default branch.
      switch (itemName.hashCode()) {
        case -1745982986:
          if (itemName.equals(decodeChars('\0', 175, 17).intern())) {
            index = 2;
          }
          break;
        case -778376086:
          if (itemName.equals(decodeChars('\u1c5d', 161, 14).intern())) {
            int i2 = step + 117;
            seed = i2 % 128;
            index = 1;
          }
          break;
        case -22746710:
          if (itemName.equals(decodeChars('\u607e', 150, 11).intern())) {
            index = 0;
          }
          break;
        case 305894841:
          if (itemName.equals(decodeChars('\0', 192, 19).intern())) {
            index = 3;
          }
          break;
        default:
          break;
      }
      switch (index) {
        // Stores the value re-serialised as SEASessionKeyData only for a profile lookup does not
        // know, so existing entries are kept; malformed JSON raises Gson's JsonSyntaxException,
        // which the StoreException handler below does not catch.
        case 0:
          if (!hasProfile(profileId) && value != null) {
            Gson jsonMapper = new Gson();
            SEASessionKeyData sessionKeyData = jsonMapper.fromJson(value, SEASessionKeyData.class);
            if (sessionKeyData != null) {
              int i2 = seed + 59;
              step = i2 % 128;
              this.appConfig.storeSessionKey(profileId, jsonMapper.toJson(sessionKeyData));
              if (i2 % 2 == 0) {
                ((Object) null).hashCode();
              }
            }
          }
          break;
        case 1:
          // Stores the raw deciphered text under the same rule: only when the profile is new and a
          // value exists.
          if (!hasProfile(profileId) && value != null) {
            this.appConfig.save(profileId, value);
          }
          break;
        case 2:
          // Needs at least three fields: field 2 is compared with two decoded constants to give
          // REGISTERED or INITIALISED, otherwise UNKNOWN, and fields 1 and 0 go to update in that
          // order; fewer fields throw ArrayIndexOutOfBoundsException.
          if (value != null) {
            int i2 = seed + 115;
            step = i2 % 128;
            String[] split = value.split(decodeChars('\ubc75', 211, 2).intern());
            String state = split[2].equals(decodeChars('\0', 213, 10).intern())
                ? ResponseHelper.RegistrationState.REGISTERED.name()
                : split[2].equals(decodeChars('\u55fd', 223, 10).intern())
                ? ResponseHelper.RegistrationState.INITIALISED.name()
                : ResponseHelper.RegistrationState.UNKNOWN.name();
            this.appConfig.update(profileId, state, split[1], split[0]);
          }
          break;
        case 3: {
          // Defaults are a device-derived prefixed key plus a fixed suffix as primary and null as
          // secondary. A value replaces them with fields 1 and 0 and means REGISTERED; with no
          // value the state is REGISTERED for a known profile, else INITIALISED. register runs on
          // every path.
          String primaryValue = DeviceInfo.buildPrefixedKey() + decodeChars('\u23e7', 233, 9).intern();
          String state;
          if (value != null) {
            int i2 = seed + 55;
            step = i2 % 128;
            String[] split;
            if (i2 % 2 == 0) {
              split = value.split(decodeChars('\ubc75', 211, 2).intern());
            } else {
              split = value.split(decodeChars('\ubc75', 211, 2).intern());
            }
            state = ResponseHelper.RegistrationState.REGISTERED.name();
            primaryValue = split[1];
            secondaryValue = split[0];
          } else if (hasProfile(profileId)) {
            int i2 = seed + 45;
            step = i2 % 128;
            state = ResponseHelper.RegistrationState.REGISTERED.name();
            if (i2 % 2 == 0) {
              int length = ((Object[]) null).length;
            }
          } else {
            state = ResponseHelper.RegistrationState.INITIALISED.name();
          }
          this.appConfig.register(profileId, state, primaryValue, secondaryValue);
          break;
        }
        default:
          monitorEvent.appendMessage(decodeChars('\ufb0a', 242, 14).intern());
          break;
      }
    } catch (StoreException e) {
      monitorEvent.appendMessage(e.getMessage());
      monitorEvent.fail();
      throw e;
    }
    monitorEvent.success();
  }

  /**
   * Does nothing when the marker preference is absent, so calling it again after a completed
   * migration leaves AppConfig untouched.
   */
  public final void migrate() throws MethodException {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.MIGRATE, false);
    this.preferences = this.context.getSharedPreferences(decodeChars('\0', 3, 17).intern(), Context.MODE_PRIVATE);
    boolean legacyDataPresent;
    if (this.preferences.getString(decodeChars('\0', 20, 12).intern(), null) != null) {
      int i1 = step + 21;
      seed = i1 % 128;
      legacyDataPresent = true;
    } else {
      legacyDataPresent = false;
    }
    if (legacyDataPresent) {
      try {
        MonitorEvent legacyEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.MIGRATE_LEGACY);
        SharedPreferences.Editor editor = this.preferences.edit();
        try {
          String secretsData = this.preferences.getString(decodeChars('\u0412', 32, 17).intern(), null);
          String profilesData = this.preferences.getString(decodeChars('\0', 49, 6).intern(), null);
          String extraProfilesData = this.preferences.getString(decodeChars('\u3d45', 55, 9).intern(), null);
          // Both lists are inverted so profile ids become keys: a value maps to its name, an id
          // seen twice keeps the name put last, and the extra list is merged after the first so it
          // wins.
          Map<String, String> profiles = new HashMap<>();
          Map<String, String> parsedProfiles = parsePairs(profilesData);
          if (parsedProfiles != null) {
            for (Map.Entry<String, String> entry : parsedProfiles.entrySet()) {
              int i1 = seed + 53;
              step = i1 % 128;
              profiles.put(entry.getValue(), entry.getKey());
              if (i1 % 2 == 0) {
                int length = ((Object[]) null).length;
              }
            }
          }
          Map<String, String> parsedExtraProfiles = parsePairs(extraProfilesData);
          if (parsedExtraProfiles != null) {
            for (Map.Entry<String, String> entry : parsedExtraProfiles.entrySet()) {
              profiles.put(entry.getValue(), entry.getKey());
            }
          }
          boolean failed;
          String lastProfile;
          Map<String, String> secrets = parsePairs(secretsData);
          // Without a secrets list the migration counts as failed; with a null cipherKey only the
          // event fails and failed stays false. Either way no profile is migrated, yet the legacy
          // keys below are still removed.
          if (secrets == null) {
            legacyEvent.appendMessage(decodeChars('\ude72', 64, 18).intern());
            legacyEvent.fail();
            failed = true;
            lastProfile = null;
          } else if (this.cipherKey == null) {
            legacyEvent.appendMessage(decodeChars('\0', 82, 12).intern());
            legacyEvent.fail();
            failed = false;
            lastProfile = null;
          } else {
            failed = false;
            lastProfile = null;
            for (String profileId : profiles.keySet()) {
              // A missing, undecipherable or empty secret skips only that profile and sets failed;
              // the remaining profiles still run.
              String secret = decipher(secrets.get(profileId));
              if (secret != null && !secret.isEmpty()) {
                MonitorEvent profileEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.MIGRATE_PROFILE, false);
                try {
                  // Nothing is written unless verify accepts the secret, yet lastProfile is set
                  // either way. rekey runs before the items, and the challenge file is deleted
                  // only after all four succeed, so a StoreException part way leaves it in place.
                  if (this.appConfig.verify(profileId, secret)) {
                    String challengeKey = readChallengeKey(profileId);
                    if (challengeKey != null) {
                      int i2 = step + 61;
                      seed = i2 % 128;
                      this.appConfig.rekey(profileId, challengeKey);
                    }
                    migrateItem(decodeChars('\0', 175, 17).intern(), profileId);
                    migrateItem(decodeChars('\u607e', 150, 11).intern(), profileId);
                    migrateItem(decodeChars('\u1c5d', 161, 14).intern(), profileId);
                    migrateItem(decodeChars('\0', 192, 19).intern(), profileId);
                    this.context.getFileStreamPath(profileId + decodeChars('\0', 256, 1).intern() + decodeChars('\uc9f5', 257, 12).intern()).delete();
                  }
                  lastProfile = profileId;
                } catch (StoreException e) {
                  profileEvent.appendMessage(e.getMessage());
                  profileEvent.fail();
                  throw e;
                }
              } else {
                legacyEvent.appendMessage(decodeChars('\0', 94, 29).intern() + profileId);
                failed = true;
              }
            }
          }
          // Only the last profile reached in HashMap iteration order is passed to forget, and only
          // when its id is non-empty.
          if (lastProfile != null) {
            int i2 = seed + 77;
            step = i2 % 128;
            if (i2 % 2 != 0) {
              if (!lastProfile.isEmpty()) {
                this.appConfig.forget(lastProfile);
              }
            } else {
              boolean empty = lastProfile.isEmpty();
              int quotient = 41 / 0;
              if (!empty) {
                this.appConfig.forget(lastProfile);
              }
            }
          }
          // Removing the legacy keys, the marker among them, makes later calls to migrate return
          // at once; apply writes asynchronously. This runs even when failed is set, so skipped
          // profiles are not tried again.
          editor.remove(decodeChars('\u385b', 277, 14).intern());
          editor.remove(decodeChars('\0', 291, 14).intern());
          editor.remove(decodeChars('\u607e', 150, 11).intern());
          editor.remove(decodeChars('\0', 49, 6).intern());
          editor.remove(decodeChars('\0', 20, 12).intern());
          editor.remove(decodeChars('\u136a', 305, 9).intern());
          editor.remove(decodeChars('\0', 314, 12).intern());
          editor.remove(decodeChars('\0', 326, 9).intern());
          editor.remove(decodeChars('\u0412', 32, 17).intern());
          editor.remove(decodeChars('\u085c', 335, 7).intern());
          editor.remove(decodeChars('\0', 342, 13).intern());
          editor.remove(decodeChars('\0', 175, 17).intern());
          editor.remove(decodeChars('\0', 192, 19).intern());
          editor.remove(decodeChars('\u1c5d', 161, 14).intern());
          editor.remove(decodeChars('\u3d45', 55, 9).intern());
          editor.apply();
          legacyEvent.success();
          // Skipped profiles surface as a MethodException only after cleanup has been applied and
          // the legacy event marked successful.
          if (failed) {
            throw new MethodException(decodeChars('\u0e3d', 123, 25).intern(), Monitor.Method.MIGRATE_LEGACY);
          }
          return;
        } catch (StoreException e) {
          legacyEvent.appendMessage(e.getMessage());
          legacyEvent.fail();
          throw e;
        }
      } catch (StoreException e) {
        monitorEvent.appendMessage(e.getMessage());
        monitorEvent.fail();
        throw new DetailException(e.getMessage(), Monitor.Method.MIGRATE,
            ResponseCodes.Code.RC_81_MIGRATION_FAILURE.getCode());
      }
    }
  }

  /** Decodes an obfuscated string from the character table. */
  private static String decodeChars(char from, int start, int count) {
    int i = seed + 109;
    step = i % 128;
    char[] cArr;
    int i2;
    if (i % 2 == 0) {
      cArr = new char[count];
      i2 = 1;
    } else {
      cArr = new char[count];
      i2 = 0;
    }
    while (i2 < count) {
      int i3 = seed + 73;
      step = i3 % 128;
      if (i3 % 2 == 0) {
        cArr[i2] = (char) (int) ((charTable[start << i2] & i2 - charKey) / from);
        i2 += 125;
        continue;
      }
      // Each output char is the table entry at start plus position, XORed with position times
      // charKey and with from, then narrowed to 16 bits.
      cArr[i2] = (char) (int) (charTable[start + i2] ^ i2 * charKey ^ from);
      i2++;
    }
    return new String(cArr);
  }

  /**
   * Reads the first 48 bytes of the profile's challenge file, which migrate deletes after its
   * items move. It transforms them with CipherBase under cipherKey and returns the SecretKeySpec
   * encoding in Base64. An IOException fails the event and gives null, so migrate skips rekey for
   * that profile.
   */
  private String readChallengeKey(String profileId) {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.RETRIEVE_CHALLENGE_KEY);
    String challengeKey = null;
    try {
      CipherBase cipherBase = new CipherBase(this.cipherKey);
      InputStream input = this.context.openFileInput(profileId + decodeChars('\0', 256, 1).intern() + decodeChars('\uc9f5', 257, 12).intern());
      byte[] encryptedKey = new byte[48];
      input.read(encryptedKey);
      input.close();
      byte[] keyBytes = cipherBase.process(encryptedKey);
      challengeKey = CryptoHelper.encodeBase64Default(new SecretKeySpec(keyBytes, decodeChars('\ubff8', 269, 8).intern()).getEncoded());
      monitorEvent.success();
    } catch (IOException e) {
      monitorEvent.appendMessage(e.getMessage());
      monitorEvent.fail();
    }
    int i = seed + 91;
    step = i % 128;
    return challengeKey;
  }
}
