/*
 * Concrete handler that completes the contract: cancellation, error responses, and success
 * responses that carry the decrypted value under a single key. cancel stops the prompt, sends
 * AF_07 and then clears the callback, so later events from this handler reach no one.
 */
package com.alremex.bfi.sea.fingerprint3;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;

import support.strings.codec.CharDecoder;

import java.util.ArrayList;

public final class SdkAuthCallback extends DecryptingAuthCallback {

	public SdkAuthCallback(Context context, IFingerprintCallback callback, SEAAuthFacade facade, byte[] cipherData) {
        super(context, callback, facade, cipherData);
	}

	@Override
	public final void cancel() {
		SdkCommonResponse response = new SdkCommonResponse();

		// Cancelling before reporting means the prompt is already stopped by the time the callback
		// hears AF_07.
		cancelAuthentication();

		response.setSdkReturnCode((CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getValue()));
		response.setSdkReturnLabel(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getTag());
		if(callback != null) {

			callback.onAuthenticationFinish(response);
			// With the callback cleared, the null checks in the parent classes make a second
			// cancel, and any later prompt event, silent.
			callback = (null);

		}
	}

	@Override
	public final SdkCommonResponse createErrorResponse(String label) {
		SdkCommonResponse response = new SdkCommonResponse();
		// Every error shares the AF_05 code; only the label, taken from the platform's error text,
		// varies.
		response.setSdkReturnCode((CodeErrorHighLevel.AF_05_FINGERPRINT_AUTHENTICATION_ERROR.getValue()));
		response.setSdkReturnLabel(label);
		return response;
	}

	@Override
	public final SdkCommonResponse createSuccessResponse(String value) {
		SdkCommonResponse response = new SdkCommonResponse();
		// The data list holds exactly one entry, keyed by the result of decodeString, with the
		// decrypted text as its value.
		ArrayList<SdkDataResponse> responseList = new ArrayList<SdkDataResponse>();
		SdkDataResponse dataResponse = new SdkDataResponse();

		dataResponse.setKey(decodeString("").intern());
		dataResponse.setValue(value);

		responseList.add(dataResponse);

		response.setSdkDataResponseList(responseList);
		response.setSdkReturnCode((CodeErrorHighLevel.OK.getValue()));
		response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

		return response;
	}

	/**
	 * Seed passed to CharDecoder and mixed into every character after the first four.
	 */
	private static long keyLong = 9039351283857921688L;

	// Decodes an obfuscated string with the static key.
	private static String decodeString(String s) {
		char[] encChar = null;

		// Null input skips toCharArray and hands null on to CharDecoder.
		if (s != null) {
			encChar = s.toCharArray();
		}

		long seedVal = (long)keyLong;
		encChar = CharDecoder.decode(seedVal, encChar);

		/* The first four chars hold the key; the rest are encoded. */
		for (int i = 4; i < encChar.length; i++) {
			// Each char from index 4 onward is xored with one of the first four chars, chosen by i
			// % 4, and with (i - 4) * seedVal cut to a char; for example, index 5 uses char 1 and
			// seedVal once.
			int keyIndex = i % 4;
			encChar[i] = (char)((int)encChar[i] ^ (int)encChar[keyIndex] ^ (i - 4) * seedVal);
		}
		// Drops the first four chars, so the result is four shorter than the decoded array.
		return new String(encChar, 4, encChar.length - 4);
	}

}
