package com.ta.android.business.codec;

import android.content.Context;

import com.ta.android.business.prefs.AppConfig;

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

    protected final Context context;

    public ResponseHelper(Context context) {
        this.context = context;
    }

    /** Wipes the values kept in the secure preferences (called when the security library panics). */
    public void clearSafe() {
        new AppConfig(context, new SafeApiManager()).clear();
    }
}
