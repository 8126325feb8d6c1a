/*
 * Manages a 2048-bit key pair in an Android keystore, stored under an alias made of a fixed prefix
 * plus the caller's identifier, with decrypt and sign purposes and user authentication required.
 * generateKey creates the pair and returns its public key, checkKey proves the private key still
 * starts a decrypting OAEP cipher, and deleteKey removes the entry. startListening builds that
 * cipher and a signature from the same private key, hands one of them to
 * FingerprintListenerFactory, and keeps the result in activeListener. A set activeListener blocks
 * further starts until reset clears it. Each monitored operation records success or failure on a
 * Monitor event before returning or throwing.
 */
package com.alremex.bfi.sea.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.fingerprint3.FingerprintAuthImpl;
import com.alremex.bfi.sea.fingerprint3.SdkAuthCallback;
import com.alremex.bfi.sea.fingerprint2.PlainFingerprintAuth;
import com.alremex.bfi.sea.fingerprint2.FingerprintResponseHandler;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintKeyManager {
    // Call counters: sequence stays odd and scratch even, so the branches they guard never run.
    private static int scratch = 0;
    private static int sequence = 1;
    // Emptied in the first commit; sized for the calls below and left blank: the names come out undecoded.
    private static char[] cipherTable = new char[189];
    private static long cipherKey = 307851758914260616L;
    /**
     * Reassigned and reloaded by every key operation, so nothing from an earlier call is reused.
     */
    private KeyStore keyStore = null;
    /**
     * Set only by startListening and cleared only by reset; cancelListening leaves it in place.
     */
    private AuthCallbackContract activeListener = null;

    /**
     * Computes and interns the four strings the key methods reuse: the alias prefix, the keystore
     * type, the cipher transformation and the signature algorithm. The strings themselves are
     * discarded.
     */
    public FingerprintKeyManager() {
        decryptString(0, 19, (char) 43720).intern();
        decryptString(19, 15, (char) 0).intern();
        decryptString(34, 36, (char) 51401).intern();
        decryptString(70, 11, (char) 36808).intern();
    }

    /**
     * Copies length chars from cipherTable starting at offset, XORing each with key and with the
     * low 16 bits of cipherKey times its position. Position 0 gets only the key, because the
     * product is 0 there. offset plus length must not exceed 189; for example, 177 plus 12 ends
     * exactly at index 188, and anything further throws ArrayIndexOutOfBoundsException.
     */
    private static String decryptString(int offset, int length, char key) {
        int counter = sequence + 25;
        scratch = counter % 128;
        char[] out = new char[length];
        counter = sequence + 31;
        scratch = counter % 128;
        for (int i = 0; i < length; i++) {
            out[i] = (char) (cipherTable[offset + i] ^ (cipherKey * i) ^ key);
        }
        return new String(out);
    }

    /**
     * Returns true only when a listener was present and was cancelled. The field stays set, so
     * startListening keeps returning false until reset runs.
     */
    public final boolean cancelListening() {
        boolean cancelled;
        if (this.activeListener != null) {
            int counter = sequence + 45;
            scratch = counter % 128;
            this.activeListener.cancel();
            cancelled = true;
        } else {
            cancelled = false;
        }
        int counter = sequence + 107;
        scratch = counter % 128;
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return cancelled;
    }

    /**
     * Builds the alias the same way generateKey does. Any failure, including a keystore that
     * cannot load, is logged as failed and rethrown as a bare ValidationException without the
     * original message.
     */
    public final void deleteKey(String identifier)
            throws ValidationException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.DELETE_FINGERPRINT_KEYS);
        try {
            this.keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
            this.keyStore.load(null);
            this.keyStore.deleteEntry(decryptString(0, 19, (char) 43720).intern() + identifier);
            event.success();
        } catch (Exception exception) {
            event.fail();
            exception.getMessage();
            throw new ValidationException();
        }
        int counter = scratch + 101;
        sequence = counter % 128;
    }

    /**
     * Checks that the key is present and usable by initialising a decrypting cipher with it. No
     * data is processed.
     */
    public final void checkKey(String identifier)
            throws ValidationException, SeaException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_FINGERPRINT_KEYS);
        try {
            this.keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
            this.keyStore.load(null);
            // OAEP with MGF1 over SHA-1 and the default empty label. The digest named here must be
            // one of those the key was generated with, or init is refused.
            OAEPParameterSpec spec = new OAEPParameterSpec(
                    decryptString(111, 5, (char) 30737).intern(), decryptString(149, 4, (char) 9038).intern(), MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            Cipher cipher = Cipher.getInstance(decryptString(34, 36, (char) 51401).intern());
            cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) this.keyStore.getKey(
                    decryptString(0, 19, (char) 43720).intern() + identifier, null), spec);
            event.success();
        } catch (InvalidKeyException exception) {
            event.appendMessage(decryptString(177, 12, (char) 0).intern());
            event.appendMessage(exception.getMessage());
            event.fail();
            throw new SeaException(exception.getMessage(), CodeErrorLowLevel.ERROR_INIT_CIPHER);
        } catch (Exception exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
            exception.getMessage();
            throw new ValidationException();
        }
        int counter = sequence + 33;
        scratch = counter % 128;
    }

    public final PublicKey generateKey(String identifier)
            throws ValidationException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.GENERATE_FINGERPRINT_KEYS);
        String alias = decryptString(0, 19, (char) 43720).intern() + identifier;
        PublicKey publicKey = null;
        try {
            keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
            keyStore.load(null);
            // This ValidationException is not in the catch list below, so it leaves the method
            // directly, with the event already marked failed once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                event.appendMessage(decryptString(81, 27, (char) 0).intern());
                event.fail();
                Monitor.Method.GENERATE_FINGERPRINT_KEYS.getUpperCaseName();
                throw new ValidationException();
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(decryptString(108, 3, (char) 47763).intern(), decryptString(19, 15, (char) 0).intern());
            // Both purposes are granted so that the one private key can back the cipher path and
            // the signature path in startListening.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN
            )
                    .setDigests(decryptString(111, 5, (char) 30737).intern(), decryptString(116, 7, (char) 4000).intern(), decryptString(123, 7, (char) 34237).intern())
                    .setEncryptionPaddings(decryptString(130, 11, (char) 49850).intern())
                    .setSignaturePaddings(decryptString(141, 5, (char) 58152).intern())
                    .setKeySize(2048);
            // The subject is the prefix plus the alias, so the identifier must keep it a parsable
            // X500 name. Otherwise the IllegalArgumentException escapes unwrapped, because it is
            // not among the caught types.
            String subject = decryptString(146, 3, (char) 0).intern() + alias;
            // Requiring user authentication means the private key only works through an
            // authenticated crypto object, which is why startListening passes the cipher or
            // signature on to a prompt.
            generator.initialize(builder.setCertificateSubject(new X500Principal(subject)).setUserAuthenticationRequired(true)
                    .build());
            publicKey = generator.generateKeyPair().getPublic();
            event.success();
        } catch (NoSuchAlgorithmException | CertificateException | InvalidAlgorithmParameterException | IOException | KeyStoreException | NoSuchProviderException exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
            Monitor.Method.GENERATE_FINGERPRINT_KEYS.getUpperCaseName();
            throw new ValidationException();
        }
        int counter = sequence + 99;
        scratch = counter % 128;
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // Reached only after generateKeyPair succeeded, so the returned key is the new pair's
        // public half.
        return publicKey;
    }

    /**
     * Returns false, without replacing anything, when a listener is already active. Keystore and
     * cipher errors are checked first, so a broken key throws even while a listener is active.
     */
    @SuppressLint("NewApi")
    public final boolean startListening(String identifier, AuthCallbackContract callback, BiometricPromptConfiguration configuration)
            throws ValidationException, SeaException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.START_LISTENING_FINGERPRINT);
        try {
            this.keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
            Signature signature = null;
            this.keyStore.load(null);
            OAEPParameterSpec spec = new OAEPParameterSpec(decryptString(111, 5, (char) 30737).intern(), decryptString(149, 4, (char) 9038).intern(), MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            Cipher instance = Cipher.getInstance(decryptString(34, 36, (char) 51401).intern());
            PrivateKey key = (PrivateKey) this.keyStore.getKey(decryptString(0, 19, (char) 43720).intern() + identifier, null);
            instance.init(Cipher.DECRYPT_MODE, key, spec);
            try {
                // If this fails, signature stays null and is still passed to wrapSignature below.
                signature = Signature.getInstance(decryptString(70, 11, (char) 36808).intern());
                signature.initSign(key);
            } catch (Exception exception) {
                // A failing signature is only recorded; listening goes on
                event.appendMessage(decryptString(153, 24, (char) 0).intern());
            }
            // Marks the event failed but returns normally instead of throwing.
            if (activeListener != null) {
                event.fail();
                return false;
            }
            // On API 28 and later, only FingerprintAuthImpl gets the signature and only
            // SdkAuthCallback gets the cipher; below that, FingerprintResponseHandler and
            // PlainFingerprintAuth play those roles. Any other callback type leaves activeListener
            // null, yet the event succeeds and true is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (callback instanceof FingerprintAuthImpl) {
                    activeListener = FingerprintListenerFactory.wrapSignature(callback, signature, configuration);
                }
                if (callback instanceof SdkAuthCallback) {
                    activeListener = FingerprintListenerFactory.wrapCipher(callback, instance,
                            configuration);
                }
            } else {
                if (callback instanceof FingerprintResponseHandler) {
                    activeListener = FingerprintListenerFactory.wrapSignature(callback, signature, configuration);
                    int counter = sequence + 75;
                    scratch = counter % 128;
                }
                if (callback instanceof PlainFingerprintAuth) {
                    activeListener = FingerprintListenerFactory.wrapCipher(callback, instance, configuration);
                    int counter = scratch + 9;
                    sequence = counter % 128;
                }
            }
            event.success();
        } catch (InvalidKeyException exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
            throw new SeaException(exception.getMessage(), CodeErrorLowLevel.ERROR_INIT_CIPHER);
        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException | NoSuchPaddingException | RuntimeException | UnrecoverableEntryException exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
            exception.getMessage();
            throw new ValidationException();
        } catch (Exception exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
            exception.getMessage();
            throw new ValidationException();
        }
        int counter = sequence + 83;
        scratch = counter % 128;
        return true;
    }

    /**
     * The member key's deciphering cipher, made as startListening makes it; the Wrapper's
     * Fingerprint hands it to its biometric prompt.
     */
    public final Cipher decryptingCipher(String identifier) throws GeneralSecurityException, IOException {
        // Same key lookup and OAEP setup as startListening, but without a Monitor event, so every
        // exception reaches the caller unwrapped.
        this.keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
        this.keyStore.load(null);
        OAEPParameterSpec spec = new OAEPParameterSpec(decryptString(111, 5, (char) 30737).intern(), decryptString(149, 4, (char) 9038).intern(), MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        Cipher instance = Cipher.getInstance(decryptString(34, 36, (char) 51401).intern());
        instance.init(Cipher.DECRYPT_MODE, (PrivateKey) this.keyStore.getKey(decryptString(0, 19, (char) 43720).intern() + identifier, null), spec);
        return instance;
    }

    /** The member key's signature, made as startListening makes it. */
    public final Signature signature(String identifier) throws GeneralSecurityException, IOException {
        this.keyStore = KeyStore.getInstance(decryptString(19, 15, (char) 0).intern());
        this.keyStore.load(null);
        // Uses the same algorithm and key as startListening, but any failure propagates to the
        // caller instead of being logged.
        Signature signature = Signature.getInstance(decryptString(70, 11, (char) 36808).intern());
        signature.initSign((PrivateKey) this.keyStore.getKey(decryptString(0, 19, (char) 43720).intern() + identifier, null));
        return signature;
    }

    /**
     * Only drops the reference to the listener and never calls cancel on it. This is the one way
     * to let startListening run again.
     */
    public final void reset() {
        int counter = scratch + 111;
        sequence = counter % 128;
        this.activeListener = null;
        counter = sequence + 31;
        scratch = counter % 128;
        if (counter % 2 != 0) {
            ((FingerprintKeyManager) null).baseHashCode();
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
