/*
 * Decrypting variant of the biometric listener: after a successful scan it reports OK, then
 * decrypts the stored bytes with the cipher unlocked by the prompt and reports the outcome as a
 * finish. Subclasses supply onSucceeded, which turns the decrypted text into the final response.
 */
package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import android.content.Context;

import androidx.biometric.BiometricPrompt;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public abstract class AbstractBiometricListenerDecryption extends AbstractBiometricListener {
    /**
     * Passed whole to doFinal; the cipher's key and mode come from the CryptoObject given to
     * startListening.
     */
    protected byte[] encryptedPhrase;

    public AbstractBiometricListenerDecryption(Context context, IFingerprintCallback callback, Wrapper wrapperSea, byte[] encryptedPhrase) {
        super(context, callback, wrapperSea);
        this.encryptedPhrase = encryptedPhrase;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Unlike the base success handler, this ends listening on the wrapper before any callback.
        wrapperSea.finishFingerprintListening();

        // The callback sees onAuthenticationSucceeded with OK even when decryption later fails;
        // the real outcome arrives in onAuthenticationFinish.
        if (callback != null){
            SdkCommonResponse sdkResponseSuccess = new SdkCommonResponse();
            sdkResponseSuccess.setSdkReturnCode(ReturnCodeSDK.OK.getValue());
            sdkResponseSuccess.setSdkReturnLabel(ReturnCodeSDK.OK.getTag());
            callback.onAuthenticationSucceeded(sdkResponseSuccess);
        }

        SdkCommonResponse response = new SdkCommonResponse();

        // Without a crypto object no decryption is tried and ERROR_TECHNICAL is reported.
        if (result.getCryptoObject() != null) {
            Cipher cipher = result.getCryptoObject().getCipher();
            try {
                byte[] decryptedPassword = cipher.doFinal(encryptedPhrase);
                // new String uses the platform default charset, which is UTF-8 on Android.
                response = onSucceeded(new String(decryptedPassword));
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                // Padding and block-size failures, such as a wrong key or truncated data, become
                // DECRYPT_FAILED.
                response.setSdkReturnCode(ReturnCodeSDK.DECRYPT_FAILED.getValue());
                response.setSdkReturnLabel(ReturnCodeSDK.DECRYPT_FAILED.getTag());
            }
        } else {
            response.setSdkReturnCode(ReturnCodeSDK.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(ReturnCodeSDK.ERROR_TECHNICAL.getTag());
        }
        if (callback != null){
            callback.onAuthenticationFinish(response);
        }

    }

}
