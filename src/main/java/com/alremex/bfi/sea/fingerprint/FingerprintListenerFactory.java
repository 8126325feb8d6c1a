package com.alremex.bfi.sea.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.alremex.bfi.sea.core.auth.FingerprintAction;
import com.alremex.bfi.sea.core.auth.fingerprint.biometric.BiometricAuthCallback;
import com.alremex.bfi.sea.core.auth.fingerprint.biometric.BiometricSignatureCallback;
import com.alremex.bfi.sea.fingerprint3.SdkAuthCallback;
import com.alremex.bfi.sea.core.auth.fingerprint.legacy.LegacyCipherCallback;
import com.alremex.bfi.sea.core.auth.fingerprint.legacy.LegacyFingerprintCallback;
import com.alremex.bfi.sea.core.auth.fingerprint.legacy.LegacySignatureCallback;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.ta.android.channel.AccessChannelFactory;

import java.security.Signature;

import javax.crypto.Cipher;

public final class FingerprintListenerFactory {
    @SuppressLint("NewApi")
    public static AuthCallbackContract wrapSignature(AuthCallbackContract instance,
                                                     Signature signature, BiometricPromptConfiguration configuration) {
        if (isApi28OrLater()) {
            return ((BiometricAuthCallback) instance).authenticate2(
                    new BiometricPrompt.CryptoObject(signature), configuration
            );
        } else {
            return ((LegacyFingerprintCallback) instance).authenticate(
                    new FingerprintManager.CryptoObject(signature)
            );
        }
    }

    public static AuthCallbackContract createWithEncodedKey(Context context, IFingerprintCallback callback,
                                                            FingerprintAction action, String str) {
        if (isApi28OrLater()) {
            return new SdkAuthCallback(context, callback, action,
                    Base64.decode(str.getBytes(), 2));
        }
        return new LegacyCipherCallback(context, callback, action, Base64.decode(str.getBytes(), 2));
    }

    public static AuthCallbackContract create(Context context, IFingerprintCallback callback,
                                              FingerprintAction action, AccessChannelFactory accessChannelFactory, String key) {
        if (isApi28OrLater()) {
            return new BiometricSignatureCallback(
                    context, callback, action, accessChannelFactory, key
            );
        } else {
            return new LegacySignatureCallback(
                    context, callback, action, accessChannelFactory, key
            );
        }
    }

    @SuppressLint("NewApi")
    public static AuthCallbackContract wrapCipher(AuthCallbackContract instance,
                                                  Cipher cipher, BiometricPromptConfiguration configuration) {
        if (isApi28OrLater()) {
            return ((BiometricAuthCallback) instance).authenticate2(
                    new BiometricPrompt.CryptoObject(cipher), configuration
            );
        } else {
            return ((LegacyFingerprintCallback) instance).authenticate(
                    new FingerprintManager.CryptoObject(cipher)
            );
        }
    }

    private static boolean isApi28OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
