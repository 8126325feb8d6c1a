/*
 * Chooses between the BiometricPrompt flow on API 28 and later and the FingerprintManager flow
 * below it. The create methods pick the listener class for an authentication or an unregister
 * operation. The wrap methods then start that listener with a cipher or signature crypto object,
 * and FingerprintKeyManager keeps the listener they return. A listener made on one API level must
 * be wrapped on the same level, because each branch casts it to that level's handler type.
 */
package com.alremex.bfi.sea.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.fingerprint3.AuthPromptHandler;
import com.alremex.bfi.sea.fingerprint3.FingerprintAuthImpl;
import com.alremex.bfi.sea.fingerprint3.SdkAuthCallback;
import com.alremex.bfi.sea.fingerprint2.PlainFingerprintAuth;
import com.alremex.bfi.sea.fingerprint2.FingerprintAuthHandler;
import com.alremex.bfi.sea.fingerprint2.FingerprintResponseHandler;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.ta.android.network.ApiClientFactory;

import java.security.Signature;

import javax.crypto.Cipher;

public final class FingerprintListenerFactory {
    /**
     * The listener must implement AuthPromptHandler on API 28 and later, or FingerprintAuthHandler
     * below it; otherwise the cast throws ClassCastException. The prompt configuration is used
     * only on the BiometricPrompt branch.
     */
    @SuppressLint("NewApi")
    public static AuthCallbackContract wrapSignature(AuthCallbackContract listener,
                                                     Signature signature, BiometricPromptConfiguration configuration) {
        if (isApi28OrLater()) {
            return ((AuthPromptHandler) listener).authenticate(
                    new BiometricPrompt.CryptoObject(signature), configuration
            );
        } else {
            return ((FingerprintAuthHandler) listener).authenticate(
                    new FingerprintManager.CryptoObject(signature)
            );
        }
    }

    /**
     * Decodes the Base64 text, with NO_WRAP, from the string's bytes in the default charset.
     * Malformed input throws IllegalArgumentException, and a null string throws
     * NullPointerException. startListening wraps these listeners with the cipher.
     */
    public static AuthCallbackContract createAuthenticationListener(Context context, IFingerprintCallback callback,
                                                            SEAAuthFacade facade, String encodedCipherData) {
        if (isApi28OrLater()) {
            return new SdkAuthCallback(context, callback, facade,
                    Base64.decode(encodedCipherData.getBytes(), Base64.NO_WRAP));
        }
        return new PlainFingerprintAuth(context, callback, facade, Base64.decode(encodedCipherData.getBytes(), Base64.NO_WRAP));
    }

    /**
     * startListening wraps these listeners with the signature instead of the cipher. The key
     * string is passed through unchanged.
     */
    public static AuthCallbackContract createUnregisterListener(Context context, IFingerprintCallback callback,
                                              SEAAuthFacade facade, ApiClientFactory accessChannelFactory, String key) {
        if (isApi28OrLater()) {
            return new FingerprintAuthImpl(
                    context, callback, facade, accessChannelFactory, key
            );
        } else {
            return new FingerprintResponseHandler(
                    context, callback, facade, accessChannelFactory, key
            );
        }
    }

    /**
     * Follows the same casting rules as wrapSignature, but carries the decrypting cipher.
     */
    @SuppressLint("NewApi")
    public static AuthCallbackContract wrapCipher(AuthCallbackContract listener,
                                                  Cipher cipher, BiometricPromptConfiguration configuration) {
        if (isApi28OrLater()) {
            return ((AuthPromptHandler) listener).authenticate(
                    new BiometricPrompt.CryptoObject(cipher), configuration
            );
        } else {
            return ((FingerprintAuthHandler) listener).authenticate(
                    new FingerprintManager.CryptoObject(cipher)
            );
        }
    }

    /**
     * VERSION_CODES.P is API level 28, the first level where BiometricPrompt exists.
     */
    private static boolean isApi28OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
