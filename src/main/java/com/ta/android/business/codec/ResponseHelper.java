package com.ta.android.business.codec;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.wrapper.common.TerminalInfoGetter;
import com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.safe.SafeTA;
import com.ta.android.business.trc.TrcManager;
import com.ta.android.business.trc.protocol.TRCResponse;
import com.ta.android.monitoring.Monitor;

import app.secure.session.KeyExpiryChecker;
import app.secure.session.SafeApiManager;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.errors.MethodException;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.business.session.ProfileMigrator;
import com.ta.android.business.session.SessionKeyStore;

import java.util.List;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.ta.android.business.errors.HighLevelException;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import java.util.EnumSet;
import android.util.Base64;
import androidx.biometric.BiometricManager;
import com.ta.android.business.safe.migration.SafeV1Migration;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The business helper that the SDK parts share (created with the application Context).
 */
public class ResponseHelper {

    /** Registration state of an authentication factor. */
    public enum RegistrationState {
        UNKNOWN,
        NOT_REGISTERED,
        INITIALISED,
        REGISTERED
    }

    /** Authentication mode. */
    public enum AuthMode {
        SIMPLE,
        WITH_LEVEL_1,
        WITH_LEVEL_2_ENROL,
        WITH_LEVEL_2_RUN
    }

    /** Authentication factor device profile. */
    public enum Profile {
        SESAME_TOUCH,
        BLUETOOTH
    }

    /** Store entry of the terminal's registration state. */
    private static final String REGISTRATION_STATE = "registrationState";

    /** Store entry of the fingerprint authentication factor's registration state. */
    private static final String FINGERPRINT_STATE = "fingerprintState";

    protected final Context context;

    /** The SDK's configuration store: profiles, their keys and the current profile. */
    public final AppConfig store;

    private final TrcManager trcManager;

    /** The Safe manager of the store, started with the old Safe by {@link #startSafe()}. */
    private final SafeApiManager safeApiManager = new SafeApiManager();

    private final BlackAndWhiteAPIManager blackAndWhiteAPIManager = new BlackAndWhiteAPIManager();

    private boolean safeStarted;

    /** The profile made current and not yet committed to the store. */
    private String identifier;

    private FidoManager fidoManager;

    private AuthMode authMode = AuthMode.SIMPLE;

    public ResponseHelper(Context context) {
        this.context = context;
        this.store = new AppConfig(context, safeApiManager);
        this.trcManager = new TrcManager(context);
        this.safe = new SafeTA(context, blackAndWhiteAPIManager);
    }

    /** Wipes the values kept in the secure preferences and the safe (called when the security library panics). */
    public void clearSafe() {
        store.clear();
        safe.clear();
        storageCleared = true;
    }

    /**
     * Starts the Safe of the store (its keys' expiry checked) and the old Safe that {@link #safe} reads, then
     * migrates the older stores into them; once, before the store is first written.
     *
     * @throws DetailException RC_81 when a Safe can't be started or a migration fails
     */
    private void startSafe() throws DetailException {
        if (safeStarted) {
            return;
        }
        try {
            if (!safeApiManager.initialize(context, this) || !blackAndWhiteAPIManager.initBWAPI(context, this)) {
                throw new DetailException("Safe could not be started", Monitor.Method.INIT_BW_API,
                        Code.RC_81_SAFE_FAILED.getCode());
            }
            new KeyExpiryChecker(store, safeApiManager).checkKeysExpiration();
            StringDecoder config = engineConfig();
            migratedProfilesCleared = new SafeV1Migration(safe, config, context).migrate()
                    | new ProfileMigrator(store, config, context).migrate();
            new SessionKeyStore(context, store, getStorage(), new CryptoHelper()).migrate();
            safeStarted = true;
        } catch (DetailException e) {
            throw e;
        } catch (MissingLibraryException | IntegrityException | MethodException e) {
            throw new DetailException(e.getMessage(), Monitor.Method.INIT_BW_API, Code.RC_81_SAFE_FAILED.getCode());
        }
    }

    /** @return the error of a store value that could not be encrypted or decrypted (RC_81). */
    private static DetailException decryptionFailure(EncodedException e, Monitor.Method method) {
        return new DetailException(e.getMessage(), method, Code.RC_81_DECRYPTION_FAILURE.getCode());
    }

    /** Builds the FIDO manager again over the store, so that it reads the values kept now. */
    public void refresh() {
        fidoManager = new FidoManager(context, store);
    }

    public FidoManager getFidoManager() {
        return fidoManager;
    }

    /** @return the terminal's registration state, NOT_REGISTERED when none is kept. */
    public RegistrationState getRegistrationState() throws DetailException {
        return readState(REGISTRATION_STATE);
    }

    /** @return the fingerprint factor's registration state, NOT_REGISTERED when none is kept. */
    public RegistrationState getFingerprintState() throws DetailException {
        return readState(FINGERPRINT_STATE);
    }

    private RegistrationState readState(String entry) throws DetailException {
        try {
            String state = store.getValue(entry);
            return state == null ? RegistrationState.NOT_REGISTERED : RegistrationState.valueOf(state);
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.CHECK_STATE);
        }
    }

    /** @return the identifier of the current profile, null when there is no profile. */
    public String getKey() throws DetailException {
        if (identifier != null) {
            return identifier;
        }
        try {
            return store.readIdentifier();
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.GET_CURRENT_IDENTIFIER);
        }
    }

    /** Makes the profile current; {@link #commit()} keeps it in the store. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** Keeps the profile made current in the store. */
    public void commit() throws EncodedException {
        if (identifier != null) {
            store.selectIdentifier(identifier);
            identifier = null;
        }
    }

    /** Keeps the fingerprint factor's registration state. */
    public boolean setFingerprintState(RegistrationState state) throws DetailException {
        return writeState(FINGERPRINT_STATE, state);
    }

    /** Keeps the terminal's registration state. */
    public boolean setRegistrationState(RegistrationState state) throws DetailException {
        return writeState(REGISTRATION_STATE, state);
    }

    private boolean writeState(String entry, RegistrationState state) throws DetailException {
        try {
            return store.put(entry, state.name());
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.CHECK_STATE);
        }
    }

    /** Forgets the profile made current and not committed. */
    public void reset() {
        identifier = null;
    }

    /** @return the device's TRC key, which keys the SDK's stored data. */
    public byte[] getStorage() {
        return trcManager.getDeviceKey();
    }

    /** Enrols the encrypted TRC script; a script that gives no response is a failed request. */
    public TRCResponse request(String encTrc) {
        return orFailure(trcManager.enrol(encTrc));
    }

    /** Runs the TRC script with its seed; a script that gives no response is a failed request. */
    public TRCResponse request(String script, String seed) {
        return orFailure(trcManager.run(script, seed));
    }

    private static TRCResponse orFailure(TRCResponse response) {
        if (response == null) {
            response = new TRCResponse();
            response.setSuccess(false);
        }
        return response;
    }

    /**
     * @return the terminal's information; with level 1, the TRC level 1 report; with level 2, the
     * result of the current profile's enrolment script.
     */
    public SEATerminalInformation fetchTerminalInformation(AuthMode mode) throws Exception {
        StringDecoder config = engineConfig();
        String suffix = store.getPackageSuffix();
        SEATerminalInformation information = TerminalInfoGetter.getTermInfo(config, context, null, null,
                suffix == null ? "" : suffix, store.resolveKey(store.getAppKey()));
        if (mode == AuthMode.WITH_LEVEL_1) {
            information.setReportTRCLevel1(trcManager.getDeviceList());
        } else if (mode == AuthMode.WITH_LEVEL_2_ENROL || mode == AuthMode.WITH_LEVEL_2_RUN) {
            information.setResultOfEnrollScript(store.loadIdentifier(getKey()));
        }
        return information;
    }

    private StringDecoder engineConfig() {
        StringDecoder config = new StringDecoder();
        config.setContext(context.getApplicationContext());
        config.setPlatform(Platform.Android);
        return config;
    }

    public void setAuthMode(AuthMode authMode) {
        this.authMode = authMode;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** @return whether the device has the profile: a Bluetooth adapter, or the SesameTouch reader's library. */
    public boolean isProfileAvailable(Profile profile) {
        switch (profile) {
            case BLUETOOTH:
                return BluetoothAdapter.getDefaultAdapter() != null;
            case SESAME_TOUCH:
                return sesameTouch.getInstance(context) != null;
            default:
                return false;
        }
    }

    /** @return whether the profile is on: Bluetooth enabled, or the SesameTouch reader answering. */
    public boolean isProfileEnabled(Profile profile) {
        switch (profile) {
            case BLUETOOTH:
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                return adapter != null && adapter.isEnabled();
            case SESAME_TOUCH:
                try {
                    return new FidoManager(context, store).refreshInformation() != null;
                } catch (MethodException e) {
                    return false;
                }
            default:
                return false;
        }
    }

    /** The TA SDK's safe (profiles, their session and challenge keys) that the sea Wrapper keeps its profiles in. */
    public final SafeTA safe;

    /** @return the TRC level 1 report: the device list the TRC detectors give. */
    public List<String> getTRCLevel1Report() {
        return trcManager.getDeviceList();
    }

    /** The SDK call running now, recorded by the checks at the start of each call. */
    private static Monitor.Method currentMethod;

    /** The response of the last checkSDK call; null until checkSDK has run. */
    private static SdkCommonResponse sdkCheck;

    /** The checkSDK outcomes after which the SDK runs: its configuration and integrity passed. */
    private static final EnumSet<CodeErrorHighLevel> SDK_READY = EnumSet.of(CodeErrorHighLevel.OK,
            CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED, CodeErrorHighLevel.ERROR_PIN_EXPIRED,
            CodeErrorHighLevel.ERROR_LOCKED_STATUS, CodeErrorHighLevel.ERROR_REVOKED_STATUS,
            CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED, CodeErrorHighLevel.CODE_00_MIGRATED_PROFILES_CLEARED,
            CodeErrorHighLevel.CODE_10_MIGRATED_PROFILES_CLEARED, CodeErrorHighLevel.STORAGE_CLEARED);

    /**
     * Records the SDK call starting now.
     *
     * @throws HighLevelException IDS_PANIC when the security library has panicked
     */
    public void checkCall(Monitor.Method method) throws HighLevelException {
        currentMethod = method;
        if (BlackWhiteAPI.isPanicked()) {
            throw new HighLevelException(CodeErrorHighLevel.IDS_PANIC.getTag(), method, CodeErrorHighLevel.IDS_PANIC);
        }
    }

    /**
     * Checks that the last checkSDK call let the SDK run.
     *
     * @throws DetailException when it found the SDK's integrity broken (its label as the detail)
     * @throws SeaException when checkSDK has not run or did not pass (CHECK_SDK_REQUIRED)
     */
    public void checkState() throws DetailException, SeaException {
        SdkCommonResponse check = sdkCheck;
        if (check != null && CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue().equals(check.getSdkReturnCode())) {
            throw new DetailException(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getTag(), currentMethod,
                    check.getSdkReturnLabel());
        }
        if (check == null || !isReady(check.getSdkReturnCode())) {
            throw new SeaException(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag(), CodeErrorLowLevel.ERROR_INIT_CIPHER);
        }
    }

    private static boolean isReady(String code) {
        for (CodeErrorHighLevel level : SDK_READY) {
            if (level.getValue().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Records the SDK call starting now and checks that the SDK may run it ({@link #checkCall}, {@link #checkState}). */
    public void checkSecuredCall(Monitor.Method method) throws HighLevelException, DetailException, SeaException {
        checkCall(method);
        checkState();
    }

    /** @return the SDK call running now (the last one recorded). */
    public Monitor.Method getActivationState() {
        return currentMethod;
    }

    /**
     * @return the reference of the activation: the current profile's identifier
     * @throws CodeErrorException ERROR_ACTIVATION_REQUIRED when there is no profile
     */
    public String getReference() throws DetailException, CodeErrorException {
        String reference = getKey();
        if (reference == null) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED);
        }
        return reference;
    }

    /** Takes the response an SDK call returns; the one of checkSDK decides whether the other calls may run. */
    public static void completeResponse(SdkCommonResponse response) {
        if (currentMethod == Monitor.Method.CHECK_SDK) {
            sdkCheck = response;
        }
    }

    /** Whether the secure preferences were wiped (see {@link #clearSafe()}); checkSDK then reports STORAGE_CLEARED. */
    public static boolean storageCleared;

    /** Whether the old safe's profiles were dropped when their migration failed; checkSDK reports it once. */
    public boolean migratedProfilesCleared = SafeV1Migration.isOldSafeCleared();

    /** @return the current profile when the store holds it, null when the current identifier names no stored profile. */
    public String getProfile() throws DetailException {
        String current = getKey();
        try {
            return current != null && store.getIdentifiers().contains(current) ? current : null;
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.GET_IDENTIFIER);
        }
    }

    /**
     * Checks the SDK's configuration against the store: the certificate that the app ships must be the one kept
     * when its profiles were set up. While no profile depends on it, the certificate (base64, the form the SEA reads
     * back with getEncodedKey) and the app name are kept.
     */
    public boolean checkIntegrity(byte[] certificate, String appName) throws DetailException {
        String encoded = Base64.encodeToString(certificate, Base64.NO_WRAP);
        startSafe();
        try {
            String stored = store.getEncodedKey();
            if (stored != null && !store.getIdentifiers().isEmpty()) {
                return stored.equals(encoded);
            }
            return store.put(AppConfig.Key.PUBLIC_KEY.getValue(), encoded)
                    && store.put(AppConfig.Key.APP_NAME.getValue(), appName);
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.CHECK_SDK);
        }
    }

    /**
     * @return the subject of the certificate that the profile was set up under: the app's certificate kept by
     * {@link #checkIntegrity}, null when none is kept
     */
    public String getCertificateSubject(String profileName) throws DetailException, CertificateException {
        String encoded;
        try {
            encoded = store.getEncodedKey();
        } catch (EncodedException e) {
            throw decryptionFailure(e, Monitor.Method.GET_PROFILES_BY_APPNAME);
        }
        if (encoded == null) {
            return null;
        }
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
        return certificate.getSubjectX500Principal().getName();
    }

    /** @return whether a biometric sensor with an enrolled biometric can authenticate the user. */
    public boolean isBiometricAvailable() {
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
