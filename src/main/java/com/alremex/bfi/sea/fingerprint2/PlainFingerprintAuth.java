/*
 * Concrete CipherFingerprintAuth that supplies the three responses. cancel stops authentication,
 * reports AF_07_AUTHENT_CANCELED and detaches the callback; createErrorResponse reports AF_05 with
 * the caller's message; createSuccessResponse wraps the decrypted text in a single key/value entry
 * whose key comes from decodeString2.
 */
package com.alremex.bfi.sea.fingerprint2;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;

import runtime.text.cipher.PairCipher;

import java.util.ArrayList;
import java.util.List;

public final class PlainFingerprintAuth extends CipherFingerprintAuth {
	
	// Counters driving the integrity checks below
	private static int sequenceCounter = 0;
	/**
	 * Key parts passed to PairCipher.decrypt in decodeString2 in the order C, A, B, D.
	 */
	private static char keyPartA = 0x9e4c;
	private static char keyPartB = 0x86ae;
	private static char keyPartC = 0x214b;
	private static char keyPartD = 0xc7a6;
	private static int checkCounter = 1;
	
	public PlainFingerprintAuth(final Context context, final IFingerprintCallback callback,
			final SEAAuthFacade seaAuthFacade,
			final byte[] cipherData) {
		super(context,callback,seaAuthFacade,cipherData);
	}

	@Override
	public final void cancel() {

		final SdkCommonResponse response = new SdkCommonResponse();
		// Authentication is cancelled even when no callback is registered.
		this.cancelAuthentication();

		if( this.callback != null ){
			int step = checkCounter + 19;
			sequenceCounter = step % 128;
			response.setSdkReturnCode(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getTag());
			this.callback.onAuthenticationFinish(response);
			// Clearing the callback makes repeat cancel calls, and the callback checks in
			// CipherFingerprintAuth, skip any further notification.
			this.callback = null;
			step = checkCounter + 81;
			sequenceCounter = step % 128;
		}
	}

	@Override
	public final SdkCommonResponse createErrorResponse(final String error) {
		final SdkCommonResponse response = new SdkCommonResponse();
		response.setSdkReturnCode(CodeErrorHighLevel.AF_05_FINGERPRINT_AUTHENTICATION_ERROR.getValue());
		// The label is the caller's error text, not the enum tag.
		response.setSdkReturnLabel(error);
		final int step = sequenceCounter + 69;
		checkCounter = step % 128;
		// With sequenceCounter at its initial 0, step is 69, which is odd, so this branch is
		// skipped.
		if (step % 2 == 0) {
			// Integrity trap: dereferences null on purpose
			((PlainFingerprintAuth) null).superHashCode();
		}
		return response;

	}

	@Override
	public final SdkCommonResponse createSuccessResponse(final String clearData) {
		final SdkCommonResponse response = new SdkCommonResponse();
		// The list always holds exactly one entry.
		final ArrayList<SdkDataResponse> sdkDataResponseList = new ArrayList<>();
		final SdkDataResponse sdkDataResponse = new SdkDataResponse();
		sdkDataResponse.setKey(decodeString2("").intern());
		// The decrypted text is stored unchanged as the value.
		sdkDataResponse.setValue(clearData);
		sdkDataResponseList.add(sdkDataResponse);
		response.setSdkDataResponseList(sdkDataResponseList);
		response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
		response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
		final int step = checkCounter + 63;
		sequenceCounter = step % 128;
		return response;
	}

	/**
	 * Same pairwise layout as decodeString3 in FingerprintRevokeAuth: PairCipher decrypts two
	 * chars at a time, the first decrypted char gives the length and the following chars form the
	 * text; only the key order differs.
	 */
	private static String decodeString2(String encoded) {
		final int step = checkCounter + 49;
		sequenceCounter = step % 128;
		char[] source = null;
		if (encoded != null) {
			final int convertStep = sequenceCounter + 11;
			checkCounter = convertStep % 128;
			source = encoded.toCharArray();
		}
		char[] decoded = new char[source.length];
		char[] pair = new char[2];
		// Each pass reads source[i + 1], so the input must have an even length.
		for (int i = 0; (i < source.length); i += 2) {
			final int loopStep = checkCounter + 47;
			sequenceCounter = loopStep % 128;
			pair[0] = source[i];
			pair[1] = source[(i + 1)];
			PairCipher.decrypt(pair, keyPartC, keyPartA, keyPartB, keyPartD);
			decoded[i] = pair[0];
			decoded[(i + 1)] = pair[1];
		}
		// The first decoded char holds the length of the text
		char length = decoded[0];
		String result = new String(decoded, 1, length);
		return result;
	}

	/**
	 * Plain parent hashCode, used as the target of the null-receiver call in createErrorResponse.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
