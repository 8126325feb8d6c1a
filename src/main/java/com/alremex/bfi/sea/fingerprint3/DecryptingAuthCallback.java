/*
 * Adds a success path that decrypts a stored byte array with the cipher the platform returns after
 * authentication. On success it resets the facade and sends an OK onAuthenticationSucceeded, then
 * decrypts and sends the outcome through onAuthenticationFinish, so one success gives the callback
 * two events. Turning the plaintext into a response is left to createSuccessResponse.
 */
package com.alremex.bfi.sea.fingerprint3;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

@TargetApi(Build.VERSION_CODES.P)
public abstract class DecryptingAuthCallback extends AuthPromptHandler {

    /**
     * Ciphertext held from construction; it can only be decrypted once authentication has unlocked
     * the returned cipher.
     */
    private byte[] cipherData;

    public DecryptingAuthCallback(Context context, IFingerprintCallback callback, SEAAuthFacade facade, byte[] data) {
        super(context, callback, facade);
        cipherData = data;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // The reset comes before decryption, so the authenticator is reset even when decryption
        // fails.
        facade.resetAuthenticator();

        if (callback != null) {
            SdkCommonResponse response = new SdkCommonResponse();
            response.setSdkReturnCode((CodeErrorHighLevel.OK.getValue()));
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

            callback.onAuthenticationSucceeded(response);
        }

        SdkCommonResponse response = new SdkCommonResponse();
        if (result.getCryptoObject() != null) {
            Cipher cipher = result.getCryptoObject().getCipher();

            try {
                // new String(byte[]) decodes the plaintext with the platform default charset.
                byte[] decryptedData = cipher.doFinal(cipherData);
                response = createSuccessResponse(new String(decryptedData));

            } catch (IllegalBlockSizeException ex) {
                response.setSdkReturnCode((CodeErrorHighLevel.DECRYPT_FAILED.getValue()));
                response.setSdkReturnLabel(CodeErrorHighLevel.DECRYPT_FAILED.getTag());
            } catch (BadPaddingException ex) {
                response.setSdkReturnCode((CodeErrorHighLevel.DECRYPT_FAILED.getValue()));
                response.setSdkReturnLabel(CodeErrorHighLevel.DECRYPT_FAILED.getTag());
            }
        } else {
            // A result without a crypto object, as when the prompt was started without one, yields
            // ERROR_TECHNICAL.
            response.setSdkReturnCode((CodeErrorHighLevel.ERROR_TECHNICAL.getValue()));
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        }

        if (callback != null) {
            callback.onAuthenticationFinish(response);
        }
    }
}
