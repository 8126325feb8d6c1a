/*
 * Exposes a device-side authentication API that ties three collaborators together: a
 * ResponseHelper business client that owns the store, the current identifier and the remote
 * requests; a SessionManager that loads session keys and trusts or untrusts PINs, challenges and
 * authentication data; and a FingerprintKeyManager for biometric keys. Most operations follow one
 * shape: open a MonitorEvent, read the current identifier's session key from the store as JSON,
 * load it into the SessionManager, run one trust step, and return an SEAResponse whose code and
 * label start at a default and are overwritten when a step throws. The SessionManager and its
 * StringDecoder are shared state that initEnrolment and initPinChange replace for every later call
 * on the same instance. The session key read back by cipherPin, changePin and the other loaders is
 * the one saved under the identifier by setConfig or initPinChange. lastResult keeps the result of
 * the latest remote request or identifier load.
 */
package com.alremex.bfi.sea.auth;

import android.content.Context;
import android.util.Base64;

import com.alremex.bfi.sea.crypto.CryptoCheckedException;
import com.alremex.bfi.sea.trust.AuthJsonAdapters;
import com.alremex.bfi.sea.trust.CipherAdapter;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.trust.SessionManager;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAPlainAuthData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEATrustedDataDetail;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.fingerprint.AuthCallbackContract;
import com.alremex.bfi.sea.fingerprint.FingerprintKeyManager;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.MethodException;
import com.ta.android.business.trc.protocol.TRCResponse;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.List;

/**
 * Each instance holds a single SessionManager and a single loaded session key at a time, so a call
 * that loads another identifier's key or rebuilds the SessionManager changes what the following
 * calls work with.
 */
public class SEAAuthFacade {
    /**
     * Last result from a remote request or from the store: setConfig, changePin and
     * finalizeAuthentication set it from a TRCResponse (null when the request reports failure),
     * and setCurrentIdentifier sets it from store.loadIdentifier.
     */
    private String lastResult;

    /**
     * Added to the offsetBase argument of decryptString to give the table position where the
     * length entry of a string sits.
     */
    private static int keyOffset = -321480059;
    /**
     * Read by decryptString only when byteKeyTable is null; it is never assigned here, so
     * byteKeyTable is the table actually used.
     */
    private static short[] shortKeyTable;
    /**
     * Holds, for each string decryptString rebuilds, a length entry followed by one delta entry
     * per character after the first, read from the highest position downwards.
     */
    private static byte[] byteKeyTable = {-95, -94, 29, -74, -10, 120, -26, 79, 44, -116, -120, -32, 120, -26, -35, -106, -33, 86, 34, -30, -114, -35, -117, -111, -121, -72, -61, -102, -54, 17, -87, -119, -55, -52, -97, -96, -20, -127, -102, -56, -59, -100, -20, 121, -98, -57, -102, -54, -14, -79, -34, -13, -61, -68, 39, -13, -31, -32, -27, -75, 20, -25, -30, -13, -29, -69, -85, 91, -78, 98, 25, -63, -111, 70, -77, -89, -83, -86, -8, 39, -41, -50, 92, 3, 16, 28, 10, -95, -80, 120, 114, -84, -93, 116, -15, -111, 103, 120, -79, 126, -88, 114, -80, -86};
    /**
     * Added both to the packedInt argument to get the length and to a length entry read from the
     * table.
     */
    private static int keyBias = 96;
    /**
     * Added to the charBase argument of decryptString to form the first character of the result;
     * the parameter shadows this field, hence the qualified access there.
     */
    private static int charBase = 117643486;

    /**
     * Source of the store, the current identifier (getKey), registration and fingerprint states,
     * commits and remote requests used by every operation.
     */
    private ResponseHelper businessClient;
    private Context appContext;
    /**
     * Replaced by initEnrolment and initPinChange with a copy that also carries the Base64-decoded
     * key from the store as its input stream.
     */
    private StringDecoder sdkConfig;
    /**
     * Stays null when the constructor fails to build it; writeAuthenticationKey is the only method
     * that tests for null before use, so elsewhere a null surfaces as an exception, which the
     * SEAResponse methods turn into the failure code.
     */
    private SessionManager processor = null;
    private FingerprintKeyManager authenticator;

    /**
     * Three Gson instances, one per adapter, so each type is serialised with its own
     * AuthJsonAdapters adapter; HTML escaping is disabled so characters such as < > & = stay
     * literal in the JSON text passed to verifyChallenge and trustAuthentData.
     */
    private Gson authDataGson;
    private Gson authContextGson;
    private Gson fingerprintGson;

    /**
     * Never throws for a failed SessionManager: the CryptoCheckedException is recorded on the
     * monitor event and processor is left null.
     */
    public SEAAuthFacade(Context fwkContext, ResponseHelper clientBusiness) {
        GsonBuilder gsonAuthBuilder = new GsonBuilder();
        gsonAuthBuilder.registerTypeAdapter(SEAAuthData.class, new AuthJsonAdapters.AuthDataAdapter());
        gsonAuthBuilder.disableHtmlEscaping();
        this.authDataGson = gsonAuthBuilder.create();

        GsonBuilder gsonAuthCtxBuilder = new GsonBuilder();
        gsonAuthCtxBuilder.registerTypeAdapter(SEAAuthContext.class, new AuthJsonAdapters.AuthContextAdapter());
        gsonAuthCtxBuilder.disableHtmlEscaping();
        this.authContextGson = gsonAuthCtxBuilder.create();

        GsonBuilder gsonFingerprintBuilder = new GsonBuilder();
        gsonFingerprintBuilder.registerTypeAdapter(SEAFingerprintAuthData.class, new AuthJsonAdapters.FingerprintAuthDataAdapter());
        gsonFingerprintBuilder.disableHtmlEscaping();
        this.fingerprintGson = gsonFingerprintBuilder.create();

        // Created before setup so that its final success or fail reflects whether the
        // SessionManager could be built.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.WRAPPER);
        this.appContext = fwkContext;
        // This configuration has no input stream yet; the stored key is attached only when
        // initEnrolment or initPinChange rebuilds it.
        this.sdkConfig = new StringDecoder();
        sdkConfig.setContext(appContext.getApplicationContext());
        sdkConfig.setPlatform(Platform.Android);
        this.businessClient = clientBusiness;
        new CipherAdapter(clientBusiness.getStorage());

        this.authenticator = new FingerprintKeyManager();

        try {
            // Built from the configuration without the key stream; the later rebuilds swap it for
            // one that has the key.
            processor = new SessionManager(sdkConfig, businessClient.getStorage());
            monitorEvent.success();
        } catch (CryptoCheckedException exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();
        }

    }

    /**
     * Returns the value every other method treats as the current identifier when it reads or
     * writes the store.
     */
    public final String getEncryptedKey() throws DetailException {
        return businessClient.getKey();

    }

    //Returns the identifiers held by the store
    public final List<String> getIdentifiers() throws DetailException {
        // EncodedException from the store is mapped to a DetailException carrying the RC_81
        // decryption-failure code; cipherPin, uninstallSecrets, setCurrentIdentifier, decipherPin
        // and initPinChange use the same mapping.
        try {
            return businessClient.store.getIdentifiers();
        } catch (EncodedException exception) {
            throw new DetailException(exception.getMessage(), Monitor.Method.GET_IDENTIFIER, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    //Returns the name of the current registration state
    public final String getRegistrationState() throws DetailException {
        return businessClient.getFingerprintState().name();
    }

    //Applies the named registration state, UNKNOWN when the name does not match
    public final boolean applyRegistrationState(String registrationState) throws DetailException {
        // valueOf matches the exact constant name, so a differently cased name such as
        // "registered" raises IllegalArgumentException and a null raises NullPointerException;
        // both fall back to UNKNOWN instead of reaching the caller.
        ResponseHelper.RegistrationState state;
        try {
            state = ResponseHelper.RegistrationState.valueOf(registrationState);
        } catch (IllegalArgumentException | NullPointerException exception) {
            state = ResponseHelper.RegistrationState.UNKNOWN;
        }
        // Writes the fingerprint state, not the registration state written by setConfig and
        // markRegistered.
        return businessClient.setFingerprintState(state);
    }

    /**
     * Delegates to the FingerprintKeyManager and returns its result unchanged.
     */
    public final boolean cancelListening() {
        return authenticator.cancelListening();
    }

    //Returns the SEATerminalInformation of the Device
    public final SEATerminalInformation getTerminalInformation() {
        Monitor.Tags identifier = Monitor.Tags.SDK;
        Monitor.Method method = Monitor.Method.GET_SEA_TERMINAL_INFORMATION;
        // The four terminal-information methods differ only in the AuthMode passed and the monitor
        // method; each turns any exception into a failed event and a null return, so callers must
        // check for null.
        MonitorEvent event = Monitor.createEvent(identifier.getTag(), method, false);

        SEATerminalInformation terminalInformation = null;
        try {
            // SIMPLE mode; the level 1, level 2 enrol and level 2 run variants below pass
            // WITH_LEVEL_1, WITH_LEVEL_2_ENROL and WITH_LEVEL_2_RUN.
            terminalInformation = businessClient.fetchTerminalInformation(ResponseHelper.AuthMode.SIMPLE);
            return terminalInformation;
        } catch (Exception exception) {
            terminalInformation = null;
            event.appendMessage(exception.getMessage());
            event.fail();
        }

        return terminalInformation;
    }

    //Returns the SEATerminalInformation of the Device with level 1
    public final SEATerminalInformation getTerminalInformationLevel1() {
        // Same contract as getTerminalInformation: null on any exception, with the message
        // appended to the event.
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SEA_TERMINAL_INFORMATION_WITH_LVL1, false);

        try {
            return businessClient.fetchTerminalInformation(ResponseHelper.AuthMode.WITH_LEVEL_1);
        } catch (Exception exception) {
            event.appendMessage(exception.getMessage());
            event.fail();
        }

        return null;
    }

    //Returns the SEATerminalInformation of the Device for the level 2 enrolment
    public final SEATerminalInformation getTerminalInformationLevel2() {
        Monitor.Tags identifier = Monitor.Tags.SDK;
        Monitor.Method method = Monitor.Method.GET_SEA_TERMINAL_INFORMATION_WITH_LVL2_RESULT;
        MonitorEvent monitorEvent = Monitor.createEvent(identifier.getTag(), method, false);

        SEATerminalInformation terminalInformation = null;
        try {
            // Null is returned instead of the exception; the monitor event holds the only trace of
            // the failure.
            terminalInformation = businessClient.fetchTerminalInformation(ResponseHelper.AuthMode.WITH_LEVEL_2_ENROL);
            return terminalInformation;
        } catch (Exception exception) {
            terminalInformation = null;
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();
        }

        return terminalInformation;
    }

    //Returns the SEATerminalInformation of the Device for the level 2 run
    public final SEATerminalInformation getTerminalInformationLevel2Run() {
        SEATerminalInformation terminalInformation;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SEA_TERMINAL_INFORMATION_WITH_LVL2_CHECK, false);

        try {
            // The catch returns null directly, so no line follows the try.
            terminalInformation = businessClient.fetchTerminalInformation(ResponseHelper.AuthMode.WITH_LEVEL_2_RUN);
            return terminalInformation;
        } catch (Exception exception) {
            terminalInformation = null;
            event.appendMessage(exception.getMessage());
            event.fail();
            return terminalInformation;
        }
    }

    //Rebuilds the configuration from the stored key, creates a new session key and returns it trusted
    public final SEAResponse initEnrolment() {
        // Steps run in a fixed order: read the encoded key, rebuild the configuration and
        // SessionManager, init the certificate, generate and load a fresh session key, reset the
        // store, trust the key, commit. A throw partway leaves sdkConfig and processor already
        // replaced, with the remaining steps skipped.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_ENROLMENT, false);
        SEAResponse response = new SEAResponse();

        // Default return code, kept unless a step throws; the catch below replaces it with the
        // failure code and puts the exception's simple class name in the label. Every SEAResponse
        // method in this class uses the same pair.
        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;

        try {
            String encodedKey = businessClient.store.getEncodedKey();
            // NO_WRAP decoding expects the key as one line of Base64; malformed input throws
            // IllegalArgumentException, which the catch turns into the failure code.
            ByteArrayInputStream keyStream = new ByteArrayInputStream(Base64.decode(encodedKey, Base64.NO_WRAP));

            sdkConfig = new StringDecoder();
            sdkConfig.setContext(appContext.getApplicationContext());
            sdkConfig.setPlatform(Platform.Android);
            sdkConfig.setInputStream(keyStream);

            processor = new SessionManager(sdkConfig, businessClient.getStorage());
            // The certificate is initialised before the session key is generated and trusted, so
            // trustSessionKey works with the certificate loaded from this key stream.
            processor.initCertificate();

            // The new session key is only loaded into processor here, not saved to the store;
            // setConfig later saves it under the identifier.
            SEASessionKeyData sessionKeyData = SessionManager.genSessionKey();
            processor.loadSessionKey(sessionKeyData);

            // Reset before trusting and committing, so the commit below persists the store as it
            // stands after the reset.
            businessClient.store.reset();

            SEATrustedData trustedData = processor.trustSessionKey();
            response.setSeatrustedData(trustedData);
            returnLabel = "";

            businessClient.commit();

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            // Failure code; trustedData is not set on the response in this path.
            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    //Returns the PIN trusted with the current session key
    public final SEAResponse registerPin(SEAPinData pinData) {
        // Wraps cipherPin so that its exceptions become a failure code and label instead of
        // propagating.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REGISTER_PIN, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {
            SEATrustedData trustedData = cipherPin(pinData);
            response.setSeatrustedData(trustedData);
            returnLabel = "";

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();
        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    //Loads the stored session key of the current identifier and trusts the PIN with it
    public final SEATrustedData cipherPin(SEAPinData data) throws CryptoCheckedException, DetailException {
        try {
            // The current identifier selects which stored session key is used; a PIN is always
            // trusted with the key of the identifier getKey returns at call time.
            String identifier = businessClient.getKey();
            String base64SessionKey = businessClient.store.getKeyFor(identifier);

            // The stored value is the JSON form of SEASessionKeyData, as written by
            // saveSessionKey.
            SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);
            processor.loadSessionKey(sessionKeyData);

            // The class name is passed as the type tag of the trusted data.
            return processor.trustPin(data, SEAPinData.class.getName());
        } catch (EncodedException exception1) {
            // Only EncodedException is remapped; CryptoCheckedException from loadSessionKey or
            // trustPin leaves the method as declared.
            throw new DetailException(exception1.getMessage(), Monitor.Method.CIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    //Deletes the stored secrets of the identifier (the current one when none is given) and selects the next stored identifier
    public final Boolean uninstallSecrets(String identifier) throws DetailException {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.UNINSTALL_SECRETS);

        try {
            // A null or empty argument means the current identifier; if getKey also gives null,
            // the method fails the event and returns false without touching the store.
            if (identifier == null || identifier.isEmpty()) {
                identifier = businessClient.getKey();
            }

            String identifierToRemove = identifier;
            if (identifierToRemove == null) {
                monitorEvent.appendMessage(decryptString((byte) 25, (short) 110, -97, -117643386, 321480147).intern());
                monitorEvent.fail();
                return false;
            }

            // Store entries are cleared first, then the identifier's two files in app storage are
            // deleted; Context.deleteFile returns false for a missing file, and that result is
            // ignored here.
            businessClient.store.clear(identifierToRemove);
            // File names are the identifier, a separator string, and the file name from
            // StringDecoder, so each identifier has its own pair of files.
            String keyFile = identifierToRemove + decryptString((byte) 30, (short) -42, -97, -117643440, 321480146).intern() + StringDecoder.tablesFileName();
            String contextFile = identifierToRemove + decryptString((byte) 30, (short) -42, -97, -117643440, 321480146).intern() + StringDecoder.challengeKeyFileName();
            appContext.deleteFile(keyFile);
            appContext.deleteFile(contextFile);
            // Resets the store before listing what remains, so the selection below is made from
            // the identifiers left after the clear.
            businessClient.store.reset();

            // After removal the first identifier the store still lists becomes current; when none
            // remain, no identifier is selected.
            List<String> identifiers = businessClient.store.getIdentifiers();
            if (!identifiers.isEmpty()) {

                String key = identifiers.get(0);

                businessClient.store.selectIdentifier(key);
            }
            monitorEvent.success();
            return true;
        } catch (EncodedException exception) {
            monitorEvent.fail();
            throw new DetailException(exception.getMessage(), Monitor.Method.UNINSTALL_SECRETS, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    /**
     * Only commits the business client; the label is empty on success and holds the exception's
     * class name on failure.
     */
    public final SEAResponse initAuthentication() {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_AUTHENTICATION, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;

        try {

            businessClient.commit();
            returnLabel = "";

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;

    }

    //Writes the authentication key read from the stream for the current identifier
    public final SEAResponse writeAuthenticationKey(InputStream input) {
        // Writes the tables read from the stream under the current identifier; the stream is
        // passed on as-is and is not closed here.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.WRITE_AUTHENT_KEY, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;

        try {

            String identifier = businessClient.getKey();
            // A missing SessionManager is checked before the identifier; each case sets the
            // failure code and its own label without throwing, so the monitor event holds the
            // matching message.
            if (processor == null) {
                monitorEvent.appendMessage(decryptString((byte) -112, (short) -51, -97, -117643419, 321480084).intern());

                monitorEvent.fail();
                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
                returnLabel = decryptString((byte) 121, (short) -101, -97, -117643419, 321480108).intern();
            } else if (identifier == null) {
                monitorEvent.appendMessage(decryptString((byte) 88, (short) -3, -97, -117643371, 321480125).intern());

                monitorEvent.fail();
                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
                returnLabel = decryptString((byte) 108, (short) 116, -97, -117643403, 321480136).intern();
            } else {
                // Only this branch writes; it runs when both the SessionManager and the current
                // identifier are present.
                processor.writeTables(identifier, input);
                returnLabel = "";

            }

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    //Applies the configuration when it verifies against the store; missing data is reported as MISSING_SERVER_DATA
    public final SEAResponse setConfig(String identifier, String authent, String hash, String mode) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.SET_CONFIG, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();

        String returnLabel;
        try {
            // Both identifier and authent must be non-empty. Otherwise the MethodException below is
            // reported as MISSING_SERVER_DATA instead of the generic failure code.
            if (identifier != null && !identifier.isEmpty() && authent != null && !authent.isEmpty()) {

                // When verify returns false nothing is changed, yet the response still carries the
                // default code and an empty label.
                if (businessClient.store.verify(identifier, authent, mode)) {

                    // The identifier and INITIALISED state are set before the request, so they
                    // remain even when the later steps throw.
                    businessClient.setIdentifier(identifier);
                    businessClient.setRegistrationState(ResponseHelper.RegistrationState.INITIALISED);
                    // The session key is saved under the identifier before the request, so a failed or
                    // throwing request still leaves it stored.
                    processor.saveSessionKey(businessClient.store, identifier);

                    // The hash is the only request argument; any exception here reaches the
                    // generic catch and yields the failure code.
                    TRCResponse trcResponse = businessClient.request(hash);
                    if (trcResponse.isSuccess()) {

                        lastResult = trcResponse.getResult();

                    } else {

                        lastResult = null;
                    }

                    // When the request fails, null is stored for the identifier.
                    businessClient.store.store(identifier, lastResult);
                }
                returnLabel = "";
            } else {
                throw new MethodException(decryptString((byte) 83, (short) -56, -97, -117643409, 321480062).intern(), Monitor.Method.SET_CONFIG);
            }
        } catch (MethodException exception1) {
            // This catch must stay ahead of the generic Exception catch, which would otherwise
            // take the MethodException and report the generic failure code.
            monitorEvent.appendMessage(exception1.getMessage());
            monitorEvent.fail();
            returnCode = CodeErrorHighLevel.MISSING_SERVER_DATA.getValue();
            returnLabel = CodeErrorHighLevel.MISSING_SERVER_DATA.getTag();
        } catch (Exception exception2) {
            monitorEvent.appendMessage(exception2.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception2.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    /**
     * Starts biometric listening for the identifier; ValidationException and SeaException reach
     * the caller instead of being turned into an SEAResponse.
     */
    public final boolean prepareBiometric(String identifier, AuthCallbackContract callback, BiometricPromptConfiguration configuration) throws ValidationException, SeaException {
        return authenticator.startListening(identifier, callback, configuration);
    }

    /**
     * Returns the public key that the FingerprintKeyManager generates for the identifier;
     * exceptions propagate.
     */
    public final PublicKey getPublicKey(String identifier) throws ValidationException {
        return authenticator.generateKey(identifier);

    }

    /**
     * Delegates the key check to the FingerprintKeyManager; its exceptions are the only failure
     * signal.
     */
    public final void checkIdentifierKey(String identifier) throws ValidationException, SeaException {
        authenticator.checkKey(identifier);
    }

    /**
     * Removes the identifier's key through the FingerprintKeyManager; exceptions propagate.
     */
    public final void deleteIdentifierKey(String identifier) throws ValidationException {
        authenticator.deleteKey(identifier);
    }

    //Resets the Authenticator
    public final void resetAuthenticator() {
        // Delegates the reset to the FingerprintKeyManager.
        authenticator.reset();
    }

    //Switches the registration state to Not Registered
    public final void markNotRegistered() throws DetailException {
        // The boolean returned by setFingerprintState is discarded here.
        businessClient.setFingerprintState(ResponseHelper.RegistrationState.NOT_REGISTERED);
    }

    /**
     * Unlike markNotRegistered, which writes the fingerprint state, this writes the registration
     * state and returns the result of setRegistrationState.
     */
    public final boolean markRegistered() throws DetailException {
        return businessClient.setRegistrationState(ResponseHelper.RegistrationState.REGISTERED);
    }

    //Rebuilds the configuration from the stored key and trusts a new session key for the PIN change
    public final SEAResponse initPinChange() throws DetailException {
        // Two levels of handling: EncodedException from getEncodedKey, outside the inner try,
        // becomes a DetailException, while anything thrown inside the inner try becomes a failure
        // SEAResponse.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_PIN_CHANGE, false);

        try {
            SEAResponse response = new SEAResponse();
            String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
            String returnLabel = "";

            String encodedKey = businessClient.store.getEncodedKey();
            // Malformed Base64 throws IllegalArgumentException here, outside the inner try; it is
            // not an EncodedException, so it leaves the method unchanged.
            ByteArrayInputStream keyStream = new ByteArrayInputStream(Base64.decode(encodedKey, Base64.NO_WRAP));

            sdkConfig = new StringDecoder();

            try {

                sdkConfig.setInputStream(keyStream);
                sdkConfig.setContext(appContext.getApplicationContext());
                sdkConfig.setPlatform(Platform.Android);

                // Replaces processor; the old SessionManager and its loaded key are dropped even
                // when a later step fails.
                processor = new SessionManager(sdkConfig, businessClient.getStorage());

                SEASessionKeyData sessionKeyData = SessionManager.genSessionKey();
                processor.loadSessionKey(sessionKeyData);
                // Unlike initEnrolment, the fresh session key is saved under the current
                // identifier before the certificate is initialised, and the store is not reset.
                processor.saveSessionKey(businessClient.store, businessClient.getKey());

                processor.initCertificate();

                // The trusted session key is the response payload; commit runs only after trusting
                // succeeds.
                SEATrustedData trustedData = processor.trustSessionKey();
                response.setSeatrustedData(trustedData);

                businessClient.commit();

            } catch (Exception exception) {
                monitorEvent.appendMessage(exception.getMessage());
                monitorEvent.fail();

                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
                returnLabel = exception.getClass().getSimpleName();

            }
            response.setReturnCode(returnCode);
            response.setReturnLabel(returnLabel);

            return response;
        } catch (EncodedException exception2) {
            throw new DetailException(exception2.getMessage(), Monitor.Method.INIT_PIN_CHANGE, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    /**
     * Commits only; the catch returns early with the failure code, so the success path below sets
     * the default code and an empty label.
     */
    public final SEAResponse initRegisterAf() {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_REGISTER_AF, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {
            businessClient.commit();

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

            response.setReturnCode(returnCode);
            response.setReturnLabel(returnLabel);
            return response;
        }
        returnLabel = "";
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;
    }

    //Trusts the authentication data once the context has been verified
    public final SEAResponse testAuthentication(SEATrustedData trustedData, SEAAuthContext authContext, SEAAuthData authData) {
        // An empty label with the failure code means the challenge did not verify; a label naming
        // an exception class means a step threw.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TEST_AUTHENTICATION, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel = "";
        try {
            // The challenge is checked against the current identifier's stored data, with the
            // context serialised through its own adapter.
            boolean authResult = SessionManager.verifyChallenge(businessClient.store, businessClient.getKey(), trustedData, authContextGson.toJson(authContext));
            if (authResult == true) {
                // A null type tag is passed for the trusted authentication data.
                SEATrustedData trustedDataAuth = processor.trustAuthentData(businessClient.getKey(), authDataGson.toJson(authData), null);
                response.setSeatrustedData(trustedDataAuth);

            } else {
                // Failed verification sets only the code; trustedData stays unset and the label
                // stays empty.
                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();

            }

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    //Verifies the authentication context against the SEATrustedData
    public final Boolean verifyContext(SEATrustedData trustedData, SEAAuthContext authContext) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.VERIFY_CONTEXT, false);

        // Stays false when verifyChallenge throws, so a caller cannot tell a failed check from an
        // exception except through the monitor event.
        boolean authResult = false;
        try {
            authResult = SessionManager.verifyChallenge(businessClient.store, businessClient.getKey(), trustedData, authContextGson.toJson(authContext));

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();
        }
        return authResult;

    }

    //Makes the identifier current and loads its stored session key, if any
    public final Boolean setCurrentIdentifier(String identifier) throws DetailException {
        // Order matters: the identifier is set, its data loaded into lastResult and committed,
        // then its session key is read; an EncodedException after the commit leaves the new
        // identifier already selected.
        try {
            businessClient.setIdentifier(identifier);
            lastResult = businessClient.store.loadIdentifier(identifier);
            businessClient.commit();

            String base64SessionKey = businessClient.store.getKeyFor(identifier);
            // When no session key is stored, processor keeps whatever key it had loaded before.
            if (base64SessionKey != null) {
                SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);

                processor.loadSessionKey(sessionKeyData);
            }

        } catch (EncodedException exception) {
            throw new DetailException(exception.getMessage(), Monitor.Method.SET_CURRENT_IDENTIFIER, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());

        }
        // Returns true on every path that does not throw.
        return true;
    }

    //Verifies the context with the current session key and trusts the authentication data
    public final SEAResponse changeCurrentPin(String identifier, String newIdentifier, SEATrustedData trustedData, SEAAuthContext authContext, SEAAuthData authData) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CURRENT_PIN_CHANGE, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel = "";

        try {
            // Loads the current identifier's session key before verifying, so the check runs with
            // this identifier's key rather than one loaded by an earlier call.
            String key = businessClient.getKey();

            String base64SessionKey = businessClient.store.getKeyFor(key);
            SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);
            processor.loadSessionKey(sessionKeyData);

            boolean authResult = SessionManager.verifyChallenge(businessClient.store, businessClient.getKey(), trustedData, authContextGson.toJson(authContext));

            // The request is sent whether or not the challenge verified, and its result is not
            // stored; a throw here sends the method to the catch even when authResult was true.
            TRCResponse trcResponse = businessClient.request(identifier, newIdentifier);

            if (trcResponse.isSuccess()) {

                trcResponse.getResult();
            }

            // Only a verified challenge produces trusted data; otherwise the failure code is set
            // and the label stays empty.
            if (authResult == true) {

                SEATrustedData trustedDataAuth = processor.trustAuthentData(businessClient.getKey(), authDataGson.toJson(authData), null);

                response.setSeatrustedData(trustedDataAuth);

            } else {

                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            }

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;
    }

    //Trusts the new PIN with the current session key and sends the request
    public final SEAResponse changePin(SEAPinData pinData, String identifier) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.NEW_PIN_CHANGE, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel = "";

        try {
            // Same loading sequence as cipherPin: current identifier, its stored JSON session key,
            // then loadSessionKey.
            String key = businessClient.getKey();

            String base64SessionKey = businessClient.store.getKeyFor(key);
            SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);
            processor.loadSessionKey(sessionKeyData);

            // The trusted PIN is placed on the response before the request, so a throwing request
            // leaves a response that carries both trusted data and the failure code.
            SEATrustedData trustedData = processor.trustPin(pinData, SEAPinData.class.getName());
            response.setSeatrustedData(trustedData);

            // Sends the identifier argument, not the current key; lastResult is set to null when
            // the request reports failure.
            TRCResponse trcResponse = businessClient.request(identifier);

            if (trcResponse.isSuccess()) {

                lastResult = trcResponse.getResult();

            } else {

                lastResult = null;
            }

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;

    }

    //Computes the digest of the data for the current identifier
    public final byte[] deriveKey(byte[] data) throws NoSuchAlgorithmException, DetailException {
        // Passes the store and current identifier to SessionManager.deriveKey;
        // NoSuchAlgorithmException reaches the caller.
        ResponseHelper client = businessClient;
        return SessionManager.deriveKey(client.store, client.getKey(), data);
    }

    //Deciphers the SEATrustedData to SEAPinData with the current session key
    public final SEAPinData decipherPin(SEATrustedData trustedData) throws CryptoCheckedException, DetailException {

        try {
            // The current identifier's session key is loaded before untrustPin so the PIN is
            // deciphered with that identifier's key.
            String key = businessClient.getKey();

            String base64SessionKey = businessClient.store.getKeyFor(key);
            SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);
            processor.loadSessionKey(sessionKeyData);

            businessClient.getKey();
            // CryptoCheckedException from untrustPin propagates; only EncodedException is mapped
            // below.
            return processor.untrustPin(trustedData);

        } catch (EncodedException exception1) {
            throw new DetailException(exception1.getMessage(), Monitor.Method.DECIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode());

        }

    }

    //Writes the challenge key held in the SEATrustedData with the current session key
    public final SEAResponse writeChallengeKey(SEATrustedData trustedData) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.WRITE_CHALLENGE_KEY, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {

            // The identifier from getKey is used both to find the session key and as the store
            // entry passed to untrustChallengeKey.
            String key = businessClient.getKey();

            String base64SessionKey = businessClient.store.getKeyFor(key);
            SEASessionKeyData sessionKeyData = new Gson().fromJson(base64SessionKey, SEASessionKeyData.class);

            // Loading first makes processor hold this identifier's session key before
            // untrustChallengeKey runs.
            processor.loadSessionKey(sessionKeyData);
            processor.untrustChallengeKey(businessClient.store, key, trustedData);

            returnLabel = "";
        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    //Verifies the context against the SEATrustedData and trusts the plain authentication data
    public final SEAResponse authenticate3(String identifier, SEATrustedData authContext, SEAAuthContext authData, SEAPlainAuthData authent, String signature) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.AUTHENTICATION, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {
            returnLabel = "";
            // The request is sent before the challenge check and its result is discarded; a
            // throwing request skips verification and yields the failure code.
            TRCResponse trcResponse = businessClient.request(identifier, signature);

            if (trcResponse.isSuccess()) {

                trcResponse.getResult();
            }
            // The SEATrustedData argument named authContext is the trusted challenge; the
            // SEAAuthContext argument named authData is the context serialised for the check.
            boolean authResult = SessionManager.verifyChallenge(businessClient.store, businessClient.getKey(), authContext, authContextGson.toJson(authData));
            if (authResult == true) {
                // The runtime type picks the Gson instance and the type tag:
                // SEAFingerprintAuthData goes through fingerprintGson with its own class name,
                // anything else through authDataGson tagged with SEAAuthData's name.
                if (authent instanceof SEAFingerprintAuthData) {
                    SEATrustedData trustedDataAuth = processor.trustAuthentData(businessClient.getKey(), fingerprintGson.toJson(authent), SEAFingerprintAuthData.class.getName());
                    response.setSeatrustedData(trustedDataAuth);
                } else {
                    SEATrustedData trustedDataAuth = processor.trustAuthentData(businessClient.getKey(), authDataGson.toJson(authent), SEAAuthData.class.getName());
                    response.setSeatrustedData(trustedDataAuth);
                }

            } else {

                // Failed verification sets the failure code with an empty label and no trusted
                // data.
                returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();

            }

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;

    }

    //Finalize the authentication process
    public final SEAResponse finalizeAuthentication(String identifier) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.FINALIZE_AUTHENTICATION, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {

            // Only the request runs here; lastResult gets the result on success and null
            // otherwise, while the response code reflects only whether an exception was thrown.
            TRCResponse trcResponse = businessClient.request(identifier);

            if (trcResponse.isSuccess()) {

                lastResult = trcResponse.getResult();

            } else {

                lastResult = null;
            }
            returnLabel = "";

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;
    }

    //Trusts the list of SEAUserData
    public final SEAResponse trustUserData(List<SEAUserData> user) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_USER_DATA, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decryptString((byte) -27, (short) -32, -97, -117643438, 321480059).intern();
        String returnLabel;
        try {

            // All entries are trusted in one call, and the list of details replaces any single
            // trusted-data payload on the response.
            List<SEATrustedDataDetail> trustList = processor.trustEnrolmentData(user);
            response.setSeaTrustedDataDetailList(trustList);
            returnLabel = "";

        } catch (Exception exception) {
            monitorEvent.appendMessage(exception.getMessage());
            monitorEvent.fail();

            returnCode = decryptString((byte) -67, (short) -96, (int) -97, -117643429, 321480060).intern();
            returnLabel = exception.getClass().getSimpleName();

        }
        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);

        return response;
    }

    //Decodes a string from the key table, walking it backwards from the computed index
    private static String decryptString(byte packedByte, short packedShort, int packedInt, int charBase, int offsetBase) {
        // Reads only the static tables and offsets, so the same arguments always give the same
        // string.
        StringBuilder out = new StringBuilder();
        // Every call in this class passes -97 as packedInt, and -97 plus keyBias is -1, so the
        // length is always read from the table.
        int length = packedInt + keyBias;
        // A length of -1 means the real length is read from the key table
        boolean lengthInTable = length == -1;
        if (lengthInTable) {
            if (byteKeyTable != null) {
                // The byte cast keeps the length in -128..127; a result of zero or less yields an
                // empty string.
                length = (byte) (byteKeyTable[keyOffset + offsetBase] + keyBias);
            } else {
                length = (short) (shortKeyTable[keyOffset + offsetBase] + keyBias);
            }
        }

        // With the length read from the table, index starts at the length entry's position plus
        // length minus 1. For a length of 4, entries at that position plus 3, 2 and 1 are read in
        // that order.
        if (length > 0) {
            int index = offsetBase + length - 2 + keyOffset + (lengthInTable ? 1 : 0);
            // The parameter charBase shadows the static field, so the static one is named through
            // the class; the char cast keeps the low 16 bits of the sum.
            char current = (char) (charBase + SEAAuthFacade.charBase);
            out.append(current);
            for (int position = 1; position < length; position++) {
                short delta;
                if (byteKeyTable != null) {
                    // The byte cast wraps the sum of the table entry and packedShort into
                    // -128..127 before it is used as a delta.
                    delta = (byte) (byteKeyTable[index] + packedShort);
                } else {
                    delta = (short) (shortKeyTable[index] + packedShort);
                }
                index--;
                // Each character is the previous one plus the delta XORed with packedByte, so a
                // wrong entry changes every character after it; the char cast wraps the sum modulo
                // 65536.
                current = (char) (current + (delta ^ packedByte));
                out.append(current);
            }
        }

        return out.toString();

    }

}
