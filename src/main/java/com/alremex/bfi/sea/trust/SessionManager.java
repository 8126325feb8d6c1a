/*
 * Keeps a symmetric session key, its base64 parameter and a certificate, and uses them through
 * TrustedDataCrypto to wrap PIN, enrolment, authentication and session-key payloads into
 * SEATrustedData, and to unwrap PINs and challenge keys. genSessionKey creates key data that
 * loadSessionKey must install before trustPin, trustEnrolmentData, untrustPin, untrustChallengeKey
 * or trustSessionKey run, and initCertificate must run before trustSessionKey. untrustChallengeKey
 * stores a challenge key in AppConfig, which verifyChallenge and deriveKey read back by the same
 * name. Every operation opens a Monitor event and appends the cause before throwing on failure.
 */
package com.alremex.bfi.sea.trust;

import android.content.Context;
import android.util.Base64;

import com.alremex.bfi.sea.crypto.CipherUtils;
import com.alremex.bfi.sea.crypto.CryptoCheckedException;
import com.alremex.bfi.sea.crypto.CryptoComponent;
import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.crypto.CryptoStateException;
import com.alremex.bfi.sea.crypto.CryptoWrapperException;
import com.alremex.bfi.sea.protocol.common.SEAChallengeKeyData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEATrustedDataDetail;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.ta.android.ResponseCodes;
import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SessionManager extends CryptoComponent {

    /**
     * Character table read by decryptString: each message is the slice starting at the given
     * offset, with as many characters as the requested length.
     */
    private static char[] m_encodedChars = {};
    /**
     * Multiplied by the character index and XORed into each table character by decryptString.
     */
    private static long m_xorKey = 2407008754349063366L;

    /**
     * Supplies the platform, the Android context, the certificate stream and the algorithm names
     * and lengths used below.
     */
    private StringDecoder stringDecoder;
    private final TrustedDataCrypto dataCrypto;
    /**
     * Set only by initCertificate; its public key wraps the session key in trustSessionKey.
     */
    private Certificate certificate;
    /**
     * Null until loadSessionKey runs; trustPin and trustEnrolmentData check for this and throw.
     */
    private SecretKey sessionKey;
    /**
     * Base64 parameter that travels with the session key and is passed to every session-key
     * encrypt or decrypt call; genSessionKey fills it with random bytes of the IV length.
     */
    private String paramB64;
    /**
     * JSON of the key data last given to loadSessionKey, written out by saveSessionKey.
     */
    private String sessionKeyJson;
    private Gson jsonSerializer;

    /**
     * Builds the session-key JSON serializer first, then rejects an Android decoder without a
     * context, because trustAuthentData and writeTables later use that context to reach the app's
     * private files.
     */
    public SessionManager(final StringDecoder stringDecoder, final byte[] hmacKey) throws CryptoCheckedException {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SEASessionKeyData.class, new AuthJsonAdapters.SessionKeyDataAdapter());
        this.jsonSerializer = builder.create();
        if (stringDecoder.getPlatform() == Platform.Android) {
            if (stringDecoder.getContext() == null) {
                throw new CryptoCheckedException(decryptString((char)0x0,0,71).intern());
            }
        }
        this.stringDecoder = stringDecoder;
        this.dataCrypto = new TrustedDataCrypto(stringDecoder);

        new CipherBase(hmacKey);
        new CipherAdapter(hmacKey);
        new CryptoHelper();
    }

    /**
     * Encrypts the given context under the stored challenge key and compares the result with the
     * trusted data's string, so a mismatch returns false, while an unusable key throws
     * CryptoException2.
     */
    public static boolean verifyChallenge(final AppConfig appConfig, final String challengeKeyName, final SEATrustedData detail, final String context) throws CryptoCheckedException, CryptoStateException, DetailException {
        boolean matches = false;
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CHECK_CONTEXT_WITH_CHALLENGE_KEY, false);
        try {
            SecretKey challengeKey = getChallengeKey(appConfig, challengeKeyName);
            final String encryptedContext = TrustedDataCrypto.encryptTransactionData(context, challengeKey);
            matches = (encryptedContext.equals(detail.getData()));
        } catch (InvalidKeyException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
        return matches;
    }

    /**
     * Reads the base64 value stored under challengeKeyName and wraps the decoded bytes as a key
     * for the challenge algorithm; a decode failure becomes a DetailException with the
     * decryption-failure response code.
     */
    private static SecretKey getChallengeKey(final AppConfig appConfig, final String challengeKeyName) throws DetailException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_CHALLENGE_KEY, false);
        byte[] decodeBase64Default = null;
        try {
            decodeBase64Default = CryptoHelper.decodeBase64Default(appConfig.getValue(challengeKeyName));
            return new SecretKeySpec(decodeBase64Default, StringDecoder.challengeKeyAlgorithm());
        }
        catch (EncodedException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new DetailException(ex.getMessage(), Monitor.Method.CIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    /**
     * Fails first when no session key is loaded, then when the PIN is empty, and only then
     * serializes the PIN with PinDataAdapter and encrypts it with the session key and parameter.
     */
    public final SEATrustedData trustPin(final SEAPinData pin, final String className) throws CryptoCheckedException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_PIN_WITH_SESSION_KEY, false);
        SEATrustedData trustedPin=null;
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SEAPinData.class, new AuthJsonAdapters.PinDataAdapter());
        final Gson gson = builder.create();
        trustedPin = new SEATrustedData();
        trustedPin.setClassName(className);
        if (this.sessionKey == null) {
            event.appendMessage(decryptString( (char)0xBE6F, 99, 16).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0x0, 115, 43).intern());
        }
        // Only the empty string is rejected here; any other PIN text, including whitespace, is
        // encrypted.
        if (pin.getPin().equals("")) {
            event.appendMessage(decryptString( (char)0xA246, 208, 9).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0x0, 217, 22).intern());
        }
        try {
            final String json = gson.toJson(pin);
            trustedPin.setData(json);
            // The call's return value is not read; trustedPin, as that call leaves it, is what the
            // method returns.
            TrustedDataCrypto.encryptTrustedData(trustedPin, this.sessionKey, this.paramB64);
            return trustedPin;
        } catch (InvalidKeyException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
    }

    /**
     * Packs the current session key bytes (base64 without line breaks) and the parameter into
     * SEASessionKeyData and encrypts it with the certificate's public key, so loadSessionKey and
     * initCertificate must both have run.
     */
    public final SEATrustedData trustSessionKey() throws InvalidKeyException, CryptoCheckedException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_SESSION_KEY_WITH_PUBLIC_KEY, false);
        final SEASessionKeyData seaSessionKeyData = new SEASessionKeyData();
        final SEATrustedData trustedSessionKey = new SEATrustedData();
        seaSessionKeyData.setSkeyInB64(Base64.encodeToString(this.sessionKey.getEncoded(), Base64.NO_WRAP));
        seaSessionKeyData.setParamInB64(this.paramB64);
        try {
            trustedSessionKey.setData(TrustedDataCrypto.encryptSessionKey(seaSessionKeyData, this.certificate.getPublicKey()));
        }
        catch (InvalidKeyException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            // The new InvalidKeyException carries no message; the cause survives only in the
            // monitor event.
            throw new InvalidKeyException();
        }
        catch (CryptoCheckedException ex2) {
            event.appendMessage(ex2.getMessage());
            event.fail();
            // The lower-level message is replaced by a fixed one and kept only in the monitor
            // event.
            throw new CryptoCheckedException(decryptString((char)0x8A04,71,28).intern());
        }
        // Uses the fully qualified name, e.g.
        // "com.alremex.bfi.sea.protocol.common.SEASessionKeyData", unlike trustEnrolmentData,
        // which stores getClass().toString().
        trustedSessionKey.setClassName(SEASessionKeyData.class.getName());
        return trustedSessionKey;
    }

    /**
     * Rejects trusted data without a payload, decrypts it with the session key and parameter, and
     * parses the plaintext JSON back through PinDataAdapter; padding, key and block-size failures
     * all become CryptoException2.
     */
    public final SEAPinData untrustPin(final SEATrustedData trustedData) throws CryptoCheckedException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.UNTRUST_PIN_WITH_SESSION_KEY, false);
        SEAPinData seaPinData=null;
        if(trustedData.getData() == null){
            event.appendMessage(decryptString((char)0x0,239,17).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0xBE01,256,27).intern());
        }
        try {
            final GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(SEAPinData.class, new AuthJsonAdapters.PinDataAdapter());
            final String decryptPinData = TrustedDataCrypto.decryptPinData(trustedData, this.sessionKey, this.paramB64);
            seaPinData = builder.create().fromJson(decryptPinData, SEAPinData.class);
            return seaPinData;
        }
        catch (BadPaddingException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
        catch (InvalidKeyException ex2) {
            event.appendMessage(ex2.getMessage());
            event.fail();
            throw new CryptoException2(ex2);
        }
        catch (IllegalBlockSizeException ex3) {
            event.appendMessage(ex3.getMessage());
            event.fail();
            throw new CryptoException2(ex3);
        }
    }

    /**
     * Decodes the challenge key stored under challengeKeyName and feeds it with data to
     * KeyDerivation, which fills a 16-byte (128-bit) array from offset 0; the result is returned,
     * not stored.
     */
    public static byte[] deriveKey(final AppConfig appConfig, final String challengeKeyName, final byte[] data) throws NoSuchAlgorithmException, DetailException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.DERIVE_KEY);
        byte[] derivedKey = null;
        try {
            final byte[] decodeBase64Default = CryptoHelper.decodeBase64Default(appConfig.getValue(challengeKeyName));
            final KeyDerivation keyDerivation = new KeyDerivation(decodeBase64Default, data);
            derivedKey = new byte[16];
            keyDerivation.deriveKey(derivedKey, 0, derivedKey.length);
            event.success();
            return derivedKey;
        }
        catch (EncodedException ex) {
            event.fail();
            throw new DetailException(ex.getMessage(), Monitor.Method.CIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    /**
     * Parses one certificate of the type named by StringDecoder from the decoder's stream and
     * keeps it for trustSessionKey; CryptoException2 must be unchecked here, as the method
     * declares no throws clause.
     */
    public final void initCertificate() {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.INIT_CERTIFICATE);
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.certificateType());
            final InputStream inputStream = this.stringDecoder.getInputStream();
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            this.certificate = certificateFactory.generateCertificate(bufferedInputStream);
            bufferedInputStream.close();
            event.success();
        }
        catch (CertificateException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
        catch (IOException ex2) {
            event.appendMessage(ex2.getMessage());
            event.fail();
            throw new CryptoException2(ex2);
        }
    }

    /**
     * Turns each user data item, in list order, into one detail holding its name and its encrypted
     * JSON; an empty list gives an empty result, while a null list or a missing session key throws
     * before any encryption.
     */
    public final List<SEATrustedDataDetail> trustEnrolmentData(final List<SEAUserData> userDataList) throws CryptoCheckedException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_ENROLMENT_DATA_WITH_SESSION_KEY, false);
        final ArrayList<SEATrustedDataDetail> details = new ArrayList<SEATrustedDataDetail>();
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SEAUserData.class, new AuthJsonAdapters.UserDataAdapter());
        final Gson gson = builder.create();
        if (this.sessionKey == null) {
            event.appendMessage(decryptString((char)0xBE6F, 99, 16).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0x0,115,43).intern());
        }
        if (userDataList == null) {
            event.appendMessage(decryptString((char)0x90F5, 158, 18).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0x38DB, 176, 32).intern());
        }
        try {
            for (final SEAUserData seaUserData : userDataList) {
                final SEATrustedDataDetail seaTrustedDataDetail = new SEATrustedDataDetail();
                final SEATrustedData seaTrustedData = new SEATrustedData();
                // getClass().toString() yields the "class " prefix plus the qualified name, e.g.
                // "class com.alremex.bfi.sea.protocol.common.SEAUserData" for that exact type.
                seaTrustedData.setClassName(seaUserData.getClass().toString());
                final String json = gson.toJson(seaUserData);
                seaTrustedData.setData(json);
                TrustedDataCrypto.encryptEnrolmentData(seaTrustedData, this.sessionKey, this.paramB64);
                seaTrustedDataDetail.setDataName(seaUserData.getUserDataName());
                seaTrustedDataDetail.setSeaTrustedData(seaTrustedData);
                details.add(seaTrustedDataDetail);
            }
            return details;
        }
        catch (InvalidKeyException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
    }

    /**
     * Static and stateless: it only returns new key data, which must be passed to loadSessionKey
     * before this instance can use it.
     */
    public static SEASessionKeyData genSessionKey() {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GEN_SESSION_KEY);
        final SEASessionKeyData seaSessionKeyData = new SEASessionKeyData();
        try {
            final SecretKey generateSecretKey = CipherUtils.generateSecretKey(StringDecoder.sessionKeyAlgorithm(), StringDecoder.getKeyLength());
            StringDecoder.getIvLength();
            final byte[] randomBytes = CipherUtils.randomBytes(StringDecoder.getIvLength());
            new IvParameterSpec(randomBytes);
            // The random bytes become the parameter, base64 encoded without line breaks, in the
            // same form loadSessionKey later reads back.
            seaSessionKeyData.setParamInB64(Base64.encodeToString(randomBytes, Base64.NO_WRAP));
            seaSessionKeyData.setSkeyInB64(Base64.encodeToString(generateSecretKey.getEncoded(), Base64.NO_WRAP));
            event.success();
        }
        catch (NoSuchAlgorithmException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoException2(ex);
        }
        return seaSessionKeyData;
    }

    /**
     * Parses the payload as challenge-key JSON, replaces its parameter with this instance's one,
     * decrypts the key with the session key and stores the resulting base64 under
     * challengeKeyName, where getChallengeKey and deriveKey read it.
     */
    public final void untrustChallengeKey(final AppConfig appConfig, final String challengeKeyName, final SEATrustedData trustedData) throws CryptoStateException, IllegalBlockSizeException, BadPaddingException, CryptoCheckedException, InvalidAlgorithmParameterException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.UNTRUST_CHALLENGE_KEY_WITH_SESSION_KEY, false);
        SEAChallengeKeyData seaChallengeKeyData=null;
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SEAChallengeKeyData.class, new AuthJsonAdapters.ChallengeKeyDataAdapter());
        final Gson gson = builder.create();
        if (trustedData.getData() == null) {
            event.appendMessage(decryptString((char)0x3831, 325, 20).intern());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0xBE01,256,27).intern());
        }
        try {
            try {
                seaChallengeKeyData = gson.fromJson(new String(trustedData.getData()), SEAChallengeKeyData.class);
                seaChallengeKeyData.setParamInb64(this.paramB64);
            }
            catch (JsonSyntaxException ex) {
                event.appendMessage(ex.getMessage());
                event.fail();
                throw new CryptoCheckedException(decryptString((char)0x0,345,31).intern());
            }
            catch (JsonParseException ex2) {
                event.appendMessage(ex2.getMessage());
                event.fail();
                throw new CryptoCheckedException(decryptString((char)0x0,345,31).intern());
            }
            TrustedDataCrypto.decryptChallengeKey(seaChallengeKeyData, this.sessionKey);
            // Runs only after decryptChallengeKey returns without throwing, so a failed decryption
            // leaves the stored value untouched.
            appConfig.storeValue(challengeKeyName, seaChallengeKeyData.getChallengeKeyInb64());
        }
        catch (InvalidKeyException ex3) {
            event.appendMessage(ex3.getMessage());
            event.fail();
            throw new CryptoException2(ex3);
        }
    }

    /**
     * Must be called before any method that uses the session key; it keeps the JSON for
     * saveSessionKey, then decodes the key bytes from base64 and types them with the session-key
     * algorithm.
     */
    public final void loadSessionKey(final SEASessionKeyData seaSessionKeyData) {
        this.sessionKeyJson = jsonSerializer.toJson(seaSessionKeyData);

        final byte[] decode = Base64.decode(seaSessionKeyData.getSkeyInB64(), Base64.NO_WRAP);
        this.sessionKey = new SecretKeySpec(decode, 0, decode.length, StringDecoder.sessionKeyAlgorithm());
        this.paramB64 = seaSessionKeyData.getParamInB64();
    }

    // Decodes an obfuscated string from the encoded character table.
    private static String decryptString(final char salt, final int keyOffset, final int length){
        final char text[] = new char[length];
        // Runs while i is below length; a length of 0 yields an empty string.
        for(int i = 0; !(i >= length); ++i){
            // The long product is XORed in full, and only the low 16 bits survive the cast to
            // char.
            text[i] = (char) (m_encodedChars[keyOffset + i] ^ i * m_xorKey ^ salt);
        }
        final String result = new String(text);
        return result;
    }

    /**
     * Chooses the tables file by platform and encrypts the given data against it through
     * dataCrypto; a missing file becomes a CryptoCheckedException that keeps the cause.
     */
    public final SEATrustedData trustAuthentData(final String userId, final String data, final String className) throws CryptoCheckedException {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_AUTHENT_DATA, false);

        final SEATrustedData trustedData = new SEATrustedData();
        try {
            File file = null;
            if (this.stringDecoder.getPlatform() == Platform.Generic) {
                // On the generic platform, the bare tables name resolves against the process
                // working directory.
                file = new File(StringDecoder.tablesFileName());
            } else if (this.stringDecoder.getPlatform() == Platform.Android) {
                // Resolves the same userId-plus-separator-plus-tables name that writeTables
                // creates in the app's private file directory, so writeTables must have run for
                // this userId first.
                file = this.stringDecoder.getContext().getFileStreamPath(userId + decryptString((char)0xf3f0, 376, 1).intern() + StringDecoder.tablesFileName());
            }

            trustedData.setClassName(className);
            trustedData.setData(data);
            this.dataCrypto.encryptAuthenticatedData(trustedData, file);
        } catch (FileNotFoundException ex) {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoCheckedException(decryptString((char)0x6861,283,42).intern(), ex);
        }
        return trustedData;
    }

    /**
     * Copies the given stream into a private file of the app'identifier file storage.
     *
     * @param identifier
     * 		prefix of the file name
     * @param inputStream
     * 		stream to read from; closed once fully copied
     */
    public final void writeTables(String identifier, InputStream inputStream) throws CryptoStateException, IllegalBlockSizeException, BadPaddingException, CryptoCheckedException, InvalidAlgorithmParameterException
    {
        // Requires an Android decoder, since the context supplies openFileOutput.
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.WRITE_TABLES_ANDROID);

        OutputStream outputStream = null;
        try
        {
            // MODE_PRIVATE replaces any existing file with the same name instead of appending to
            // it.
            outputStream = this.stringDecoder.getContext().openFileOutput(identifier + decryptString((char)0xf3f0, 376,1).intern() + StringDecoder.tablesFileName(), Context.MODE_PRIVATE);
            // Copies in 256-byte chunks; read returns how many bytes were filled, or -1 at end of
            // stream, and only that count is written each pass.
            byte[] data = new byte[256];
            int current;
            while(!((current = inputStream.read(data)) == -1))
            {
                outputStream.write(data, 0, current);
            }
            outputStream.close();
            inputStream.close();
        }
        catch (FileNotFoundException ex)
        {
            event.appendMessage(ex.getMessage());
            event.fail();
            throw new CryptoWrapperException(ex);
        }
        catch (IOException ex1)
        {
            event.appendMessage(ex1.getMessage());
            event.fail();
            throw new CryptoWrapperException(ex1);
        }

        // Reached only when the copy and both closes finished without an exception.
        event.success();
    }

    /**
     * Stores the JSON from the last loadSessionKey under identifier; before any load, the stored
     * value is null.
     */
    public final void saveSessionKey(final AppConfig appConfig, final String identifier) {
        appConfig.putValue(identifier, this.sessionKeyJson);
    }
}
