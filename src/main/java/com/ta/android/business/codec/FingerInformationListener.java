package com.ta.android.business.codec;

import com.alremex.bfi.sea.settings.CipherSettings;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.business.sync.HandoffGate;

/**
 * The listener used with sesameTouch.STInformation - the method does not allow
 * a callback to be provided so we create a listener to handle the notification
 * asynchronously
 */
final class FingerInformationListener implements
		sesameTouch.OnSTInformationFinishListener {
	private CipherSettings information;
	private HandoffGate waiter;

	/**
	 * Use this listener to obtain the {@link sesameTouch#STInformation()}
	 * notification in an asynchronous manner
	 * 
	 * @param information
	 *            {@link CipherSettings} representing the fingerprint reader
	 * @param waiter
	 *            Signal to pass that the data has been provided
	 */
	FingerInformationListener(CipherSettings information, HandoffGate waiter) {
		this.information = information;
		this.waiter = waiter;
	}

	@Override
	public void STInformationFinish(int status, int fingerCount,
			int version, String vendor) {

		try {
			information.setResultCode(status);
			information.setFingerCount(fingerCount);

			waiter.acquire();
		} catch (InterruptedException e) {
			waiter.markReady();
		}
	}
}
