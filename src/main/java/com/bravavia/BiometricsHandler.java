/*
 * Runs one biometric prompt around a keystore cipher and routes its outcome to a React Native
 * promise. showPrompt takes a cipher supplier and three callbacks. The cipher is wrapped in a
 * CryptoObject so that a successful scan unlocks it, and the success callback then decrypts or
 * encrypts the token through BioTokenStorage. The other static helpers are what those callbacks
 * are made of: they build ciphers, turn prompt errors into rejections, and resolve the promise
 * with the token or with the store result.
 */
package com.bravavia;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;

import javax.crypto.Cipher;

class BiometricsHandler {

  private static final String TAG = "BiometricsHandler";

  public interface AuthFailedListener {
    void onFailed ();
  }

  public interface AuthErrorListener {
    void onError (int errorCode, CharSequence errString);
  }

  public interface CipherSuccessListener {
    void onSucceeded (Cipher cipher);
  }

  /**
   * Returning null means no prompt is shown.
   */
  public interface CipherProvider {
    Cipher getCipher ();
  }

  /**
   * Built once and shared by all prompts. Without device-credential fallback a negative button
   * label is needed; tapping it ends in ERROR_NEGATIVE_BUTTON, which rejectOnError reports as
   * "cancelled".
   */
  private static final BiometricPrompt.PromptInfo promptInfo;

  static {
    BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
    builder.setTitle("Authentification");
    builder.setSubtitle("Authentification requise pour continuer");
    builder.setDescription(
        "Cette application utilise l'authentification biométrique pour protéger vos données");
    builder.setNegativeButtonText("Annuler");
    promptInfo = builder.build();
  }

  static void showPrompt (
      FragmentActivity activity,
      CipherProvider cipherProvider,
      AuthErrorListener authErrorListener,
      CipherSuccessListener cipherSuccessListener,
      AuthFailedListener authFailedListener) {

    BiometricPrompt biometricPrompt = new BiometricPrompt(
        activity,
        new MainThreadExecutor(),
        new BiometricPrompt.AuthenticationCallback() {
          @Override
          public void onAuthenticationError (int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            authErrorListener.onError(errorCode, errString);
          }

          @Override
          public void onAuthenticationSucceeded (BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // Only a result that carries the cipher reaches the listener, because that unlocked
            // cipher is what runs doFinal.
            if (result.getCryptoObject() != null && result.getCryptoObject().getCipher() != null) {
              cipherSuccessListener.onSucceeded(result.getCryptoObject().getCipher());
            }
          }

          @Override
          public void onAuthenticationFailed () {
            super.onAuthenticationFailed();
            authFailedListener.onFailed();
          }
        });

    Cipher biometricAuthenticationCipher = cipherProvider.getCipher();

    // When building the cipher fails, the supplier has already rejected the promise and returned
    // null, so this branch only logs.
    if (biometricAuthenticationCipher != null) {
      // authenticate is run on the UI thread, and an IllegalArgumentException from it is only
      // logged.
      UiThreadUtil.runOnUiThread(() -> {
        try {
          biometricPrompt.authenticate(
              promptInfo,
              new BiometricPrompt.CryptoObject(biometricAuthenticationCipher));
        } catch (IllegalArgumentException ex) {
          Log.d(TAG, "CryptoObject or promptInfo can not be null");
        }
      });
    } else {
      Log.e(TAG, "biometricAuthenticationCipher is null");
    }
  }

  /**
   * Only logs, leaving the promise for the success or error callback to settle.
   */
  static void logNotRecognized (Promise promise) {
    Log.d(TAG, "Biometric not recognized");
  }

  /**
   * A failure while building the cipher rejects the promise at once and returns null, which makes
   * showPrompt skip the prompt.
   */
  static Cipher getDecryptCipher (
      SharedPreferences sgBiometricPrefs,
      Promise promise,
      String profilId) {
    Cipher cipher = null;
    try {
      cipher = BiometricsCrypto.createDecryptCipher(sgBiometricPrefs, profilId);
    } catch (Exception e) {
      promise.reject(e);
    }
    return cipher;
  }

  static Cipher getEncryptCipher (Promise promise) {
    Cipher cipher = null;
    try {
      cipher = BiometricsCrypto.createEncryptCipher();
    } catch (Exception e) {
      promise.reject(e);
    }
    return cipher;
  }

  /**
   * Only the negative button gives code "cancelled"; every other error, such as lockout or a
   * system cancel, rejects with "failure" and the platform's message.
   */
  static void rejectOnError (int errorCode, CharSequence errString, Promise promise) {
    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
      Log.d(TAG, "Biometric negative button pressed");
      promise.reject("cancelled", errString.toString());
    } else {
      Log.w(
          TAG,
          "An unrecoverable authentication error occurred, errorCode=" +
              errorCode +
              ", errString=" +
              errString.toString());
      promise.reject("failure", errString.toString());
    }
  }

  /**
   * Runs after a successful scan with the unlocked decrypt cipher; a profile id selects the
   * per-profile map and null selects the single legacy token. Any decrypt error rejects the
   * promise.
   */
  static void readToken (
      SharedPreferences sgBiometricPrefs,
      String profilId,
      Cipher biometricAuthenticationCipher,
      Promise promise) {
    Log.d(TAG, "Biometric recognized successfully");
    String token;
    try {
      Log.d(TAG, "Try reading bio token from storage");
      if (profilId != null) {
        token = BioTokenStorage.decryptTokenForProfile(
            sgBiometricPrefs,
            profilId,
            biometricAuthenticationCipher);
      } else {
        token = BioTokenStorage.decryptToken(sgBiometricPrefs, biometricAuthenticationCipher);
      }
      Log.d(TAG, "Bio token successfully retrieved !");
      promise.resolve(token);
    } catch (Exception e) {
      Log.w(TAG, "An error occurred during BioTokenStorage.getToken");
      promise.reject(e);
    }
  }

  /**
   * Same split as readToken; the promise resolves with the commit result, so false means
   * encryption worked but the preferences write failed.
   */
  static void storeToken (
      SharedPreferences sgBiometricPrefs,
      String profilId,
      String token,
      Cipher biometricAuthenticationCipher,
      Promise promise) {
    Log.d(TAG, "Biometric recognized successfully");
    try {
      boolean success;
      if (profilId != null) {
        success = BioTokenStorage.encryptAndStoreForProfile(
            token,
            profilId,
            sgBiometricPrefs,
            biometricAuthenticationCipher);
      } else {
        success = BioTokenStorage.encryptAndStore(
            token,
            sgBiometricPrefs,
            biometricAuthenticationCipher);
      }
      Log.d(TAG, "Token & IV stored in shared preferences ? " + success);
      promise.resolve(success);
    } catch (Exception e) {
      Log.w(TAG, "An error occurred during BioTokenStorage.saveToken");
      promise.reject(e);
    }
  }
}
