/*
 * Bridges Android's fingerprint authentication callbacks to an IFingerprintCallback by turning
 * each system event into an SdkCommonResponse. The constructor fetches the FingerprintManager from
 * the context. authenticate() then starts a scan with a fresh CancellationSignal and registers
 * this object as the system callback, and cancelAuthentication() stops that scan through the same
 * signal. Errors also reset the authenticator through the SEAAuthFacade, while the error response
 * itself comes from createErrorResponse, which this class does not define. The service and
 * permission names are produced at run time by decodeString, using four static key chars.
 */
package com.alremex.bfi.sea.fingerprint2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.fingerprint.AuthCallbackContract;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import util.crypto.block.CharPairCipher;

@TargetApi(Build.VERSION_CODES.M)
public abstract class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback implements AuthCallbackContract {

	static {
		// The static initializer runs before any constructor, so these keys are already set when
		// the constructor's lookup calls decodeString.
		decodeKeyD = 43541;
		decodeKeyC = 4931;
		decodeKeyA = 27686;
		decodeKeyB = 49363;
	}

	private FingerprintManager fingerprintManager;
	private CancellationSignal cancelSignal;
	private Context context;
	protected IFingerprintCallback callback;
	protected SEAAuthFacade facade;

	public FingerprintAuthHandler(Context context, IFingerprintCallback callback, SEAAuthFacade facade) {
		this.context = context;
		this.fingerprintManager = (FingerprintManager) context
				.getSystemService(decodeString("").intern());
		this.callback = callback;
		this.facade = facade;

	}

	/**
	 * The facade is reset before the null check, so authenticator state is cleared even when no
	 * callback is registered; errMsgId is dropped and only the text reaches the response.
	 */
	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		facade.resetAuthenticator();
		SdkCommonResponse sdkResponse = createErrorResponse(errString.toString());
		if (callback != null) {
			callback.onAuthenticationError(sdkResponse);
		}
	}

	@Override
	public void onAuthenticationFailed() {
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		sdkResponse.setSdkReturnCode(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue());
		sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getTag());
		if (callback != null) {
			callback.onAuthenticationFailed(sdkResponse);
		}
	}

	/**
	 * Help hints reuse the AF_04 code but carry the system's help text as label, and go through
	 * onAuthenticationFailed, so callers can tell them from a rejection only by label.
	 */
	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		sdkResponse.setSdkReturnCode(CodeErrorHighLevel.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue());
		sdkResponse.setSdkReturnLabel(helpString.toString());
		if (callback != null) {
			callback.onAuthenticationFailed(sdkResponse);
		}
	}

	/**
	 * Clearing the signal makes a repeated call a no-op; a later authenticate() creates a new one.
	 */
	public final void cancelAuthentication() {
		if (cancelSignal != null) {
			cancelSignal.cancel();
			cancelSignal = null;
		}
	}

	/**
	 * Returns null when the permission check fails and this handler otherwise, so callers must
	 * check the result. A null handler argument makes the system deliver callbacks on the main
	 * looper, and onAuthenticationStart fires once the request is issued, before any finger is
	 * read.
	 */
	public final FingerprintAuthHandler authenticate(FingerprintManager.CryptoObject cryptoObject) {

		cancelSignal = new CancellationSignal();

		if (context.checkCallingOrSelfPermission(decodeString("").intern()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		} else {
			fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);
			if (callback != null) {
				callback.onAuthenticationStart();
			}
			return this;
		}

	}

	// Decrypts the encoded text two chars at a time; the first decrypted char holds the length.
	private static String decodeString(String encodedString) {
		char[] decodeArray = (encodedString != null) ? encodedString.toCharArray() : null;
		char[] decryptionKey = new char[decodeArray.length];
		char[] buffer = new char[2];
		// Pairs are copied through buffer and decrypted together; index i + 1 is read on every
		// step, so the input length must be even.
		for (int i = 0; i < decodeArray.length; i += 2) {
			buffer[0] = decodeArray[i];
			buffer[1] = decodeArray[i + 1];
			CharPairCipher.decrypt(buffer, decodeKeyC, decodeKeyA, decodeKeyB, decodeKeyD);
			decryptionKey[i] = buffer[0];
			decryptionKey[i + 1] = buffer[1];
		}
		return new String(decryptionKey, 1, decryptionKey[0]);
	}

	/**
	 * Key chars passed to CharPairCipher; written only in the static block.
	 */
	private static char decodeKeyD;
	private static char decodeKeyC;
	private static char decodeKeyA;
	private static char decodeKeyB;

}
