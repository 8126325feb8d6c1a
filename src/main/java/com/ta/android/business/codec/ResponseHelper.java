package com.ta.android.business.codec;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.wrapper.common.TerminalInfoGetter;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.trc.TrcManager;
import com.ta.android.business.trc.protocol.TRCResponse;
import com.ta.android.monitoring.Monitor;

import app.secure.session.SafeApiManager;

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

    protected final Context context;

    /** The SDK's configuration store: profiles, their keys and the current profile. */
    public final AppConfig store;

    private final TrcManager trcManager;

    /** The profile made current and not yet committed to the store. */
    private String identifier;

    private FidoManager fidoManager;

    private AuthMode authMode = AuthMode.SIMPLE;

    public ResponseHelper(Context context) {
        this.context = context;
        this.store = new AppConfig(context, new SafeApiManager());
        this.trcManager = new TrcManager(context);
    }

    /** Wipes the values kept in the secure preferences (called when the security library panics). */
    public void clearSafe() {
        new AppConfig(context, new SafeApiManager()).clear();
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
        try {
            String state = store.getValue(REGISTRATION_STATE);
            return state == null ? RegistrationState.NOT_REGISTERED : RegistrationState.valueOf(state);
        } catch (EncodedException e) {
            throw new DetailException(e.getMessage(), Monitor.Method.CHECK_STATE,
                    Code.RC_81_DECRYPTION_FAILURE.getCode());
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
            throw new DetailException(e.getMessage(), Monitor.Method.GET_CURRENT_IDENTIFIER,
                    Code.RC_81_DECRYPTION_FAILURE.getCode());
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

    /** Keeps the terminal's registration state. */
    public boolean setState(RegistrationState state) throws DetailException {
        try {
            return store.put(REGISTRATION_STATE, state.name());
        } catch (EncodedException e) {
            throw new DetailException(e.getMessage(), Monitor.Method.CHECK_STATE,
                    Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    public boolean hasState(RegistrationState state) throws DetailException {
        return getRegistrationState() == state;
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
        StringDecoder config = new StringDecoder();
        config.setContext(context.getApplicationContext());
        config.setPlatform(Platform.Android);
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
                return sesameTouch.getInstance(context).STInformation() == 0;
            default:
                return false;
        }
    }
}
