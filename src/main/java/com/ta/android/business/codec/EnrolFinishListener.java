package com.ta.android.business.codec;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.protocol.IFidoBiometryCallback;

/**
 * Generates the callback to the enrol process when the enrolment finishes
 */
final class EnrolFinishListener implements
		sesameTouch.OnSTEnrolFinishListener {

	private IFidoBiometryCallback callback;

	/**
	 * This finish listener will provide the {@link IFidoBiometryCallback} with the finish notification
	 * @param callback Callback to be notified of the result
	 */
	EnrolFinishListener(IFidoBiometryCallback callback) {
		this.callback = callback;
	}

	@Override
	public void STEnrolFinish(int code) {
		final SdkResultCode resultCode = SdkResultCode.fromCode(code);
		final SdkCommonResponse resp = new SdkCommonResponse(resultCode);
		if (SdkResultCode.ST_OK.equals(resultCode)) {
			callback.onSuccess(resp);
		} else {
			callback.onError(resp);
		}
	}
}
