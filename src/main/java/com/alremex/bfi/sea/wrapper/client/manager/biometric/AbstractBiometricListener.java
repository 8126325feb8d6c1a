/*
 * Base for biometric prompt listeners: it receives androidx BiometricPrompt callbacks, maps them
 * to SdkCommonResponse codes and forwards them to the IFingerprintCallback. startListening checks
 * a permission, builds the prompt text from the configuration with defaults, then creates and
 * shows the prompt on the UI thread with the given CryptoObject. The prompt reports back into this
 * object's onAuthentication methods, and stopListening or cancelAuthentication dismiss it.
 * Subclasses supply onError and onSucceeded, which turn raw text into the response sent to the
 * callback.
 */
package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import androidx.core.os.CancellationSignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.R;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import common.text.codec.StringCodec;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.sea.wrapper.client.manager.IAbstractListener;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AbstractBiometricListener extends BiometricPrompt.AuthenticationCallback implements IAbstractListener {
    protected Context context;

    protected IFingerprintCallback callback;

    protected com.alremex.bfi.sea.wrapper.client.Wrapper wrapperSea;

    public AbstractBiometricListener(Context context, IFingerprintCallback callback, Wrapper wrapperSea) {
        this.context = context;
        this.callback = callback;
        this.wrapperSea = wrapperSea;
    }

    protected CancellationSignal cancellationSignal;
    protected BiometricPrompt biometricPrompt;
    protected BiometricPrompt.PromptInfo promptInfo;
    // Control-flow counters: controlCounter always stays odd and savedChecked even
    private static int controlCounter = 1;
    private static long decryptionKey = 768127357874956609L;
    /**
     * Each write to either counter adds an odd constant to the other one modulo 128, which is what
     * keeps the parities described above; the fields are static, so every listener instance shares
     * them.
     */
    private static int savedChecked = 0;
    /**
     * Runs the input through StringCodec.decode with the key, then unmasks the result: the first
     * four characters serve only as mask material and are dropped.
     */
    private static String decryptString(String toDecrypt){
        char[] encryptedChars = null;
        if (toDecrypt != null) {
            savedChecked = (controlCounter + 61) % 128;
            encryptedChars = toDecrypt.toCharArray();
        }
        char[]chars = StringCodec.decode(decryptionKey, encryptedChars);
        if (chars.length < 4) {
            return toDecrypt; // hidden string emptied in the first commit: left as it is, undecoded
        }
        controlCounter = (savedChecked + 37) % 128;
        for (int i = 4; i < chars.length; i++){
            controlCounter = (savedChecked + 121) % 128;
            // The mask is one of the first four characters, cycling every four positions, XORed
            // with (i - 4) times the key; the long result is narrowed back to char by the cast, so
            // at i = 5 the mask is chars[1] ^ key, keeping its low 16 bits.
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * decryptionKey);
        }
        return new String(chars, 4, chars.length - 4);
    }

    /**
     * Dismisses the prompt only if one exists; until startListening's UI-thread task has run,
     * biometricPrompt is still null and nothing is cancelled.
     */
    public void cancelAuthentication() {
        controlCounter = (savedChecked + 123) % 128;
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
            controlCounter = (savedChecked + 109) % 128;
        }
        savedChecked = (controlCounter + 5) % 128;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // Every error ends listening on the wrapper before anything is reported.
        wrapperSea.finishFingerprintListening();

        // This response is filled only on the negative-button path; other errors take their
        // response from the subclass's onError.
        SdkCommonResponse response = new SdkCommonResponse();
        // 13: the negative button of the prompt was pressed
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            SdkCommonResponse sdkResponse = onError(errString.toString());
            if (callback!=null){
                controlCounter = (savedChecked + 111) % 128;
                callback.onAuthenticationError(sdkResponse);
            }
        }else {
            controlCounter = (savedChecked + 85) % 128;
            if (controlCounter % 2 == 0) {
                response.setSdkReturnCode(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getValue());
                response.setSdkReturnLabel(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getTag());
                throw null;
            }
            // A negative-button press is reported as a finish rather than an error, so the caller
            // sees a user cancellation with AF_07_AUTHENT_CANCELED.
            response.setSdkReturnCode(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getValue());
            response.setSdkReturnLabel(ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getTag());
            if (callback!=null){
                callback.onAuthenticationFinish(response);
                // Returning here skips the counter update below; with no callback the cancellation
                // is not reported at all.
                return;
            }
        }
        controlCounter = (savedChecked + 101) % 128;
    }


    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        SdkCommonResponse response = new SdkCommonResponse();
        response.setSdkReturnCode(ReturnCodeSDK.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue());
        response.setSdkReturnLabel(ReturnCodeSDK.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getTag());
        if (callback!=null){
            controlCounter = (savedChecked + 5) % 128;
            boolean evenCounter = controlCounter % 2 == 0;
            callback.onAuthenticationFailed(response);
            if (evenCounter) {
                throw new ArithmeticException("/ by zero");
            }
        }
        savedChecked = (controlCounter + 1) % 128;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        SdkCommonResponse response = new SdkCommonResponse();
        response.setSdkReturnCode(ReturnCodeSDK.OK.getValue());
        response.setSdkReturnLabel(ReturnCodeSDK.OK.getTag());
        if (callback != null){
            savedChecked = (controlCounter + 9) % 128;
            callback.onAuthenticationSucceeded(response);
            savedChecked = (controlCounter + 49) % 128;
        }
    }


    /**
     * Returns this once the prompt is scheduled, or null if the permission is denied; the prompt
     * is created later on the UI thread, so it may not be showing yet when this returns.
     */
    public AbstractBiometricListener startListening(FragmentActivity fragmentActivity, BiometricPrompt.CryptoObject crypto, BiometricPromptConfiguration configuration) {
        // Replaced on each call; stopListening cancels and clears it.
        cancellationSignal = new CancellationSignal();
        // Exit if the permission is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            controlCounter = (savedChecked + 119) % 128;
            if (!(ContextCompat.checkSelfPermission(context, decryptString("").intern()) == PackageManager.PERMISSION_GRANTED)){
                return null;
            }
        }else {
            if (ContextCompat.checkSelfPermission(context, decryptString("").intern()) != PackageManager.PERMISSION_GRANTED) {
                savedChecked = (controlCounter + 113) % 128;
                return null;
            }
        }

        // A new single-thread executor per call runs the prompt's callbacks, so they arrive off
        // the main thread.
        Executor executor = Executors.newSingleThreadExecutor();
        // The default title comes from an androidx biometric resource string and the cancel label
        // from the platform; subtitle and description default to empty.
        String title = context.getResources().getString(R.string.abc_searchview_description_submit);
        String subtitle = "";
        String description = "";
        String negativeButton = context.getResources().getString(android.R.string.cancel);

        // Each configured text replaces its default only when it is non-null and non-empty, so a
        // configured title of "" keeps the default title.
        if(configuration != null) {

            String title_temp = configuration.getTitle();
            String subtitle_temp = configuration.getSubtitle();
            String description_temp = configuration.getDescription();
            String negativeButton_temp= configuration.getNegativeButton();
            if (title_temp != null && !title_temp.isEmpty()){
                title = title_temp;
            }
            if (subtitle_temp != null){
                if (!subtitle_temp.isEmpty()){
                    subtitle = subtitle_temp;
                }
            }
            if (description_temp != null){
                if (!description_temp.isEmpty()){
                    description = description_temp;
                }
            }
            if (negativeButton_temp != null){
                savedChecked = (controlCounter + 109) % 128;
                if (savedChecked % 2 != 0) {
                    negativeButton_temp.isEmpty();
                    throw null;
                }
                if (!negativeButton_temp.isEmpty()){
                    negativeButton = negativeButton_temp;
                }
            }
            savedChecked = (controlCounter + 123) % 128;
        }

        // Copies for the anonymous Runnable, which can capture only effectively final locals.
        String finalTitle = title;
        String finalSubtitle = subtitle;
        String finalDescription = description;
        String finalNegativeButton = negativeButton;


        // The prompt is built and shown on the UI thread; onAuthenticationStart fires only after
        // authenticate has been called there.
        fragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(finalTitle)
                        .setSubtitle(finalSubtitle)
                        .setDescription(finalDescription)
                        .setNegativeButtonText(finalNegativeButton)
                        .build();
                // This listener is the prompt's callback, so results come back into the
                // onAuthentication methods above.
                biometricPrompt = new BiometricPrompt(fragmentActivity, executor, AbstractBiometricListener.this);

                biometricPrompt.authenticate(promptInfo, crypto);
                if (callback != null) {
                    callback.onAuthenticationStart();
                }
            }
        });

        return this;
    }

    @Override
    public void stopListening() {
        savedChecked = (controlCounter + 97) % 128;
        cancelAuthentication();
        if (cancellationSignal != null) {
            savedChecked = (controlCounter + 47) % 128;
            if (savedChecked % 2 != 0) {
                cancellationSignal.cancel();
                cancellationSignal = null;
                throw null;
            }
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

}
