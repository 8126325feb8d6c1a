package com.bravavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.biometrics.BiometricManager;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.PromptResults;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.ReactInstanceManager;

import mobi.ixrito.mobile.MainActivity;
import mobi.ixrito.mobile.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import testsupport.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class BiometricsModuleTest {
  private MainActivity activity;
  private ReactInstanceManager host;

  @Before
  public void setUp() {
    AndroidKeyStoreProvider.install();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  private PromiseImpl call(String method, Object... args) {
    PromiseImpl promise = new PromiseImpl();
    Object[] all = new Object[args.length + 1];
    System.arraycopy(args, 0, all, 0, args.length);
    all[args.length] = promise;
    host.invoke("Biometrics", method, all);
    return promise;
  }

  private PromiseImpl prompted(String method, Object... args) {
    PromiseImpl promise = call(method, args);
    PromptResults.succeed(activity);
    return promise;
  }

  @Test
  public void tokenSavedUnderThePromptIsReadBackAfterIt() {
    assertEquals(true, prompted("saveToken", "token-1").getValue());
    assertEquals("token-1", prompted("authenticate").getValue());
  }

  @Test
  public void profilesKeepTheirOwnTokens() {
    assertEquals(true, prompted("saveTokenByProfileId", "token-a", "a").getValue());
    assertEquals(true, prompted("saveTokenByProfileId", "token-b", "b").getValue());
    assertEquals("token-a", prompted("authenticateByProfileId", "a").getValue());
    assertEquals("token-b", prompted("authenticateByProfileId", "b").getValue());

    assertEquals(true, call("deleteTokenByProfileId", "a").getValue());
    assertNotNull(call("authenticateByProfileId", "a").getThrowable());
    assertEquals("token-b", prompted("authenticateByProfileId", "b").getValue());
  }

  @Test
  public void deletingWithoutProfileRemovesEverything() {
    prompted("saveTokenByProfileId", "token-a", "a");
    assertEquals(true, call("deleteTokenByProfileId", new Object[] {null}).getValue());
    assertNotNull(call("authenticateByProfileId", "a").getThrowable());

    prompted("saveToken", "token-1");
    assertEquals(true, call("deleteToken").getValue());
    assertNotNull(call("authenticate").getThrowable());
  }

  @Test
  public void readingWithNoStoredTokenRejects() {
    PromiseImpl promise = call("authenticate");
    assertNotNull(promise.getThrowable());
  }

  @Test
  public void promptErrorsRejectAndFailedAttemptsWait() {
    PromiseImpl cancelled = call("saveToken", "token-1");
    PromptResults.error(activity, BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Annuler");
    assertEquals("cancelled", cancelled.getCode());

    PromiseImpl failed = call("saveToken", "token-1");
    PromptResults.error(activity, BiometricPrompt.ERROR_LOCKOUT, "Trop d'essais");
    assertEquals("failure", failed.getCode());
    assertEquals("Trop d'essais", failed.getMessage());

    PromiseImpl retried = call("saveToken", "token-2");
    PromptResults.fail(activity);
    assertFalse(retried.isSettled());
    PromptResults.succeed(activity);
    assertEquals(true, retried.getValue());
  }

  @Test
  public void availabilityNeedsThePermission() {
    assertEquals(false, call("biometryAvailability").getValue());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_BIOMETRIC);
    assertEquals(true, call("biometryAvailability").getValue());
  }

  @Test
  public void registeredUnlessNoneEnrolled() {
    ShadowBiometricManager manager = Shadow.extract(activity.getSystemService(BiometricManager.class));
    manager.setCanAuthenticate(false);
    assertEquals(true, call("biometryRegistred").getValue());
    // Robolectric's manager answers a type that is no authenticator as the result itself.
    manager.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
    assertEquals(false, call("biometryRegistred").getValue());
  }

  @Test
  public void reportsTheAndroidTypeAndDatabase() {
    assertEquals("ANDROID_BIOMETRIC", call("biometricSupportedType").getValue());
    assertEquals("ANDROID", call("getBioHashDatabase").getValue());
  }
}
