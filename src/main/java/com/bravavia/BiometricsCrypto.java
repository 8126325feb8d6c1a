/*
 * Manages one AES key in the Android keystore under the alias "tokenBioSecretKey", shared by every
 * stored token, and builds AES/CBC/PKCS7 ciphers from it. The encrypt path creates the key on
 * first use and replaces it when the keystore reports it permanently invalidated; the decrypt path
 * takes the IV that BioTokenStorage saved. Because the key requires user authentication, the
 * returned ciphers only become usable once a biometric prompt unlocks them.
 */
package com.bravavia;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@TargetApi(Build.VERSION_CODES.N)
class BiometricsCrypto {

  private static final String TAG = "BiometricsCrypto";

  /**
   * Deleting the key makes every token saved under it undecryptable; false is returned when one of
   * the caught exceptions occurs.
   */
  static boolean deleteSecretKey () {
    try {
      // Ouvrir le KeyStore
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // load(null) must come before any access; the Android keystore takes no stream or password.
      keyStore.load(null);
      // Supprimer la clé du KeyStore
      keyStore.deleteEntry("tokenBioSecretKey");
      return true;
    } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException e) {
      Log.e(TAG, "Error when delete bio secret key from keystore", e);
      return false;
    }
  }

  private static SecretKey getOrCreateSecretKey ()
      throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException, UnrecoverableKeyException {
    // Tentative de chargement de la clé stockée (si elle existe)
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);

    SecretKey existingKey = (SecretKey) keyStore.getKey("tokenBioSecretKey", null);
    if (existingKey != null) {
      return existingKey;
    }

    // Génération d'une nouvelle clé
    KeyGenerator keyGenerator = KeyGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_AES,
        "AndroidKeyStore");

    // The purposes, CBC mode and PKCS7 padding match the "AES/CBC/PKCS7Padding" transformation
    // used by both cipher builders. User authentication is required on each use, which is why
    // ciphers are handed to the prompt as a CryptoObject.
    KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
        "tokenBioSecretKey",
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(
        KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).setUserAuthenticationRequired(
        true).build();

    keyGenerator.init(keySpec);
    return keyGenerator.generateKey();
  }

  static Cipher createEncryptCipher ()
      throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, UnrecoverableKeyException, CertificateException, KeyStoreException, IOException {
    try {
      // Récupération de la clé existante ou création d'une nouvelle clé
      SecretKey secretKey = BiometricsCrypto.getOrCreateSecretKey();
      // Initialisation du cipher
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      // No IV is passed in encrypt mode: the keystore picks a random one, which BioTokenStorage
      // later reads back from the cipher.
      cipher.init(Cipher.ENCRYPT_MODE, secretKey);
      return cipher;

    } catch (KeyPermanentlyInvalidatedException e) {
      Log.w(TAG, "invalid key in keystore, try to generate a new one", e);
      // After deletion the method calls itself again, and getOrCreateSecretKey then finds no key
      // and generates a fresh one.
      Log.i(TAG, "secret key deleted ? " + BiometricsCrypto.deleteSecretKey());
      return BiometricsCrypto.createEncryptCipher();
    }
  }

  static Cipher createDecryptCipher (
      SharedPreferences sgBiometricPrefs,
      String profilId)
      throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
    // Exceptions here, including an invalidated key, propagate to getDecryptCipher, which rejects
    // the promise.
    byte[] encryptionIv = BioTokenStorage.getIvBytes(sgBiometricPrefs, profilId);
    // Récupération de la clé
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    SecretKey secretKey = (SecretKey) keyStore.getKey("tokenBioSecretKey", null);

    // Initialisation du cipher
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
    // The IV must be the one stored when this token was encrypted, for this profile or for the
    // legacy token when profilId is null.
    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptionIv));
    return cipher;
  }
}
