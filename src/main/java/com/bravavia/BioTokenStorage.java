/*
 * Keeps biometric-protected tokens in shared preferences under two keys, "tokenBio" and
 * "encryptionIv", in one of two layouts: a single Base64 string when no profile id is given, or a
 * text map from profile id to Base64 value when one is. Encryption runs doFinal on a cipher
 * already unlocked by the prompt and stores the ciphertext with that cipher's IV, so a later
 * decrypt cipher can be set up with the same IV. Per-profile writes and deletes parse both maps,
 * change one entry and write them back, so both keys must stay in the same layout.
 */
package com.bravavia;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

class BioTokenStorage {

  private static final String TAG = "BioTokenStorage";

  /**
   * Token and IV go through one editor and one commit, so they are written together; commit
   * returns false when the write fails.
   */
  static private boolean storeTokenAndIv (
      SharedPreferences sgBiometricPrefs,
      String encodedToken,
      String encodedIv) {
    SharedPreferences.Editor editor = sgBiometricPrefs.edit();
    editor.putString("tokenBio", encodedToken);
    editor.putString("encryptionIv", encodedIv);
    return editor.commit();
  }

  static byte[] getIvBytes (
      SharedPreferences sgBiometricPrefs,
      String profilId) {
    String encryptionIvString = sgBiometricPrefs.getString("encryptionIv", "");
    byte[] encryptionIv;
    // With a profile id and a stored value, the IV text is read as a map and only that profile's
    // entry is decoded; otherwise the whole string is one legacy IV, and an empty stored value
    // decodes to an empty array.
    if (profilId != null && !encryptionIvString.isEmpty()) {
      Map<String, String> ivMap = BioTokenStorage.parseMap(encryptionIvString);
      String encodedIv = ivMap.get(profilId);
      encryptionIv = Base64.decode(encodedIv, Base64.NO_WRAP);
    } else {
      encryptionIv = Base64.decode(encryptionIvString, Base64.DEFAULT);
    }
    return encryptionIv;
  }

  static boolean encryptAndStore (
      String plainText,
      SharedPreferences sgBiometricPrefs,
      Cipher biometricAuthenticationCipher)
      throws IOException, BadPaddingException, IllegalBlockSizeException {
    // The IV must be read from the cipher here, because decrypting later needs the same IV and
    // this is the only place it is captured.
    byte[] encryptionIv = biometricAuthenticationCipher.getIV();
    byte[] dataToEncrypt = plainText.getBytes("UTF-8");
    byte[] encryptedData = biometricAuthenticationCipher.doFinal(dataToEncrypt);

    String encodedToken = Base64.encodeToString(encryptedData, Base64.DEFAULT);
    String encodedIv = Base64.encodeToString(encryptionIv, Base64.DEFAULT);
    return BioTokenStorage.storeTokenAndIv(sgBiometricPrefs, encodedToken, encodedIv);
  }

  /**
   * Two characters is the shortest serialized map, "{}", which parseMap turns into an empty map;
   * null or the empty default also give an empty map.
   */
  private static boolean isNotEmptyMap (String mapString) {
    return mapString != null && mapString.length() >= 2;
  }

  static boolean encryptAndStoreForProfile (
      String plainText,
      String profilId,
      SharedPreferences sgBiometricPrefs,
      Cipher biometricAuthenticationCipher)
      throws IOException, BadPaddingException, IllegalBlockSizeException {
    // A missing token entry reads as null and a missing IV entry as the empty string; parseMap
    // maps both to empty maps, so the first profile starts from scratch.
    String tokenMapString = sgBiometricPrefs.getString("tokenBio", null);
    String ivMapString = sgBiometricPrefs.getString("encryptionIv", "");

    byte[] encryptionIv = biometricAuthenticationCipher.getIV();
    Map<String, String> tokenMap = BioTokenStorage.parseMap(tokenMapString);
    Map<String, String> ivMap = BioTokenStorage.parseMap(ivMapString);

    byte[] dataToEncrypt = plainText.getBytes("UTF-8");
    byte[] encryptedData = biometricAuthenticationCipher.doFinal(dataToEncrypt);
    String encodedEncryptedData = Base64.encodeToString(encryptedData, Base64.NO_WRAP);

    String encodedIv = Base64.encodeToString(encryptionIv, Base64.NO_WRAP);

    // Putting into the existing maps replaces only this profile's entry and keeps every other
    // profile's token and IV.
    ivMap.put(profilId, encodedIv);
    tokenMap.put(profilId, encodedEncryptedData);

    String encodedToken = BioTokenStorage.serializeMap(tokenMap);
    String encodedIvs = BioTokenStorage.serializeMap(ivMap);

    return BioTokenStorage.storeTokenAndIv(sgBiometricPrefs, encodedToken, encodedIvs);
  }

  static String decryptToken (
      SharedPreferences sgBiometricPrefs,
      Cipher biometricAuthenticationCipher)
      throws IOException, BadPaddingException, IllegalBlockSizeException {
    byte[] encryptedBytes = Base64.decode(
        sgBiometricPrefs.getString("tokenBio", null),
        Base64.DEFAULT);
    byte[] decryptedBytes = biometricAuthenticationCipher.doFinal(encryptedBytes);
    Log.d(TAG, "Token successfully decrypted from shared preferences");
    return new String(decryptedBytes, "UTF-8");
  }

  static String decryptTokenForProfile (
      SharedPreferences sgBiometricPrefs,
      String profilId,
      Cipher biometricAuthenticationCipher)
      throws IOException, BadPaddingException, IllegalBlockSizeException {
    Map<String, String> tokenMap = BioTokenStorage.parseMap(sgBiometricPrefs.getString(
        "tokenBio",
        null));
    String encodedToken = tokenMap.get(profilId);
    byte[] encryptedBytes = Base64.decode(encodedToken, Base64.NO_WRAP);
    byte[] decryptedBytes = biometricAuthenticationCipher.doFinal(encryptedBytes);
    Log.d(TAG, "Token successfully decrypted from shared preferences");
    return new String(decryptedBytes, "UTF-8");
  }

  static boolean deleteAllTokens (SharedPreferences sgBiometricPrefs) {
    // Every stored token, for any profile, was encrypted with this one keystore key, so it is
    // removed first, then both preference entries.
    boolean success = BiometricsCrypto.deleteSecretKey();
    SharedPreferences.Editor editor = sgBiometricPrefs.edit();
    editor.putString("tokenBio", null);
    editor.putString("encryptionIv", null);
    editor.remove("tokenBio");
    editor.remove("encryptionIv");
    // commit sits left of && so it still runs when key deletion failed; the result is true only if
    // both steps succeeded.
    success = editor.commit() && success;
    Log.d(TAG, "tokenBio and encryptionIV successfully deleted from sgBiometricPrefs : " + success);
    return success;
  }

  static boolean deleteTokenForProfile (
      SharedPreferences sgBiometricPrefs,
      String profilId) {
    SharedPreferences.Editor editor = sgBiometricPrefs.edit();

    Map<String, String> tokenMap = BioTokenStorage.parseMap(sgBiometricPrefs.getString(
        "tokenBio",
        null));
    // The keystore key is kept here, so other profiles stay decryptable; if this was the last
    // entry, the map is written back as "{}".
    tokenMap.remove(profilId);
    editor.putString("tokenBio", BioTokenStorage.serializeMap(tokenMap));

    Map<String, String> ivMap = BioTokenStorage.parseMap(sgBiometricPrefs.getString(
        "encryptionIv",
        null));
    ivMap.remove(profilId);
    editor.putString("encryptionIv", BioTokenStorage.serializeMap(ivMap));

    boolean success = editor.commit();
    Log.d(
        TAG,
        "tokenBio and encryptionIV successfully deleted from sgBiometricPrefs profilId=" +
            profilId +
            " : " +
            success);

    return success;
  }

  /**
   * Writes entries as key:value joined by ", " inside braces, e.g. {a=v1, b=v2} gives "{a:v1,
   * b:v2}". Base64 values never contain ':' or ',', so parseMap can split them back apart.
   */
  private static String serializeMap (Map<String, String> tokenMap) {
    return tokenMap
        .keySet()
        .stream()
        .map((key) -> key + ":" + tokenMap.get(key))
        .collect(Collectors.joining(", ", "{", "}"));
  }

  /**
   * Strips the braces, splits on ',' then ':', drops pieces that are not exactly one key and one
   * value, and trims keys to undo serializeMap's space. Tracing "{a:v1, b:v2}": pieces "a:v1" and
   * " b:v2" give a→v1 and b→v2. Collectors.toMap throws IllegalStateException on a repeated key.
   */
  static Map<String, String> parseMap (String tokenMap) {
    if (BioTokenStorage.isNotEmptyMap(tokenMap)) {
      return Arrays
          .stream(tokenMap.substring(1, tokenMap.length() - 1).split(","))
          .map((t) -> t.split(":"))
          .filter((t) -> t.length == 2)
          .collect(Collectors.toMap((i) -> i[0].trim(), (i) -> i[1]));
    }
    return new HashMap<>();
  }
}
