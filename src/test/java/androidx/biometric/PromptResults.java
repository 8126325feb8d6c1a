package androidx.biometric;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Test helper: reports a result to the open BiometricPrompt through its view model, as the system prompt does.
 */
public final class PromptResults {
  private PromptResults() {
  }

  private static BiometricViewModel model(FragmentActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    return new ViewModelProvider(activity).get(BiometricViewModel.class);
  }

  /** The framework CancellationSignal that the open prompt was given. */
  public static android.os.CancellationSignal promptSignal(FragmentActivity activity) {
    return model(activity).getCancellationSignalProvider().getBiometricCancellationSignal();
  }

  public static void succeed(FragmentActivity activity) {
    BiometricViewModel model = model(activity);
    model.setAuthenticationResult(new BiometricPrompt.AuthenticationResult(
        model.getCryptoObject(), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void fail(FragmentActivity activity) {
    model(activity).setAuthenticationFailurePending(true);
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void error(FragmentActivity activity, int code, String message) {
    model(activity).setAuthenticationError(new BiometricErrorData(code, message));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
