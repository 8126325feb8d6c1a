/*
 * Supplies the concrete responses for a fingerprint flow built on FingerprintRevokeAuth: success,
 * error and cancel results as SdkCommonResponse objects, plus removal of stored secrets through
 * the SEAAuthFacade. Cancelling stops any running scan, reports AF_07 through
 * onAuthenticationFinish and then drops the callback. uninstallSecrets turns facade failures into
 * return codes instead of throwing. The key name of the success entry is built at run time by
 * decodeString from a static table and seed.
 */
package com.alremex.bfi.sea.fingerprint2;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.network.ApiClientFactory;

import java.util.ArrayList;

public final class FingerprintResponseHandler extends FingerprintRevokeAuth {

	static {
		decodeTable = new char[]{};
		decodeSeed = -1417846449293779077L;

	}

	public FingerprintResponseHandler(Context context, IFingerprintCallback callback, SEAAuthFacade facade,
			ApiClientFactory apiClientFactory, String reason) {
		super(context, callback, facade, apiClientFactory, reason);
	}

	private static char[] decodeTable;
	private static long decodeSeed;

	// Decodes length chars of the table starting at start, mixing each with its index, the seed and the key.
	private static String decodeString(int start, int length, char keySeed) {
		char[] decodedString = new char[length];
		for (int index = 0; index < length; index++) {
			// Each char XORs the table entry with index * seed, computed in long and cut to char
			// by the cast, and with keySeed, so one table slice decodes differently per key; start
			// + length must stay within the table.
			decodedString[index] = (char) (decodeTable[start + index] ^ index * decodeSeed ^ keySeed);
		}
		return new String(decodedString);
	}

	/**
	 * The scan is cancelled first, then the finish is reported, then the callback is cleared, so a
	 * second cancel() sends no second finish and later events that check callback are ignored.
	 */
	@Override
	public final void cancel() {
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		cancelAuthentication();
		sdkResponse.setSdkReturnCode(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getValue());
		sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getTag());
		if (callback != null) {
			callback.onAuthenticationFinish(sdkResponse);
			callback = null;
		}
	}

	/**
	 * AF_05 with the caller's message as label; unlike success, no data list is attached.
	 */
	@Override
	public final SdkCommonResponse createErrorResponse(final String errorMsg) {
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		sdkResponse.setSdkReturnCode(CodeErrorHighLevel.AF_05_FINGERPRINT_AUTHENTICATION_ERROR.getValue());
		sdkResponse.setSdkReturnLabel(errorMsg);
		return sdkResponse;
	}

	/**
	 * A null key yields ERROR_TECHNICAL without touching the facade. If deleteIdentifierKey
	 * throws, markNotRegistered is skipped: ValidationException maps to ERROR_TECHNICAL, and
	 * DetailException maps to ERROR_SDK_INTEGRITY with the exception's detail as label.
	 */
	@Override
	protected final SdkCommonResponse uninstallSecrets(final String encryptedKey) {
		SdkCommonResponse response = new SdkCommonResponse();
		try {
			if (encryptedKey != null) {
				facade.deleteIdentifierKey(encryptedKey);
				facade.markNotRegistered();
				response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
				response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
			} else {
				response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
				response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
			}
		} catch (ValidationException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} catch (DetailException ex) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
			response.setSdkReturnLabel(ex.getDetail());
		}
		return response;

	}

	/**
	 * Wraps data in a one-entry list whose key is the 10-char string decoded from table offset 0;
	 * the value is stored as given, null included.
	 */
	@Override
	public final SdkCommonResponse createSuccessResponse(final String data) {
		final SdkCommonResponse sdkResponse = new SdkCommonResponse();
		final ArrayList<SdkDataResponse> resultList = new ArrayList<>();
		final SdkDataResponse sdkDataResponse = new SdkDataResponse();
		sdkDataResponse.setKey(decodeString(0, 10, '\u5c59').intern());
		sdkDataResponse.setValue(data);
		resultList.add(sdkDataResponse);
		sdkResponse.setSdkDataResponseList(resultList);
		sdkResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
		sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
		return sdkResponse;
	}

}
