package com.alremex.bfi.sea.wrapper.client.manager;

import androidx.fragment.app.FragmentActivity;

import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.fingerprint.FingerprintKeyManager;
import com.alremex.bfi.sea.wrapper.client.exception.ConfigurationException;
import com.alremex.bfi.sea.wrapper.client.manager.biometric.AbstractBiometricListener;
import com.alremex.bfi.sea.wrapper.client.manager.biometric.AbstractBiometricListenerSignature;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.exceptions.WTALowException;
import com.ta.android.monitoring.Monitor;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * The Wrapper's fingerprint: the member's key pair is kept by FingerprintKeyManager (the key
 * manager of SEAAuthFacade), and listening starts the biometric prompt of one listener with the
 * member key's signature (signature listeners) or deciphering cipher (decryption listeners).
 */
public class Fingerprint {

    private final FingerprintKeyManager keyManager = new FingerprintKeyManager();
    private IAbstractListener listener;

    public PublicKey generateFingerprintKeys(String memberId) throws WTALowException {
        try {
            return keyManager.generateKey(memberId);
        } catch (ValidationException e) {
            throw new WTALowException(Monitor.Method.GENERATE_FINGERPRINT_KEYS.getName());
        }
    }

    public void checkFingerprintKeys(String memberId) throws WTALowException, ConfigurationException {
        try {
            keyManager.checkKey(memberId);
        } catch (ValidationException e) {
            throw new WTALowException(Monitor.Method.CHECK_FINGERPRINT_KEYS.getName());
        } catch (SeaException e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    public void deleteFingerprintKeys(String memberId) throws WTALowException {
        try {
            keyManager.deleteKey(memberId);
        } catch (ValidationException e) {
            throw new WTALowException(Monitor.Method.DELETE_FINGERPRINT_KEYS.getName());
        }
    }

    /** Returns false while another listener is listening. */
    public boolean startListeningFingerprint(FragmentActivity fragmentActivity, String memberId,
            IAbstractListener listener, BiometricPromptConfiguration configuration)
            throws WTALowException, ConfigurationException {
        if (this.listener != null) {
            return false;
        }
        try {
            if (listener instanceof AbstractBiometricListenerSignature) {
                this.listener = BiometricPromptCompat.startListening(fragmentActivity, listener,
                        keyManager.signature(memberId), configuration);
            } else {
                this.listener = BiometricPromptCompat.startListening(fragmentActivity, listener,
                        keyManager.decryptingCipher(memberId), configuration);
            }
        } catch (java.security.InvalidKeyException e) {
            throw new ConfigurationException(e.getMessage());
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new WTALowException(Monitor.Method.START_LISTENING_FINGERPRINT.getName());
        }
        return true;
    }

    public boolean stopListeningFingerprint() {
        if (listener == null) {
            return false;
        }
        listener.stopListening();
        listener = null;
        return true;
    }

    /** Cancels the prompt; the listener reports the cancellation to its callback. */
    public boolean cancelAuthent() {
        if (listener == null) {
            return false;
        }
        ((AbstractBiometricListener) listener).cancelAuthentication();
        listener.onCanceled();
        listener = null;
        return true;
    }

    public void finishFingerprintListening() {
        listener = null;
    }
}
