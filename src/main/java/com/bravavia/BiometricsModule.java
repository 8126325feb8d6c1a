/*
 * Exposes biometric token storage to JavaScript as the native module "Biometrics". Each save or
 * read call opens a prompt through BiometricsHandler, with a cipher supplier and callbacks bound
 * to that call's promise, so the promise settles only when the prompt succeeds or errors. Calls
 * without a profile id use the single-token layout, and the ByProfileId calls use the per-profile
 * maps. All calls share one private preferences file, opened in the constructor.
 */
package com.bravavia;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import androidx.core.content.ContextCompat;

public class BiometricsModule extends ReactContextBaseJavaModule {
  private static final String NAME = "Biometrics";
  private static final String TAG = "BiometricsModule";
  private static final String ONEPLUS_6T = "ONEPLUS A6013";
  private static final String ONEPLUS_7T = "HD1905";
  /**
   * Holds the stored tokens and IVs; read and written only through BioTokenStorage.
   */
  private SharedPreferences sgBiometricPrefs;

  public BiometricsModule (ReactApplicationContext reactContext) {
    super(reactContext);
    sgBiometricPrefs = reactContext.getSharedPreferences("SgBiometricPrefs", Context.MODE_PRIVATE);
  }

  @Override
  public String getName () {
    return NAME;
  }

  /**
   * Reports false on the two device models named by the constants above.
   */
  private boolean isDeviceAllowed () {
    return !Build.MODEL.equals(ONEPLUS_6T) && !Build.MODEL.equals(ONEPLUS_7T);
  }

  private boolean isPermissionGranted () {
    return ContextCompat.checkSelfPermission(
        getReactApplicationContext(),
        Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED;
  }

  private boolean isSdkVersionSupported () {
    // O_MR1 is API level 27.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
  }

  @ReactMethod
  public void authenticate (final Promise promise) {
    // A null profile id builds the decrypt cipher from the legacy IV and reads the single token
    // entry.
    BiometricsHandler.showPrompt(
        (FragmentActivity) getCurrentActivity(),
        () -> BiometricsHandler.getDecryptCipher(sgBiometricPrefs, promise, null),
        (errorCode, errString) -> BiometricsHandler.rejectOnError(errorCode, errString, promise),
        (cipher) -> BiometricsHandler.readToken(sgBiometricPrefs, null, cipher, promise),
        () -> BiometricsHandler.logNotRecognized(promise));
  }

  @ReactMethod
  public void authenticateByProfileId (String profilId, final Promise promise) {
    BiometricsHandler.showPrompt(
        (FragmentActivity) getCurrentActivity(),
        () -> BiometricsHandler.getDecryptCipher(sgBiometricPrefs, promise, profilId),
        (errorCode, errString) -> BiometricsHandler.rejectOnError(errorCode, errString, promise),
        (cipher) -> BiometricsHandler.readToken(sgBiometricPrefs, profilId, cipher, promise),
        () -> BiometricsHandler.logNotRecognized(promise));
  }

  @ReactMethod
  public void biometricSupportedType (Promise promise) {
    promise.resolve("ANDROID_BIOMETRIC");
  }

  @ReactMethod
  public void biometryAvailability (Promise promise) {
    // True only when all three checks pass: API level, USE_BIOMETRIC permission and an allowed
    // model.
    promise.resolve(isSdkVersionSupported() && isPermissionGranted() && isDeviceAllowed());
  }

  @ReactMethod
  public void biometryRegistred (Promise promise) {
    // Only the none-enrolled status gives false; other results, such as missing hardware, still
    // resolve true.
    promise.resolve(BiometricManager
        .from(getReactApplicationContext())
        .canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
  }

  @ReactMethod
  public void deleteToken (Promise promise) {
    try {
      // This also deletes the keystore key, so the tokens of every profile are lost, not only the
      // legacy one.
      promise.resolve(BioTokenStorage.deleteAllTokens(sgBiometricPrefs));
    } catch (Exception e) {
      Log.w(TAG, "An error occurred during deleteToken");
      promise.reject(e);
    }
  }

  @ReactMethod
  public void deleteTokenByProfileId (String profilId, Promise promise) {
    try {
      // A null profile id falls back to deleting everything, the keystore key included.
      boolean result = profilId != null ? BioTokenStorage.deleteTokenForProfile(sgBiometricPrefs, profilId) : BioTokenStorage.deleteAllTokens(sgBiometricPrefs);
      promise.resolve(result);
    } catch (Exception e) {
      Log.w(TAG, "An error occurred during deleteTokenByProfileId");
      promise.reject(e);
    }
  }

  @ReactMethod
  public void getBioHashDatabase (Promise promise) {
    promise.resolve("ANDROID");
  }

  @ReactMethod
  public void saveToken (String token, Promise promise) {
    // The encrypt cipher is built first, which creates the key if none exists; the token is stored
    // only after the scan succeeds.
    BiometricsHandler.showPrompt(
        (FragmentActivity) getCurrentActivity(),
        () -> BiometricsHandler.getEncryptCipher(promise),
        (errorCode, errString) -> BiometricsHandler.rejectOnError(errorCode, errString, promise),
        (cipher) -> BiometricsHandler.storeToken(sgBiometricPrefs, null, token, cipher, promise),
        () -> BiometricsHandler.logNotRecognized(promise));
  }

  @ReactMethod
  public void saveTokenByProfileId (String token, String profilId, Promise promise) {
    BiometricsHandler.showPrompt(
        (FragmentActivity) getCurrentActivity(),
        () -> BiometricsHandler.getEncryptCipher(promise),
        (errorCode, errString) -> BiometricsHandler.rejectOnError(errorCode, errString, promise),
        (cipher) -> BiometricsHandler.storeToken(
            sgBiometricPrefs,
            profilId,
            token,
            cipher,
            promise),
        () -> BiometricsHandler.logNotRecognized(promise));
  }
}
