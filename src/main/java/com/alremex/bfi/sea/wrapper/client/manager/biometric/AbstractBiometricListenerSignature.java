/*
 * Handles a successful biometric prompt by signing the terminal information with the key in the
 * prompt's crypto object. It then sends an unregister request carrying the hex signature to the
 * server. The success callback fires first with an OK response. The network call then runs on a
 * worker thread, and its outcome or an error code reaches the callback later through
 * onAuthenticationFinish. After the server accepts, onSucceeded(signature) supplies the final
 * response and the subclass's onFinish runs; the response field is written from both the prompt
 * thread and the worker thread.
 */
package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.biometric.BiometricPrompt;

import common.text.codec.StringCodec;

import com.alremex.bfi.sea.cryptoengine.common.CryptoUtil;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.exceptions.WTAHighException;
import com.alremex.bfi.wta.protocol.exceptions.WTALowException;
import com.alremex.bfi.wta.protocol.exceptions.WTAServerException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UnregisterAFActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UnregisterAFActionResponse;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.network.ApiClientFactory;

import java.io.IOException;
import java.security.Signature;
import java.util.concurrent.Executors;

public abstract class AbstractBiometricListenerSignature extends AbstractBiometricListener {

    /**
     * Built from the wrapper at construction and asked for the terminal information that is signed
     * and sent.
     */
    private    final TermInfosWrapper     termInfosWrapper;
    private    final CodeErrorGetter      codeErrorGetter;
    private final ApiClientFactory network;

    /**
     * Subtracted from every character in decodeStringWithKey; it is static and not final, so
     * changing it affects every later decode in every instance.
     */
    private static int decryptionKey = 118;

    /**
     * Seeds both the codec and the per-position xor mask in decryptToken.
     */
    private static final long passcode = -694810249378048645L;

    /**
     * Reported through onAuthenticationFinish: success replaces it with onSucceeded's result,
     * while each error path overwrites only its code and label.
     */
    private SdkCommonResponse response = new SdkCommonResponse();

    /**
     * May be null; on the first signed authentication it is filled with a decoded default and kept
     * for later calls.
     */
    private String reason;

    public AbstractBiometricListenerSignature(Context context, IFingerprintCallback callback, Wrapper wrapper, ApiClientFactory network, String reason){
        super(context, callback, wrapper);
        this.reason = reason;
        codeErrorGetter = new CodeErrorGetter();
        termInfosWrapper = new TermInfosWrapper(wrapper);
        this.network = network;
    }

    // Decodes an obfuscated string constant: shift, rotate, then optionally reverse.
    private static String decodeStringWithKey(int shiftKey, boolean reverse, int modifier, int processCode, String inputString) {
        // Only the first processCode characters are read, so the input must be at least that long.
        char[] charArray = inputString != null ? inputString.toCharArray() : null;
        char[] result = new char[processCode];
        int i = 0;
        while (i < processCode) {
            // Character arithmetic wraps modulo 65536, e.g. with modifier 222 the character 'a'
            // (97) becomes 97 + 222 - 118 = 201.
            result[i] = (char) (charArray[i] + modifier);
            result[i] = (char) (result[i] - decryptionKey);
            i++;
        }
        // Rotates left by shiftKey, e.g. processCode 5 and shiftKey 2 turn "abcde" into "cdeab".
        if (shiftKey > 0) {
            char[] temp = new char[processCode];
            System.arraycopy(result, 0, temp, 0, processCode);
            System.arraycopy(temp, 0, result, processCode - shiftKey, shiftKey);
            System.arraycopy(temp, shiftKey, result, 0, processCode - shiftKey);
        }
        // Reversal runs after the rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] reverseResult = new char[processCode];
            int j = 0;
            while (j < processCode) {
                reverseResult[j] = result[processCode - j - 1];
                j++;
            }
            result = reverseResult;
        }
        return new String(result);
    }

    // Decodes an obfuscated string constant with the codec and a position-based xor.
    private static String decryptToken(String encryptedString) {
        char[] encryptedChars = encryptedString != null ? encryptedString.toCharArray() : null;
        // The first four decoded characters act as a key for the rest and are dropped from the
        // result.
        char[] decryptedChars = StringCodec.decode(passcode, encryptedChars);
        for (int i = 4; i < decryptedChars.length; i++) {
            // Character i is xored with character i % 4 and with the low 16 bits of (i - 4) *
            // passcode, so at i = 4 the mask term is zero.
            decryptedChars[i] = (char) (int) (decryptedChars[i] ^ decryptedChars[i % 4] ^ (i - 4) * passcode);
        }
        return new String(decryptedChars, 4, decryptedChars.length - 4);
    }

    /**
     * The prompt reports success before any signing or network work, so the callback gets OK even
     * if the later revocation fails.
     */
    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {

        // AUTHENT SUCCESSED
        wrapperSea.finishFingerprintListening();

        if(callback != null){

            SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
            sdkCommonResponse.setSdkReturnCode(ReturnCodeSDK.OK.getValue());
            sdkCommonResponse.setSdkReturnLabel(ReturnCodeSDK.OK.getTag());
            callback.onAuthenticationSucceeded(sdkCommonResponse);
        }

        // Without a crypto object nothing can be signed, so the else branch reports
        // ERROR_TECHNICAL.
        if(result.getCryptoObject() != null ) {

            String signature;
            String reasonTest;
            UnregisterAFActionRequest    revokeAfActionRequest;
            UnregisterAFActionRequestObject revokeAfActionRequestObject;
            SEATerminalInformation seaTerminalInformation;

            try{

                revokeAfActionRequest = new UnregisterAFActionRequest();
                revokeAfActionRequestObject = new UnregisterAFActionRequestObject();
                seaTerminalInformation = termInfosWrapper.getSeaTerminalInformationWithTRC();
                if(seaTerminalInformation == null){
                    // A missing terminal information object is thrown here and turned into
                    // ERROR_TECHNICAL by the outer catch.
                    throw new WTALowException(decodeStringWithKey((ViewConfiguration.getWindowTouchSlop() >> 8) + 12, true, Process.getGidForName("") + 222, 25 - (Process.myPid() >> 22), "").intern());
                }else{
                    // The signed bytes are this string encoded with the platform default charset.
                    byte[] payload =  seaTerminalInformation.toStringForSignature().getBytes();
                    // The prompt has already initialised this Signature with the key, so update
                    // then sign yields the bytes sent as hex.
                    Signature mySignature = result.getCryptoObject().getSignature();
                    mySignature.update(payload);
                    signature = CryptoUtil.bytesToHex(mySignature.sign());

                }

                // Computed once; the default is stored in the field and reused on later calls.
                if(reason == null) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    reasonTest = decodeStringWithKey(11 - TextUtils.indexOf("", ""), true, 205 - Color.green(0),
                            14 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), "").intern();

                    reason = reasonTest;
                }

                revokeAfActionRequestObject.setSeaId(wrapperSea.getCurrentIdentifier());
                revokeAfActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                revokeAfActionRequestObject.setReason(reason);

                revokeAfActionRequestObject.setSignature(signature);
                revokeAfActionRequest.setUnregisterAFAction(revokeAfActionRequestObject);

                // A new thread pool per call keeps the network request off the prompt's callback
                // thread.
                Executors.newCachedThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            UnregisterAFActionResponse unregisterResponse;
                            try {
                                unregisterResponse = network.getClient().getApi().revokeFPAction(revokeAfActionRequest).execute().body();
                                // A missing body is treated like a transport failure and ends as
                                // ERROR_NETWORK.
                                if (unregisterResponse == null) {
                                    throw new IOException(decryptToken("").intern());
                                }
                            } catch (IOException e) {
                                throw new WTAHighException(ReturnCodeSDK.ERROR_NETWORK);
                            }
                            CommonServerResponse commonServerResponse = unregisterResponse.getResponse();
                            // The server code is normalised by uniformCode before comparing with
                            // OK; any other code becomes a WTAServerException with the server's
                            // code and label.
                            if(!codeErrorGetter.uniformCode(commonServerResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())){
                                throw new WTAServerException(commonServerResponse.getReturnCode(), decryptToken("").intern(), commonServerResponse.getReturnLabel());
                            }
                            // onFinish runs only after the server accepts, and its returned
                            // response is discarded.
                            response = onSucceeded(signature);
                            onFinish(wrapperSea.getCurrentIdentifier());
                        } catch (WTAHighException e) {
                            // Error paths write into the existing response object instead of
                            // creating a new one.
                            response.setSdkReturnCode(e.getraison().getValue());
                            response.setSdkReturnLabel(e.getraison().getTag());
                        } catch (WTAServerException e) {
                            response.setSdkReturnCode(e .getReturnCode());
                            response.setSdkReturnLabel(e .getLabelServer());
                        } catch (IntegrityException e) {
                            response.setSdkReturnCode(ReturnCodeSDK.ERROR_SDK_INTEGRITY.getValue());
                            response.setSdkReturnLabel(e.getLabel());
                        }
                        if(callback != null){
                            callback.onAuthenticationFinish(response);
                        }
                    }
                });

            } catch (Exception exception) {

                // Any exception while building or signing the request, including missing terminal
                // information, is reported as ERROR_TECHNICAL.
                response.setSdkReturnCode(ReturnCodeSDK.ERROR_TECHNICAL.getValue());
                response.setSdkReturnLabel(ReturnCodeSDK.ERROR_TECHNICAL.getTag());
                if(callback != null){
                    callback.onAuthenticationFinish(response);
                }
            }

        }else{
            response.setSdkReturnCode(ReturnCodeSDK.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(ReturnCodeSDK.ERROR_TECHNICAL.getTag());
            if(callback != null){
                callback.onAuthenticationFinish(response);
            }
        }

    }

    /**
     * Called on the worker thread with the current identifier once the server has accepted the
     * revocation.
     */
    protected abstract SdkCommonResponse onFinish(String memberId);
}
