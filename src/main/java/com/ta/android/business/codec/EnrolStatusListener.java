/*
 * Turns each enrolment status code from the fingerprint reader into one call on the biometry
 * callback. Both the authentication and enrolment remove-finger statuses go to removeFinger, and
 * any status with no matching case is reported through onError.
 */
package com.ta.android.business.codec;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.sync.status.EnrolStatus;
import com.ta.android.protocol.IFidoBiometryCallback;

/**
 * Listener to support the Biometry (sesameTouch) feedback
 */
final class EnrolStatusListener implements
		sesameTouch.OnSTEnrolStatusListener {

	private IFidoBiometryCallback callback;

	EnrolStatusListener(IFidoBiometryCallback callback) {
		this.callback = callback;
	}

	@Override
	public void STEnrolStatus(int statusCode) {
		// Starts as OK and is changed only on the two error paths.
		SdkCommonResponse resp = new SdkCommonResponse(Code.RC_00_OK);
		EnrolStatus status = EnrolStatus.fromValue(statusCode);
		if (status != null) {
			switch (status) {
			case ST_AUTHENT_PUT_FINGER:
				callback.putEnrolledFinger(resp);
				break;
			case ST_AUTHENT_REMOVE_FINGER:
			case ST_ENROL_REMOVE_FINGER:
				callback.removeFinger(resp);
				break;
			case ST_ENROL_PUT_FINGER:
				callback.putNewFinger(resp);
				break;
			default:
				// Recognised statuses that need no prompt are reported as errors.
				resp.set(Code.RC_99_UNKNOWN_RESULT);
				callback.onError(resp);
				break;
			}
		} else {
			// Reached when fromValue finds no status for the code.
			resp.set(Code.RC_99_NULL_RESULT);
			callback.onError(resp);
		}

	}
}
