/*
 * Wraps the platform BiometricPrompt so that its authentication events become SdkCommonResponse
 * objects sent to an IFingerprintCallback. A caller creates a subclass and calls authenticate.
 * That call checks a permission, builds the prompt from an optional configuration and starts it,
 * and the prompt then drives the onAuthentication* methods on a single-thread executor. The
 * facade's authenticator is reset on error and on the negative button, and building error
 * responses is left to subclasses through AuthCallbackContract. cancelAuthentication stops the
 * running prompt through the shared CancellationSignal.
 */
package com.alremex.bfi.sea.fingerprint3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.biometric.R;

import com.alremex.bfi.sea.fingerprint.AuthCallbackContract;
import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.P)
public abstract  class AuthPromptHandler extends BiometricPrompt.AuthenticationCallback implements AuthCallbackContract {

    private BiometricPrompt biometricPrompt;
    /**
     * Replaced by each authenticate call and cleared by cancelAuthentication, so it only ever
     * refers to the most recent prompt.
     */
    private CancellationSignal cancellationSignal;

    // Communication
    private Context context;
    /**
     * May be null; every use in these classes checks it first, and subclasses may set it to null
     * to silence further events.
     */
    protected IFingerprintCallback callback;
    protected SEAAuthFacade facade;

    public AuthPromptHandler(Context context, IFingerprintCallback callback, SEAAuthFacade facade) {
        this.context = context;
        this.callback = callback;
        this.facade = facade;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        SdkCommonResponse response;

        // The authenticator is reset before reporting; the label is the platform's error text,
        // while the numeric errorCode is not passed on.
        facade.resetAuthenticator();
        response = createErrorResponse(errString.toString());

        if (callback != null) {
            callback.onAuthenticationError(response);
        }

    }

    @Override
    public void onAuthenticationFailed() {
        SdkCommonResponse response = new SdkCommonResponse();
        // A rejected fingerprint does not end the prompt, so this reports AF_04 through
        // onAuthenticationFailed without resetting the authenticator.
        response.setSdkReturnCode(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getTag());

        if (callback != null) {
            callback.onAuthenticationFailed(response);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        SdkCommonResponse response = new SdkCommonResponse();
        // Help hints reuse the AF_04 code and the failed-callback path, but carry the platform's
        // hint text as the label instead of the code's tag.
        response.setSdkReturnCode(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue());
        response.setSdkReturnLabel(helpString.toString());

        if (callback != null) {
            callback.onAuthenticationFailed(response);
        }
    }

    /**
     * Returns this handler once the prompt is started, or null when the permission check fails; in
     * that case no prompt is shown and the callback receives nothing.
     */
    public final AuthPromptHandler authenticate(BiometricPrompt.CryptoObject cryptoObject, BiometricPromptConfiguration configuration) {
        cancellationSignal = new CancellationSignal();

        if (context.checkCallingOrSelfPermission(decodeObfuscatedString((byte) 37, (short) 0, -15, 1411662435, -1772364649).intern()) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // A new single-thread executor per call runs both the negative-button listener and the
        // authentication callbacks, so those never run at the same time.
        ExecutorService uiExecutor = Executors.newSingleThreadExecutor();
        // Defaults are a library string resource for the title, empty subtitle and description,
        // and the platform cancel string for the button.
        String title = context.getResources().getString(R.string.abc_searchview_description_submit);
        String subtitle = "";
        String description = "";
        String NEGATIVE_BUTTON_TEXT = context.getResources().getString(android.R.string.cancel);

        // A configuration field overrides its default only when it is non-null and non-empty; for
        // example, title "Pay" with an empty subtitle gives title "Pay" and subtitle "".
        if (configuration != null) {
            String myTitle = configuration.getTitle();
            String mySubtitle = configuration.getSubtitle();
            String myDescription = configuration.getDescription();
            String myNegative = configuration.getNegativeButton();

            if (myTitle != null && !myTitle.isEmpty()) {
                title = myTitle;
            }

            if (mySubtitle != null && !mySubtitle.isEmpty()) {
                subtitle = mySubtitle;
            }

            if (myDescription != null && !myDescription.isEmpty()) {
                description = myDescription;
            }

            if (myNegative != null && !myNegative.isEmpty()) {
                NEGATIVE_BUTTON_TEXT = myNegative;
            }
        }

        biometricPrompt  = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButton(NEGATIVE_BUTTON_TEXT, uiExecutor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button ends the flow with AF_07 through
                        // onAuthenticationFinish; the authenticator is reset only when a callback
                        // is present.
                        SdkCommonResponse response = new SdkCommonResponse();
                        response.setSdkReturnCode(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getValue());
                        response.setSdkReturnLabel(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getTag());

                        if (callback != null) {
                            facade.resetAuthenticator();
                            callback.onAuthenticationFinish(response);
                        }
                    }
                })
                .build();

        // The handler itself receives the results, and the cipher of cryptoObject comes back in
        // the success result for subclasses to use.
        biometricPrompt.authenticate(cryptoObject, cancellationSignal, uiExecutor, this);

        // Sent only after the prompt has been asked to authenticate, so a failure while building
        // the prompt produces no start event.
        if (callback != null) {
            callback.onAuthenticationStart();
        }

        return this;
    }

    /**
     * Cancels only if a prompt was started and its signal is still held, then drops the signal so
     * a repeated call does nothing.
     */
    public final void cancelAuthentication() {

		if(cancellationSignal == null) {
		} else {
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
	}

	private static int stateSeed = 1772364649;
	private static byte[] encodedBytes = {};
	private static short[] encodedShorts;
	private static int offsetShift = 14;
	private static int xorKey = -1411662338;

	// Decodes an obfuscated string from the static tables.
	private static String decodeObfuscatedString(byte firXor, short secXor, int len, int xorkey2, int xorIndex)
	{
		StringBuilder tagBuf = new StringBuilder();
		// The length is len plus offsetShift; only when that sum is -1 is the length read from the
		// table at stateSeed + xorIndex instead.
		int tagLen = len + offsetShift;
		boolean hasExtraKey = tagLen == -1;
		if(hasExtraKey) {
			if(encodedBytes != null) {
				tagLen = (byte)(encodedBytes[stateSeed + xorIndex] + offsetShift);
			} else {
				tagLen = (short)(encodedShorts[stateSeed + xorIndex] + offsetShift);
			}
		}

		// A zero or negative length yields an empty string.
		if(tagLen <= 0) {
			return tagBuf.toString();

		}
		// Starting index for walking the table backwards; each later character adds one table
		// value, offset by secXor and xored with firXor, to the running key.
		int i = xorIndex + tagLen - 2 + stateSeed + (hasExtraKey ? 1 : 0);
		// The first character comes from the two keys alone, with no table lookup.
		char key = (char)(xorkey2 + xorKey);
		tagBuf.append(key);

		for(int loop = 1; loop < tagLen; loop++) {

			if(encodedBytes != null) {
				key += (byte)(encodedBytes[i] + secXor) ^ firXor;
			} else {
				key += (short)(encodedShorts[i] + secXor) ^ firXor;
			}
			i--;

			tagBuf.append(key);
		}
		return tagBuf.toString();
	}
}
