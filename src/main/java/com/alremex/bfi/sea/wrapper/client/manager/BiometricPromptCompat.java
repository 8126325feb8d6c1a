/*
 * Static helpers that build the decryption or signature listeners and start a biometric prompt
 * bound to a cipher or a signature. A caller first gets an IAbstractListener from
 * listenerDecryption or listenerSignature, then passes it with the crypto primitive to one of the
 * startListening overloads. Each overload wraps that primitive in a BiometricPrompt.CryptoObject
 * and hands it to the listener. Both overloads cast the listener to AbstractBiometricListener, so
 * a listener of any other kind fails with ClassCastException.
 */
package com.alremex.bfi.sea.wrapper.client.manager;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.sea.wrapper.client.manager.biometric.AbstractBiometricListener;
import com.alremex.bfi.sea.wrapper.client.manager.biometric.BiometricListenerDecryption;
import com.alremex.bfi.sea.wrapper.client.manager.biometric.BiometricListenerSignature;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.ta.android.network.ApiClientFactory;

import java.security.Signature;

import javax.crypto.Cipher;

public final class BiometricPromptCompat {
    /**
     * True on API 28 (P) and later.
     */
    static boolean isApiPSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static IAbstractListener listenerDecryption(Context context, IFingerprintCallback callback, Wrapper wrapperSea, String encryptedEncPwd) {
        // The stored value is Base64 text without line wraps; it is turned into raw bytes before
        // the listener is built, so malformed Base64 fails here rather than in the listener.
        byte[] encEncPwd = Base64.decode(encryptedEncPwd.getBytes(), Base64.NO_WRAP);
        return new BiometricListenerDecryption(context, callback, wrapperSea, encEncPwd);
    }

    public static IAbstractListener listenerSignature(Context context, IFingerprintCallback callback, Wrapper wrapperSea, ApiClientFactory networkMgrSdk, String reason) {
        return new BiometricListenerSignature(context, callback, wrapperSea, networkMgrSdk, reason);
    }

    public static AbstractBiometricListener startListening(FragmentActivity fragmentActivity, IAbstractListener listener, Signature signature, BiometricPromptConfiguration configuration) {
        // Returns whatever the listener's startListening returns; the base implementation gives
        // null when its permission check fails.
        return ((AbstractBiometricListener)listener).startListening(fragmentActivity, new BiometricPrompt.CryptoObject(signature), configuration);
    }

    public static AbstractBiometricListener startListening(FragmentActivity fragmentActivity, IAbstractListener listener, Cipher cipher, BiometricPromptConfiguration configuration) {
        return ((AbstractBiometricListener) listener).startListening(fragmentActivity, new BiometricPrompt.CryptoObject(cipher), configuration);
    }

}
