package com.ta.android.business.codec;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.fido.trustdesigner.sesametouchmanager.FidoSesameActivity;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.protocol.IFidoCallback;

/**
 * Listener for asynchronous callback from FIDO
 */
final class RegisterListener implements
		FidoSesameActivity.OnSTRegisterFinishListener {

	private FidoManager manager;
	private IFidoCallback callback;

	/**
	 * Listener for the sesameTouch callback when performing the registration
	 * activity
	 * 
	 * @param manager
	 *            Manager to be informed of the results
	 * @param callback
	 *            Listener to post the notification
	 */
	RegisterListener(final FidoManager manager, final IFidoCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
 
	@Override
	public void STRegisterFinish(int code, String token, String challenge) {
		final SdkResultCode resultCode = SdkResultCode.fromCode(code);
		final SdkCommonResponse resp = new SdkCommonResponse(resultCode);
		if (SdkResultCode.ST_OK.equals(resultCode)) {
			try {
				manager.setFidoStatus(ResponseHelper.RegistrationState.INITIALISED);
				manager.token = token;
				manager.challenge = challenge;
				callback.onSuccess(resp);
				return;
			} catch (DetailException e) {
				resp.set(Code.RC_81_ENCRYPTION_FAILURE);
			}
		}
		callback.onError(resp);
	}
}
