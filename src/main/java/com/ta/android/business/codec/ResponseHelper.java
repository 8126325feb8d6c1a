package com.ta.android.business.codec;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.prefs.AppConfig;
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

    private AppConfig appConfig;

    private FidoManager fidoManager;

    private AuthMode authMode = AuthMode.SIMPLE;

    public ResponseHelper(Context context) {
        this.context = context;
    }

    /** Wipes the values kept in the secure preferences (called when the security library panics). */
    public void clearSafe() {
        new AppConfig(context, new SafeApiManager()).clear();
    }

    private AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(context, new SafeApiManager());
        }
        return appConfig;
    }

    /** Builds the FIDO manager again over the store, so that it reads the values kept now. */
    public void refresh() {
        fidoManager = new FidoManager(context, getAppConfig());
    }

    public FidoManager getFidoManager() {
        return fidoManager;
    }

    /** @return the terminal's registration state, NOT_REGISTERED when none is kept. */
    public RegistrationState getRegistrationState() throws DetailException {
        try {
            String state = getAppConfig().getValue(REGISTRATION_STATE);
            return state == null ? RegistrationState.NOT_REGISTERED : RegistrationState.valueOf(state);
        } catch (EncodedException e) {
            throw new DetailException(e.getMessage(), Monitor.Method.CHECK_STATE,
                    Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
    }

    /** @return the identifier of the current profile (its session), null when there is no profile. */
    public String getSessionId() throws DetailException {
        try {
            return getAppConfig().readIdentifier();
        } catch (EncodedException e) {
            throw new DetailException(e.getMessage(), Monitor.Method.GET_CURRENT_IDENTIFIER,
                    Code.RC_81_DECRYPTION_FAILURE.getCode());
        }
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
