package com.alremex.bfi.sea.cryptoengine.client;

import android.content.Context;
import android.util.Base64;

import codec.text.cipher.CharPairCipher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import com.alremex.bfi.sea.cryptoengine.common.CryptoEngineCommon;
import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.cryptoengine.common.CryptoUtil;
import com.alremex.bfi.sea.wb.client.WBIOException;
import com.alremex.bfi.sea.crypto.CryptoCheckedException;
import com.alremex.bfi.sea.cryptoengine.common.UnsupportedTypeException;
import com.alremex.bfi.sea.protocol.common.SEAChallengeKeyData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEATrustedDataDetail;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.sea.trust.CipherAdapter;
import com.alremex.bfi.sea.trust.CipherBase;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.trust.TrustedDataCrypto;
import com.ta.android.ResponseCodes;
import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.business.safe.SafeTA;
import com.ta.android.business.safe.exception.SafeException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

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

/**
 * In the CryptoEngineClient class included method useful to protect the integrity of mobile transactions and related data and the enrollment of information for the mobile device
 *
 */
public class CryptoEngineClient extends CryptoEngineCommon{

    // SECTION METHOD
    // Initialize attributes useful for SDK initialization
    // specification of PUBLIC KEY certificate
    /**
     * CERTIFICATE
     * Has as attributes the certificate extracted from the server certificate defined in the StringDecoder
     **/
    private Certificate certificate;

    // specification of the session key
    /**
     * SESSION KEY
     * Possesses in this section keys and information related to the session established between the SDK and the TAHOST
     **/
    private SecretKey sessionKey;
    // object used to convert the SEASessionKeyData object into a Json object
    private Gson gsonSessionData = new GsonBuilder()
            .registerTypeAdapter(SEASessionKeyData.class, new Serializer.SessionKeySerializer())
            .create();
    // json string of the SEASessionKeyData object containing the key for the session
    private String sessionKeyString;
    // Base64 parameter (IV) used together with the session key
    private String paramSessionKey;

    // CONFIGURATION
    // this object manages the information necessary to create the SDK
    private StringDecoder config;

    // SUB OBJECT
    // engine that manages the protection of transactions and data
    private final TrustedDataCrypto trustEngine;
    private CipherAdapter challengeKeyCipher;
    private CipherBase sessionKeyCipher;
    private CryptoEngineComponent cryptoComponent;

    // counters mixed into the string decoding and into the branch choices below
    private static int opState = 1, opCounter = 0; 
	private static char[] encodedChars = new char[]{}; 
	private static char keyA = (char) 41213, keyD = (char) 22838, keyC = (char) 30073, keyB = (char) 33588;

    /**
     * Constructor
     *
     * @param config
     * @param cipherKey
     * Sets the following objects
     * <br>
     * * StringDecoder
     * <br>
     * * TrustEngineClient
     * <br>
     * * CipherChallengeKey
     * <br>
     * * CipherKey
     **/
    public CryptoEngineClient(StringDecoder config, byte[] cipherKey) throws CryptoCheckedException {

        // if the SDK is used on Android platform we verify the correct set-up of the context property
        if (config.getPlatform() == Platform.Android && config.getContext() == null)
            throw new CryptoCheckedException(decryptString(false, new int[]{}, "").intern());

        // retrieve the configuration for the SDK
        this.config = config;
        // initialization of the trusting engine using the configuration settings
        this.trustEngine = new TrustedDataCrypto(config);
        // initialization of the ciphers from the given key bytes
        this.challengeKeyCipher = new CipherAdapter(cipherKey);
        this.sessionKeyCipher = new CipherBase(cipherKey);
        this.cryptoComponent = new CryptoEngineComponent();
    }

    private static String decryptChars(String plainText) {
    	Object source = plainText;
    	if (plainText != null) {
    		opCounter = (opState + 61) % 128;
    		if ((opState + 61) % 2 != 0) {
    			// the counters select this failing branch on odd values
    			plainText.toCharArray();
    			throw null;
    		}
    		source = plainText.toCharArray();
    	}
    	char[] chars = (char[]) source;
    	char[] decoded = new char[chars.length];
    	char[] pair = new char[2];
    	opCounter = (opState + 81) % 128;
    	// characters are decoded two at a time
    	for (int i = 0; i < chars.length; i += 2) {
    		pair[0] = chars[i];
    		pair[1] = chars[i + 1];
    		CharPairCipher.decrypt(pair, keyA, keyD, keyC, keyB);
    		decoded[i] = pair[0];
    		decoded[i + 1] = pair[1];
    	}
    	// the first decoded character holds the length of the result
    	return new String(decoded, 1, decoded[0]);
    }

    private static String decryptString(boolean end, int[] params, String input) {
    	try {
    		byte[] prms = (byte[]) (input != null ? input.getBytes("") : input);
    		int start = params[0], len = params[1], encryptType = params[2], difficulty = params[3];
    		char[] endArray = new char[len];
    		System.arraycopy(encodedChars, start, endArray, 0, len);
    		
			if (prms != null) {
				char[] stringToCharArray = new char[len];
				char op = '\0';
				for (int i = 0; i < len; i++) {
					opState = (opCounter + 23) % 128;
					if (((opCounter + 23) % 2 == 0 ? 86 : 48) != 48 ? prms[i] == 0 : prms[i] == 1) {
						stringToCharArray[i] = (char) ((endArray[i] << 1) + 1 - op);
					} else {
						stringToCharArray[i] = (char) ((endArray[i] << 1) - op);
					}
					op = stringToCharArray[i];
				}
				endArray = stringToCharArray;
			}
			
			if (difficulty > 0) {
				opState = (opCounter + 65) % 128;
				if ((opCounter + 65) % 2 == 0 != true) {
					char[] c = new char[len];
					System.arraycopy(endArray, 0, c, 0, len);
					System.arraycopy(c, 0, endArray, len - difficulty, difficulty);
					System.arraycopy(c, difficulty, endArray, 0, len - difficulty);
				} else {
					char[] c = new char[len];
					System.arraycopy(endArray, 0 + 1, c, 0, len);
					System.arraycopy(c, 0, endArray, len % difficulty, difficulty);
					System.arraycopy(c, difficulty, endArray, 0, len % difficulty);
				}
			}
			
			if ((end == true ? 1 : 0) != 0) {
				char[] stringToCharArray = new char[len];
				opState = (opCounter + 25) % 128;
				for (int i = 0; i < len; i++) {
					stringToCharArray[i] = (endArray[(len - i) - 1]);
					opCounter = (opState + 61) % 128;
				}
				endArray = stringToCharArray;
			}
			
			if (encryptType > 0) {
				opCounter = (opState + 31) % 128;
				opCounter = (opState + 57) % 128;
				
				for (int i = 0; i < len; i++) {
					opState = (opCounter + 121) % 128;
					endArray[i] -= params[2];
				}
			}
			
			return new String(endArray);
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
			
	}

    // SECTION GENERAL METHOD
    // Contains general methods used in the various functions

    /**
     * ReadbTables
     * Read the file where the WBC keys are stored
     *
     * @return
     * File with the WBC tables
     */
    private File readTables() {
        File file = new File(StringDecoder.tablesFileName());
    	opCounter = (opState + 13) % 128;
    	if ((opState + 13) % 2 != 0) {
    		int trap = 51 / 0;
    		return file;
    	}
        return file;
    }

    /**
     * ReadbTablesAndroid
     * Locate the WBC tables in the FilePath of the application
     *
     * @param fileName
     * @return
     */
    private File readTablesAndroid(String fileName) {
        File file = config.getContext().getFileStreamPath(fileName + decryptChars("").intern() + StringDecoder.tablesFileName());
    
        opCounter = (opState + 105) % 128;
        return file;

    }

    /**
     * GetChallengeKey
     * Searches the ChallengeKey to be present in the SafeTA
     *
     * @param safeTA
     * @param alias
     * @return
     * ChallengeKey per servizi di associazione e per enrolmnet dati
     * @throws IntegrityException
     * thrown when the ChallengeKey cannot be read from the SafeTA
     */
    private SecretKey getChallengeKey(SafeTA safeTA, String alias) throws IntegrityException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_CHALLENGE_KEY, false);
        SecretKeySpec challengeKeySpec;
        try {
            // recupera la challenge key dal SafeTa
            byte[] challengeKey = cryptoComponent.decodeB64(safeTA.getChallengeKey( alias));
            challengeKeySpec = new SecretKeySpec(challengeKey, StringDecoder.challengeKeyAlgorithm());
        } catch (SafeException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new IntegrityException(e.getMessage(), Monitor.Method.CIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }
        opCounter = (opState + 35) % 128;
        return challengeKeySpec;
    }

    /**
     * SaveChallengeKey
     * Set challenge key in SafeTA
     *
     * @param safeTA
     * @param alias
     * @param challengeKey
     */
    private void saveChallengeKey(SafeTA safeTA, String alias, String challengeKey) {
    	opCounter = (opState + 81) % 128;
        safeTA.setChallengeKey(alias, challengeKey);
        opState = (opCounter + 37) % 128;
    }

    // SECTION DDE METHOD

    /**
     * CheckContextWithChallengeKey
     * Control whether the data displayed to the user has not been modified in its representation
     *
     * @param safeTA
     * @param alias
     * @param trustedData
     * TrustedData represents the data already trusted by the CE
     * @param contextData
     * Data to be displayed to the user
     * @return
     * Returns TRUE if the trusted form of the ContextData matches the data of the trustedData
     * @throws CryptoCheckedException
     * @throws UnsupportedTypeException
     * @throws IntegrityException
     * IntegrityException returned if the ChallengeKey cannot be read from the SafeTA
     */
    public boolean checkContextWithChallengeKey(SafeTA safeTA, String alias, SEATrustedData trustedData, String contextData) throws CryptoCheckedException, UnsupportedTypeException, IntegrityException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CHECK_CONTEXT_WITH_CHALLENGE_KEY, false);
        	opCounter = (opState + 53) % 128;
        	if (((opState + 53) % 2) != 0) {
        		try{
                    // compares the trusted context data with the data contained in TrustedData
                    return TrustedDataCrypto.encryptTransactionData(contextData, getChallengeKey(safeTA, alias)).equals(trustedData.getData());
                } catch (InvalidKeyException e) {
                    event.appendMessage(e.getMessage());
                    event.fail();
                    throw new CryptoException2(e);
                }
        	} else {
        		try{
                    // compares the trusted context data with the data contained in TrustedData
                    return TrustedDataCrypto.encryptTransactionData(contextData, getChallengeKey(safeTA, alias)).equals(trustedData.getData());
                } catch (InvalidKeyException e) {
                    event.appendMessage(e.getMessage());
                    event.fail();
                    throw new CryptoException2(e);
                }
        	}
        
    }

    /**
     * DeriveKey
     * Derive a 16 byte key from the ChallengeKey stored in the SafeTA
     *
     * @param safeTA
     * @param alias
     * @param keyName
     * @return
     * Returns the derived key in byte array format
     * @throws NoSuchAlgorithmException
     * @throws IntegrityException
     * thrown when the ChallengeKey cannot be read from the SafeTA
     */
    public byte[] deriveKey(SafeTA safeTA, String alias, byte[] keyName) throws NoSuchAlgorithmException, IntegrityException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.DERIVE_KEY);
        byte[] derivedKey;
        try {
            // retrieve the ChallengeKey from the SafeTA
            byte[] keyBase = cryptoComponent.decodeB64(safeTA.getChallengeKey( alias));
            TADeriveData derive = new TADeriveData(keyBase, keyName);
            derivedKey = new byte[16];
            derive.generateBytes(derivedKey, 0, 16);
        } catch (SafeException exception) {
            event.fail();
            throw new IntegrityException(
                    exception.getMessage(),
                    Monitor.Method.CIPHER_PIN,
                    ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel()
            );
        }
        opState = (opCounter + 71) % 128;
        return derivedKey;
    }

    /**
     * GenSessionKey
     * Generate a random session key with the configured algorithm and, if an IV size is configured, a random IV
     *
     * @return
     * Returns an object of type SEASessionKeyData
     */
    public SEASessionKeyData genSessionKey() {
    	MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GEN_SESSION_KEY);
    	SEASessionKeyData sessionKeyData = new SEASessionKeyData();
        try{
            // Generate a random secret key based on the algorithm selected
            SecretKey sessionSecretKey = CryptoUtil.genSecretKey(StringDecoder.sessionKeyAlgorithm(), StringDecoder.getKeyLength());
            byte[] iv = null;
            if(StringDecoder.getIvLength() !=0)
            {
                iv = CryptoUtil.genRandomData(StringDecoder.getIvLength());
                new IvParameterSpec(iv);
                opCounter = (opState + 65) % 128;
            }
            sessionKeyData.setParamInB64(iv == null ? null : android.util.Base64.encodeToString(iv, Base64.NO_WRAP));
            sessionKeyData.setSkeyInB64(android.util.Base64.encodeToString(sessionSecretKey.getEncoded(), Base64.NO_WRAP));
            event.appendMessage(decryptChars("").intern());
            event.success();
        } catch (NoSuchAlgorithmException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(e);
        }
        opState = (opCounter + 91) % 128;
        return sessionKeyData;
    }

    /**
     * InitCertificate
     * Initialize public key certificate
     * This certificate is used to encrypt the session key used by the SDK <br>
     * <code>
     * certificate= certificateFactory.generateCertificate(certificatBis);
     * </code>
     */
    public void initCertificate() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.INIT_CERTIFICATE);

            try {
            	InputStream certificatBis;
                CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.certificateType());
                certificatBis = new BufferedInputStream(config.getInputStream());
                certificate = certificateFactory.generateCertificate(certificatBis);
                certificatBis.close();
            } catch (CertificateException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (IOException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
			}
            opCounter = (opState + 69) % 128;
            if ((opState + 69) % 2 != 0) {
            	int trap = 81 / 0;
            	return;
            }
    }

    /**
     * MoveSessionKey
     * Export the session key in SafeTA, in the SessionKey set for the current SDK
     *
     * @param safeTA
     * @param alias
     * Alias under which the session key is stored
     */
    public void moveSessionKey(SafeTA safeTA, String alias) {
        
    	opCounter = (opState + 35) % 128;
        safeTA.setSessionKey(alias, sessionKeyString);
        opState = (opCounter + 43) % 128;
        
    }


    /**
     * SetSessionKey
     * Import the key provided in the SEASessionKeyData parameter
     *
     * @param seaSessionKeyData
     * Object containing the Key and the related decryption parameters
     * <br>
     * seaSessionKeyData.setParamInB64(android.util.Base64.encodeToString(iv, Base64.NO_WRAP));
     * <br>
     * seaSessionKeyData.setSkeyInB64(android.util.Base64.encodeToString(skeySecretKey.getEncoded(), Base64.NO_WRAP));
     */
    public void setSessionKey(SEASessionKeyData seaSessionKeyData) {    
		sessionKeyString = gson.toJson(seaSessionKeyData);
		byte[] encodedKey = Base64.decode(seaSessionKeyData.getSkeyInB64(), Base64.NO_WRAP);
		this.sessionKey = new SecretKeySpec(encodedKey, 0, encodedKey.length, StringDecoder.sessionKeyAlgorithm());
		this.paramSessionKey = seaSessionKeyData.getParamInB64();
		opState = (opCounter + 9) % 128;
		if ((opCounter + 9) % 2 == 0) {
			int trap = 74 / 0;
			return;
		}
    }


    /**
     * TrustAuthentData
     * Provides application and context for certification, without a class name.
     *
     * @param contextName
     * Context name associated with the application
     * @param appName
     * Name of the application
     * @return
     * Return the SEATrustedData object built by the trusting engine
     * @throws CryptoCheckedException
     * thrown if the WBC tables file cannot be found
     * @throws IntegrityException
     */
    public SEATrustedData trustAuthentData(String contextName, String appName) throws CryptoCheckedException, IntegrityException {
        opState = (opCounter + 65) % 128;
        SEATrustedData trustedData = trustAuthentData(contextName, appName, null);
        opCounter = (opState + 17) % 128;
        if ((opState + 17) % 2 == 0) {
            return trustedData;
        }
        throw null;
    }

    /**
     * TrustEnrolmentDataWithSessionKey
     * Provides additional information about the user or obligation, related to the associated context. The list can be empty
     *
     * @param seaUserDataList
     * List of information to be certified, associated with the user. This list can be empty
     * @return
     * List of information certified by the trusting engine
     * @throws CryptoCheckedException
     * Exception er Missing Parameters if SessionKey = NULL or seaUserDataList = NULL
     */
    public List<SEATrustedDataDetail> trustEnrolmentDataWithSessionKey(List<SEAUserData> seaUserDataList) throws CryptoCheckedException {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_ENROLMENT_DATA_WITH_SESSION_KEY, false);
        List<SEATrustedDataDetail> listTrustedDataDetails = new ArrayList<>();
        SEATrustedData seaTrustedData;
        // object used to get jSon of seaUserData object used as data for the certification
        Gson gsonUserData = new GsonBuilder()
                .registerTypeAdapter(SEAUserData.class, new Serializer.UserDataSerializer())
                .create();
            // if SessionKey is null or list of obligation is null throw an error
            try {
            if (sessionKey == null)	{
                event.appendMessage(decryptChars("").intern());
                event.fail();
                throw new CryptoCheckedException(decryptString(false, new int[]{}, "").intern());
            } else if (seaUserDataList == null)  {
                event.appendMessage(decryptChars("").intern());
                event.fail();
                throw new CryptoCheckedException(decryptChars("").intern());
            }
                opCounter = (opState + 77) % 128;
                // cycle of certification of every user data present in the list
                for(SEAUserData seaUserData : seaUserDataList) {
                    SEATrustedDataDetail seaTrustedDataDetail = new SEATrustedDataDetail();
                    // initialization of return object, the classname is used to know the type of data object to be transformed
                    seaTrustedData = new SEATrustedData();
                    seaTrustedData.setClassName(seaUserData.getClass().toString());
                    // json of SEAUserData is used like data
                    seaTrustedData.setData(gsonUserData.toJson(seaUserData));
                    // certification
                        TrustedDataCrypto.encryptEnrolmentData(seaTrustedData, sessionKey, paramSessionKey);
                    // Set the trusted object
                    seaTrustedDataDetail.setDataName(seaUserData.getUserDataName());
                    seaTrustedDataDetail.setSeaTrustedData(seaTrustedData);
                    listTrustedDataDetails.add(seaTrustedDataDetail);
                    opCounter = (opState + 33) % 128;
                }

            } catch (InvalidKeyException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(e);
            }
        
        return listTrustedDataDetails;
        
    }

    /**
     * TrustPinWithSessionKey
     * Provides for encrypting the PIN data entered by the user which can be used by TAHOST.<br>
     * The PIN is contained in the corresponding pinData class (SEAPinData)
     *
     * @param seaPinData
     * Object defining PINData to be encrypted
     * @param dataName
     * Class name set on the returned TrustedData
     * @return
     * TrustedData object containing the encrypted data from the SEAPinData object entered and the data type identifier
     * @throws CryptoCheckedException
     * Exception thrown because of Missing Parameter if the session key is null or PIN = ""
     */
    public SEATrustedData trustPinWithSessionKey(SEAPinData seaPinData, String dataName) throws CryptoCheckedException {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_PIN_WITH_SESSION_KEY, false);
        Gson gsonPinData = new GsonBuilder()
                .registerTypeAdapter(SEAPinData.class, new Serializer.PinDataSerializer())
                .create();
        SEATrustedData seaTrustedData = new SEATrustedData();

        // setting of classname to know what data is accured
        seaTrustedData.setClassName(dataName);

        // if the session key is null throw an error
        try {
            if (sessionKey == null) {
                event.appendMessage(decryptChars("").intern());
                event.fail();
                throw new CryptoCheckedException(decryptString(false, new int[]{}, "").intern());
            } else if (seaPinData.getPin().equals("")) {
                event.appendMessage(decryptString(true, new int[]{}, null).intern());
                event.fail();
                throw new CryptoCheckedException(decryptChars("").intern());
            }
            // set data of the object as json of the SEAPinData object
            seaTrustedData.setData(gsonPinData.toJson(seaPinData));
            // certification
            TrustedDataCrypto.encryptTrustedData(seaTrustedData, sessionKey, paramSessionKey);

        } catch (InvalidKeyException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(e);
        }
    			opCounter = (opState + 31) % 128;
        return seaTrustedData;
       	
    }

    /**
     * TrustSessionKeyWithPublicKey
     * Protect the session key with the PUBLIC KEY of the server certificate so that it can be shared with TAHOST
     *
     * @return
     * TrustedData containing the session key protected with the public key of TAHOST
     * @throws InvalidKeyException
     * thrown if the session key cannot be protected with the public key
     * @throws CryptoCheckedException
     * thrown if a parameter needed by the trusting engine is missing
     */
    public SEATrustedData trustSessionKeyWithPublicKey() throws InvalidKeyException, CryptoCheckedException {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_SESSION_KEY_WITH_PUBLIC_KEY, false);
        SEASessionKeyData seaSessionKeyData = new SEASessionKeyData();
        SEATrustedData seaTrustedData = new SEATrustedData();
        seaSessionKeyData.setSkeyInB64(android.util.Base64.encodeToString(sessionKey.getEncoded(), Base64.NO_WRAP));
        seaSessionKeyData.setParamInB64(paramSessionKey);
        try {
            seaTrustedData.setData(TrustedDataCrypto.encryptSessionKey(seaSessionKeyData, certificate.getPublicKey()));
        } catch (InvalidKeyException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new InvalidKeyException();
        } catch (CryptoCheckedException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoCheckedException(decryptChars("").intern());
        }
    			opCounter = (opState + 123) % 128;
    			opState = (opCounter + 103) % 128;
        seaTrustedData.setClassName(SEASessionKeyData.class.getName());
        if ((opCounter + 103) % 2 != 0) {
            return seaTrustedData;
        }
        throw null;
        
    }

    /**
     * UntrustChallengeKeyWithSessionKey
     * Retrieve the trusted Challenge Key with the session key and set it to SafeTA
     *
     * @param safeTA
     * @param alias
     * Alias under which the Challenge Key is stored
     * @param seaTrustedData
     * TrustedData containing the Challenge Key data
     * @throws UnsupportedTypeException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws CryptoCheckedException
     * An exception as missing parameter returned as data is null or cannot be parsed
     * @throws InvalidAlgorithmParameterException
     */
    public void untrustChallengeKeyWithSessionKey(SafeTA safeTA, String alias, SEATrustedData seaTrustedData) throws UnsupportedTypeException, IllegalBlockSizeException, BadPaddingException, CryptoCheckedException, InvalidAlgorithmParameterException {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.UNTRUST_CHALLENGE_KEY_WITH_SESSION_KEY, false);
        SEAChallengeKeyData seaChallengeKeyData;
        // object used to get jSon of getData object used as data for the challenge key
        Gson gsonUserKeysData = new GsonBuilder()
                .registerTypeAdapter(SEAChallengeKeyData.class, new Serializer.UserKeysDataSerializer())
                .create();
        // if null throw an error
        if ( seaTrustedData.getData() == null ) {
            event.appendMessage(decryptChars("").intern());
            event.fail();
            throw new CryptoCheckedException(decryptChars("").intern());
        }
        try {
            seaChallengeKeyData = gsonUserKeysData.fromJson(new String(seaTrustedData.getData()), SEAChallengeKeyData.class);
        } catch (JsonSyntaxException je) {
            event.appendMessage(je.getMessage());
            event.fail();
            throw new CryptoCheckedException(decryptString(true, new int[]{}, "").intern());
        } catch (JsonParseException jpe) {
            event.appendMessage(jpe.getMessage());
            event.fail();
            throw new CryptoCheckedException(decryptString(true, new int[]{}, "").intern());
        }
    			opCounter = (opState + 119) % 128;
        // attach the session key parameter
        seaChallengeKeyData.setParamInb64(paramSessionKey);

        try{
            // decryption of the challenge key
            TrustedDataCrypto.decryptChallengeKey(seaChallengeKeyData, sessionKey);
        } catch (InvalidKeyException e) {
            event.appendMessage( e.getMessage() );
            event.fail();
            throw new CryptoException2(e);
        }
    			opCounter = (opState + 95) % 128;
        saveChallengeKey(safeTA, alias, seaChallengeKeyData.getChallengeKeyInb64());
    			opState = (opCounter + 39) % 128;
    			
      
    }

    /**
     * UntrustDataWithSessionKey
     * Restore the trusted data of the SEATrustedData object using the Session Key
     *
     * @param program
     * Application name
     * @param seaTrustedData
     * Object containing the trusted data
     * @return
     * The data of the SEATrustedData once restored
     * @throws UnsupportedTypeException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws CryptoCheckedException
     * An exception as missing parameter returned as data is null
     * @throws InvalidAlgorithmParameterException
     */
    public String untrustDataWithSessionKey(String program, SEATrustedData seaTrustedData) throws UnsupportedTypeException, IllegalBlockSizeException, BadPaddingException, CryptoCheckedException, InvalidAlgorithmParameterException {
        opCounter = (opState + 41) % 128;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.UNTRUST_DATA_WITH_SESSION_KEY, false);
        // if null throw an error
        if (seaTrustedData.getData() == null) {
            event.appendMessage(decryptChars("").intern());
            event.fail();
            throw new CryptoCheckedException(decryptChars("").intern());
        }

        try {
            seaTrustedData.setData(TrustedDataCrypto.decryptPinData(seaTrustedData, sessionKey, paramSessionKey));
        } catch (InvalidKeyException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(e);
        }
        opState = (opCounter + 39) % 128;
        opCounter = (opState + 47) % 128;
        if ((opState + 47) % 2 == 0) {
            return seaTrustedData.getData();
        }
        String trustedValue = seaTrustedData.getData();
        int trap = 95 / 0;
        return trustedValue;
        
    }

    /**
     * UntrustPinWithSessionKey
     * Retrieve the pin trusted encrypted with the Session key
     *
     * @param program
     * Application name
     * @param seaTrustedData
     * TrustedData object containing PIN Data encrypted with Session Key
     * @return
     * PIN Data provided without any alteration
     * @throws CryptoCheckedException
     * An exception as missing parameter returned as data is null
     */
    public SEAPinData untrustPinWithSessionKey(String program, SEATrustedData seaTrustedData) throws CryptoCheckedException {

        opCounter = (opState + 39) % 128;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.UNTRUST_PIN_WITH_SESSION_KEY, false);
        // if null throw an error
   
        if (seaTrustedData.getData() == null){
            event.appendMessage(decryptChars("").intern());
            event.fail();
            throw new CryptoCheckedException(decryptChars("").intern());
        }
        Gson gsonPinData = new GsonBuilder()
                .registerTypeAdapter(SEAPinData.class, new Serializer.PinDataSerializer())
                .create();
        SEAPinData seaPinData;
            try {
                seaPinData = gsonPinData.fromJson(TrustedDataCrypto.decryptPinData(seaTrustedData, sessionKey, paramSessionKey), SEAPinData.class);
            } catch (BadPaddingException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (InvalidKeyException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (IllegalBlockSizeException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            }
    			opState = (opCounter + 35) % 128;
        return seaPinData;
        
    }

    /**
     * WriteTablesAndroid
     * Write the WBC tables in a private file of the application
     *
     * @param filePath
     * Prefix of the name of the file that receives the tables
     * @param inputStream
     * Stream containing the WBC tables
     * @throws UnsupportedTypeException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws CryptoCheckedException
     * @throws InvalidAlgorithmParameterException
     */
    public void writeTablesAndroid(String filePath, InputStream inputStream) throws UnsupportedTypeException, IllegalBlockSizeException, BadPaddingException, CryptoCheckedException, InvalidAlgorithmParameterException {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.WRITE_TABLES_ANDROID);

            try{
            	OutputStream outputStream = config.getContext().openFileOutput(filePath + decryptChars("").intern() + StringDecoder.tablesFileName(), Context.MODE_PRIVATE);
                byte[] buffer = new byte[256];
                int len;
				while ((len = inputStream.read(buffer)) != -1){
				    opCounter = (opState + 99) % 128;
				    if ((opState + 99) % 2 != 0) {
				        outputStream.write(buffer, 0, len);
				        continue;
				    }
                    outputStream.write(buffer, 0, len);
				}
                outputStream.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new WBIOException(e);
            } catch (IOException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new WBIOException(e);
			}
        
    }


    // OVERLOAD SECTION METHOD

    /**
     * TrustAuthentData(String contextName, String appName, String dataName)
     * This version of the method also sets the class name of the returned TrustedData.
     *
     * @param contextName
     * Context name associated with the application, used as prefix of the WBC tables file on Android
     * @param appName
     * Name of the application
     * @param dataName
     * Class name set on the returned TrustedData
     * @return
     * SEATrustedData object built by the trusting engine
     * @throws CryptoCheckedException
     * thrown if the WBC tables file cannot be found
     */
    public SEATrustedData trustAuthentData(String contextName, String appName, String dataName) throws CryptoCheckedException {
        
    	MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_AUTHENT_DATA,
                false);
        File fileTables = null;
        SEATrustedData trustedData = new SEATrustedData();
        try {
            if (config.getPlatform() == Platform.Generic)
                fileTables = readTables();
            else if (config.getPlatform() == Platform.Android)
                fileTables = readTablesAndroid(contextName);

            trustedData.setClassName(dataName);
            trustedData.setData(appName);

            trustEngine.encryptAuthenticatedData(trustedData, fileTables);

        } catch (FileNotFoundException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoCheckedException(decryptChars("").intern(), e);
        }
        opCounter = (opState + 125) % 128;
        opCounter = (opState + 71) % 128;
        return trustedData;
        
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
