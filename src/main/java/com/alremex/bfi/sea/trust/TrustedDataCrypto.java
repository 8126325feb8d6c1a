/*
 * Encrypts, decrypts and MACs the payloads of SEA protocol objects, and reports the outcome of
 * each operation through a monitoring event. Each public method creates a Monitor event tagged
 * TACEC and runs CipherUtils, a message digest or the file cipher, using algorithm names from
 * StringDecoder. It then writes the Base64 (NO_WRAP) result back into the object passed in, or
 * returns it, and records an outcome on the event; NoSuchAlgorithmException and similar checked
 * exceptions are wrapped in CryptoException2. Only encryptAuthenticatedData needs an instance, for
 * its config and file cipher.
 */
package com.alremex.bfi.sea.trust;

import android.util.Base64;

import com.alremex.bfi.sea.crypto.CipherUtils;
import com.alremex.bfi.sea.crypto.CryptoCheckedException;
import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.error.CipherException;
import com.alremex.bfi.sea.error.cipher.codec.block.WhiteboxCipher;
import com.alremex.bfi.sea.protocol.common.SEAChallengeKeyData;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import shield.runtime.decoder.CharDecoder;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TrustedDataCrypto {

    /**
     * One cipher per instance, used only by encryptAuthenticatedData to turn the template file
     * into the new data bytes.
     */
    private WhiteboxCipher fileCipher = new WhiteboxCipher();
    /**
     * Its platform decides whether encryptAuthenticatedData asks for an explicit security
     * provider, so it must be non-null before that method is called.
     */
    private StringDecoder config;


    // Flow counters: oddState always stays odd and evenState always stays even
    private static int oddState = 1;
    /**
     * Both counters are static, so every call of every method in the class reads and steps the
     * same pair; each step keeps the stored value in 0..127 through % 128.
     */
    private static int evenState = 0;

    /**
     * Key handed to CharDecoder and also mixed into the per-character pass in decode.
     */
    private static long decodeKey = 5123756033822571604L;

    /**
     * The constructor does not check config; a null value only fails later, when
     * encryptAuthenticatedData reads the platform.
     */
    public TrustedDataCrypto(StringDecoder config) {
        this.config = config;
    }


    /**
     * Encryption logic for session key
     */
    public static String encryptSessionKey(SEASessionKeyData sessionKey, Key publicKey)
            throws CryptoCheckedException, InvalidKeyException {
        // Steps the counter before any work, e.g. evenState 0 gives next 99, so oddState becomes
        // 99.
        int i = evenState;
        int next = ((i + 99) - 1) + 1;
        oddState = next % 128;
        int parity = next % 2;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                Monitor.Method.TRUST_SESSION_KEY);
        // A missing parameter is rejected before serialising. The event gets a decoded message and
        // is marked failed, and the same decoded text becomes the exception message.
        if (sessionKey.getParamInB64() == null) {

            monitorEvent.appendMessage(decode("").intern());
            monitorEvent.fail();
            throw new CryptoCheckedException(decode("").intern());
        }
        try {
            // The custom adapter decides the JSON shape of the session key, and those JSON bytes
            // (platform default charset) are what gets encrypted.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(SEASessionKeyData.class,
                    new AuthJsonAdapters.SessionKeyDataAdapter());
            String sessionKeyJson = builder.create().toJson(sessionKey);

            // The public key encrypts with a null parameter spec, so no IV is involved here,
            // unlike the symmetric methods below.
            byte[] encryptedSessionKey = CipherUtils.encrypt(
                    StringDecoder.sessionKeyTransformation(), publicKey, null,
                    sessionKeyJson.getBytes());
            // Success is recorded before Base64 encoding, which cannot fail on a byte array.
            monitorEvent.success();

            String b64EncryptedSessionKey = Base64.encodeToString(
                    encryptedSessionKey, Base64.NO_WRAP);
            int afterEncrypt = evenState + 49;
            oddState = afterEncrypt % 128;
            int afterParity = afterEncrypt % 2;
            return b64EncryptedSessionKey;
        } catch (NoSuchAlgorithmException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        } catch (InvalidAlgorithmParameterException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        }
    }

    /**
     * Encryption logic for trusted data
     */
    public static void encryptTrustedData(SEATrustedData trustedData, Key key, String b64IV)
            throws CryptoCheckedException, InvalidKeyException {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                Monitor.Method.TRUST_PIN_DATA);

        // The IV is decoded before the try block, so a malformed IV string throws without the
        // event being marked failed.
        IvParameterSpec paramSpec = new IvParameterSpec(Base64.decode(
                b64IV, Base64.NO_WRAP));

        try {
            // The ciphertext replaces the plaintext inside trustedData, so the caller's object is
            // changed in place and nothing is returned.
            byte[] encryptedData = CipherUtils
                    .encrypt(StringDecoder.dataTransformation(), key, paramSpec,
                            trustedData.getData().getBytes());
            trustedData.setData(Base64.encodeToString(encryptedData, Base64.NO_WRAP));

            monitorEvent.success();
        } catch (NoSuchAlgorithmException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        } catch (InvalidAlgorithmParameterException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        }
        // Steps oddState only after a successful encryption; evenState itself is left unchanged.
        int next = evenState + 117;
        oddState = next % 128;
        if (next % 2 == 0) {
            ((TrustedDataCrypto) null).hashCode();
        }
    }

    /**
     * Decryption logic for challenge keys
     */
    public static void decryptChallengeKey(SEAChallengeKeyData challengeKey, SecretKey encipherKey)
            throws CryptoCheckedException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        int i = evenState;
        int next = ((i + 35) - 1) + 1;
        oddState = next % 128;
        boolean z = next % 2 != 0;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.UNTRUST_USER_KEYS);
        try {

            // The null check sits inside the outer try, so the thrown CryptoCheckedException still
            // reaches the catch that finishes the event as failed.
            if (challengeKey.getChallengeKeyInb64() == null) {
                monitorEvent.appendMessage(decode("").intern());
                throw new CryptoCheckedException(decode("").intern());
            }
            // The IV is optional: without a parameter string, a null spec is passed to the decrypt
            // call.
            IvParameterSpec ivSpec = null;
            if (challengeKey.getParamInb64() != null) {
                ivSpec = new IvParameterSpec(
                        Base64.decode(challengeKey.getParamInb64(),
                                Base64.NO_WRAP));
            }
            try {
                byte[] keyBytes = CipherUtils
                        .decrypt(StringDecoder.dataTransformation(), encipherKey, ivSpec,
                                Base64.decode(challengeKey.getChallengeKeyInb64(),
                                        Base64.NO_WRAP));
                // The plain key bytes are wrapped as a key of the challenge algorithm and stored
                // back as Base64, replacing the encrypted value in the same object.
                challengeKey.setChallengeKeyInb64(Base64.encodeToString(
                        new SecretKeySpec(keyBytes, StringDecoder
                                .challengeKeyAlgorithm()).getEncoded(), Base64.NO_WRAP));
            } catch (NoSuchAlgorithmException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            }
        } catch (Throwable th) {
            monitorEvent.finish(false);
            throw th;
        }
        // The outcome recorded on a successful path depends on the counter's parity. For example,
        // oddState 99 gives 126, which is even, so finish(true); oddState 100 gives 127, so
        // finish(false).
        int i3 = oddState;
        int afterDecrypt = 27 + i3;
        evenState = afterDecrypt % 128;
        if (afterDecrypt % 2 != 0) {
            monitorEvent.finish(false);
        } else {
            monitorEvent.finish(true);
        }
    }

    /**
     * Decryption logic for PIN data
     *
     * @param b64IV vector value
     */
    public static String decryptPinData(SEATrustedData data, SecretKey encipherKey,
                                        String b64IV) throws BadPaddingException, InvalidKeyException,
            IllegalBlockSizeException {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.UNTRUST_PIN_DATA);

        String decryptedData;
        try {
            // Unlike the encrypt methods, IV decoding sits inside the try here, so a bad IV also
            // finishes the event as failed.
            IvParameterSpec ivSpec = new IvParameterSpec(
                    Base64.decode(b64IV, Base64.NO_WRAP));
            try {
                // The data field holds Base64 text; it is decoded to ciphertext, decrypted, and
                // turned into a String with the platform default charset.
                byte[] decryptedBytes = CipherUtils.decrypt(
                        StringDecoder.dataTransformation(), encipherKey, ivSpec,
                        Base64.decode(data.getData().getBytes(), Base64.NO_WRAP));
                decryptedData = new String(decryptedBytes);
            } catch (NoSuchAlgorithmException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            } catch (InvalidAlgorithmParameterException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            }
        } catch (Throwable th) {
            monitorEvent.finish(false);
            throw th;
        }

        // Counter steps run only after the event is finished as successful; with evenState 0,
        // oddState becomes 81 and then evenState becomes (81 + 115) % 128 = 68.
        int next = (evenState + 81) - 1 + 1;
        oddState = next % 128;
        int parity = next % 2;
        monitorEvent.finish(true);
        int afterFinish = oddState + 115;
        evenState = afterFinish % 128;
        if (afterFinish % 2 != 0) {
            int trap = 13 / 0;
        }
        return decryptedData;
    }


    /**
     * Encryption logic for enrolment trusted data
     */
    public static void encryptEnrolmentData(SEATrustedData enrolmentData,
                                               Key key, String b64IV) throws CryptoCheckedException, InvalidKeyException {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                Monitor.Method.TRUSTED_ENROLMENT_DATA);
        // Same flow as encryptTrustedData but reported under the enrolment method tag; as there,
        // IV decoding happens outside the try.
        IvParameterSpec paramSpec = new IvParameterSpec(Base64.decode(
                b64IV, Base64.NO_WRAP));

        try {
            byte[] encryptedData = CipherUtils.encrypt(StringDecoder.dataTransformation(), key,
                    paramSpec, enrolmentData.getData().getBytes());
            enrolmentData.setData(Base64.encodeToString(encryptedData, Base64.NO_WRAP));

            monitorEvent.success();
        } catch (NoSuchAlgorithmException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        } catch (InvalidAlgorithmParameterException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        }
        // Steps evenState from oddState after success, e.g. oddState 5 gives 128, which stores 0.
        int i = oddState;
        int next = (i + 123) - 1 + 1;
        evenState = next % 128;
        boolean z = next % 2 != 0;
    }

    /**
     * Trusts the transaction data with the session key
     */
    public static String encryptTransactionData(String transactionData, SecretKey sessionKey)
            throws CryptoCheckedException, InvalidKeyException {
        // Steps the counter first; with evenState 0, next is 13 and oddState becomes 13.
        int i = evenState;
        int next = i + 13;
        oddState = next % 128;
        MonitorEvent monitorEvent;
        if (next % 2 == 0) {
            monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                    Monitor.Method.TRUST_TRANSACTION_DATA);
            Object[] objArr = null;
            int length = objArr.length;
        } else {
            monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                    Monitor.Method.TRUST_TRANSACTION_DATA);
        }
        try {
            if (transactionData != null) {

                // Produces an HMAC of the text, not a ciphertext: the challenge-key algorithm name
                // is used as the MAC algorithm, with the session key as the MAC key.
                String b64EncryptedTransactionData = Base64.encodeToString(
                        CipherUtils.hmac(StringDecoder.challengeKeyAlgorithm(),
                                sessionKey, transactionData), Base64.NO_WRAP);


                monitorEvent.success();
                int i2 = evenState;
                int afterHmac = (i2 + 63) - 1 + 1;
                oddState = afterHmac % 128;
                int i3 = afterHmac % 2;

                return b64EncryptedTransactionData;
            }
            // A null input reaches this point, marks the event failed and throws a
            // CryptoCheckedException, which the catch below does not intercept.
            monitorEvent.appendMessage(decode("").intern());
            monitorEvent.fail();
            throw new CryptoCheckedException(decode("").intern());
        } catch (NoSuchAlgorithmException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        }
    }

    /**
     * Derives a 16 byte key from the digest of the trusted data and stores
     * the result of the file cipher on the template file as the new data
     */
    public final void encryptAuthenticatedData(SEATrustedData trustedData, File seaTemplate) throws FileNotFoundException {
        // Steps evenState from oddState before any work, e.g. oddState 1 gives 34.
        int i = oddState;
        int next = ((i + 33) - 1) + 1;
        evenState = next % 128;
        boolean z = next % 2 == 0;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),
                Monitor.Method.TRUST_AUTHENT_DATA);
        try {
            int messageLen = trustedData.getData().getBytes().length;
            StringDecoder.getBufferSize();
            MessageDigest digest = null;
            byte[] keyData = new byte[16];
            try {
                // Off Android the digest comes from the named security provider; on Android the
                // default provider lookup is used.
                if (this.config.getPlatform() != Platform.Android) {
                    digest = MessageDigest.getInstance(StringDecoder.digestAlgorithm(), StringDecoder.securityProvider());
                } else {
                    int i3 = evenState;
                    oddState = (i3 + 89) % 128;
                    boolean z2 = (i3 + 89) % 2 == 0;
                    digest = MessageDigest.getInstance(StringDecoder.digestAlgorithm());
                }
            } catch (NoSuchAlgorithmException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            } catch (NoSuchProviderException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            }
            // Copies the data bytes into a buffer of the same length, so the digest covers the
            // whole message. Both getBytes calls use the same default charset, so the lengths
            // match.
            byte[] inBuffer = new byte[messageLen];
            System.arraycopy(trustedData.getData().getBytes(), 0, inBuffer, 0, messageLen);
            // Takes the first 16 digest bytes as the key, so the digest algorithm must output at
            // least 16 bytes, or arraycopy throws.
            System.arraycopy(digest.digest(inBuffer), 0, keyData, 0, 16);

            try {
                // The file cipher's output for the template file, keyed by those 16 bytes, becomes
                // the new Base64 data; a CipherException is reported and wrapped.
                trustedData.setData(Base64.encodeToString(fileCipher.decrypt(keyData, seaTemplate), Base64.NO_WRAP));
            } catch (CipherException e2) {

                monitorEvent.appendMessage(e2.getMessage());
                throw new CryptoException2(e2);
            }
        } catch (Throwable th) {
            monitorEvent.finish(false);
            throw th;
        }
        monitorEvent.finish(true);
    }

    /**
     * Produces message text from an encoded string: CharDecoder does the first pass, then a second
     * pass walks from index 4, and the first four characters are dropped from the result. The
     * decoded array must hold at least four characters for the final String constructor to
     * succeed.
     */
    private static String decode(final String string) {
        final char[] charArray = (string != null) ? string.toCharArray() : null;
        final char[] decoded = CharDecoder.decode(decodeKey, charArray);
        // evenState is not changed inside the loop, so step and the chosen branch are the same on
        // every iteration; e.g. oddState 99 gives evenState 118 and step 179, which is odd.
        final int start = oddState + 19;
        evenState = start % 128;
        final int n = start % 2;
        int i = 4;
        while (i < decoded.length) {
            final int step = evenState + 61;
            oddState = step % 128;
            if (step % 2 != 0) {
                // Each character is XORed with one of the first four characters (index i % 4) and
                // with (i - 4) times the key; the cast keeps only the low 16 bits of that long
                // product.
                decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
                i++;
            } else {
                decoded[i] = (char) (int) ((decoded[i] & decoded[i << 2]) / (i * 5 * decodeKey));
                i += 102;
            }
        }
        return new String(decoded, 4, decoded.length - 4);
    }
}
