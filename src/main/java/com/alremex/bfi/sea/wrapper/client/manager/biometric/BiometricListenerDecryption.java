/*
 * Turns each decryption-listener outcome into an SdkCommonResponse. A cancel stops listening and
 * reports AF_07 to the callback at most once. An error becomes AF_05 carrying the given message
 * and is returned, not sent. Success wraps the decrypted text in one key/value entry with an OK
 * code.
 */
package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import android.content.Context;

import common.text.codec.StringCodec;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;

import java.util.ArrayList;
import java.util.List;

public class BiometricListenerDecryption extends AbstractBiometricListenerDecryption {

    /**
     * Seeds the codec and the xor mask in decryptString; static and not final, so a change affects
     * every instance.
     */
    private static long passPhrase = 1757714560171361095L;


    // Decodes an obfuscated string constant with the codec and a position-based xor.
    private static String decryptString(String encryptedText) {
        char[] charArray = encryptedText != null ? encryptedText.toCharArray() : null;
        // Uses the same scheme as decryptToken: the first four decoded characters key the rest and
        // are removed from the returned string.
        char[] decryptedValue = StringCodec.decode(passPhrase, charArray);
        for (int i = 4; i < decryptedValue.length; i++) {
            decryptedValue[i] = (char) (int) (decryptedValue[i] ^ decryptedValue[i % 4] ^ (i - 4) * passPhrase);
        }
        return new String(decryptedValue, 4, decryptedValue.length - 4);
    }

    public BiometricListenerDecryption(Context context, IFingerprintCallback callback, Wrapper wrapperSEA, byte[] dataToDecrypt) {
        super(context,callback, wrapperSEA, dataToDecrypt);
    }

    @Override
    public void onCanceled() {

        SdkCommonResponse response = new SdkCommonResponse();

        // Listening stops before the result is reported, so no further prompt events arrive for
        // this cancel.
        stopListening();

        response.setSdkReturnCode(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getValue());
        response.setSdkReturnLabel(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getTag());

        if (callback != null) {
            callback.onAuthenticationFinish(response);
            // Clearing the callback makes later cancels on this instance report nothing.
            this.callback = null;
        }

    }

    @Override
    public SdkCommonResponse onError(String msgError) {

        SdkCommonResponse response = new SdkCommonResponse();

        response.setSdkReturnCode(ReturnCodeSDK.AF_05_FINGERPRINT_AUTHENTICATION_ERROR.getValue());
        response.setSdkReturnLabel(msgError);

        return response;
    }

    @Override
    public SdkCommonResponse onSucceeded(String dataDecrypted) {

        SdkCommonResponse response = new SdkCommonResponse();
        ArrayList<SdkDataResponse> dataDecryptedResponses = new ArrayList<>();
        SdkDataResponse sdkDataResponse = new SdkDataResponse();

        // The entry's key is a fixed decoded constant and its value is the decrypted text, giving
        // a list of exactly one entry.
        sdkDataResponse.setKey(decryptString("").intern());
        sdkDataResponse.setValue(dataDecrypted);
        dataDecryptedResponses.add(sdkDataResponse);
        response.setSdkDataResponseList(dataDecryptedResponses);

        response.setSdkReturnCode(ReturnCodeSDK.OK.getValue());
        response.setSdkReturnLabel(ReturnCodeSDK.OK.getTag());

        return response;
    }


}
