/*
 * Decrypts a stored byte array with the cipher unlocked by a successful fingerprint and reports
 * the result to the callback in two steps. It first resets the facade's authenticator and sends an
 * OK response through onAuthenticationSucceeded. It then builds the final response and delivers it
 * through onAuthenticationFinish: the decrypted text passed to createSuccessResponse (which
 * PlainFingerprintAuth overrides), or DECRYPT_FAILED, or ERROR_TECHNICAL when the result carries
 * no CryptoObject.
 */
package com.alremex.bfi.sea.fingerprint2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

@TargetApi(Build.VERSION_CODES.M)
public abstract class CipherFingerprintAuth extends FingerprintAuthHandler {
    
	/**
	 * Ciphertext held from construction and decrypted only after a fingerprint succeeds, so it
	 * must have been produced with the key and mode of the Cipher that the authentication result
	 * will carry.
	 */
	private byte[] cipherData;
	
	public CipherFingerprintAuth(final Context context, final IFingerprintCallback callback,
			final SEAAuthFacade seaAuthFacade,
			final byte[] cipherData) {
		super(context,callback,seaAuthFacade);
		this.cipherData = cipherData;
	}
	
	@Override
	public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {

		// The reset comes before either callback, so it happens whether or not decryption later
		// succeeds.
		this.facade.resetAuthenticator();
		if (this.callback != null) {
			final SdkCommonResponse response = new SdkCommonResponse();
			response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
			this.callback.onAuthenticationSucceeded(response);
		}
		// A second response object; the OK sent above is only an interim notice, and this one is
		// the one passed to onAuthenticationFinish.
		SdkCommonResponse response = new SdkCommonResponse();

		if (result.getCryptoObject() != null) {
			final Cipher cipher = result.getCryptoObject().getCipher();
			try {
				// doFinal processes the whole array in one call; a wrong key or damaged data shows
				// up as one of the two caught exceptions and maps to DECRYPT_FAILED.
				final byte[] clearData = cipher.doFinal(this.cipherData);
				// Bytes are turned into text with the platform default charset.
				final String clearDataString = new String(clearData);
				response = this.createSuccessResponse(clearDataString);
			} catch (final IllegalBlockSizeException | BadPaddingException e) {
				response.setSdkReturnCode(CodeErrorHighLevel.DECRYPT_FAILED.getValue());
				response.setSdkReturnLabel(CodeErrorHighLevel.DECRYPT_FAILED.getTag());
			}
		} else {
			// Without a CryptoObject there is no cipher to decrypt with, so a technical error is
			// reported instead.
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		}

		// The callback is checked again because a subclass may clear it, as
		// PlainFingerprintAuth.cancel does.
		if (this.callback != null) {
			this.callback.onAuthenticationFinish(response);
		}
	}
}
