package com.ta.android.monitoring;

import android.content.Context;

import java.util.Locale;

/**
 * TA Android Monitoring: creates the events that the SDK methods record.
 */
public final class Monitor {

    static String appId = "";
    static String sdkName = "";

    private Monitor() {
    }

    /** Reads the application id and the SDK name of the running application. */
    public static void initVersion(Context context) {
        appId = context.getPackageName();
        sdkName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static MonitorEvent createEvent(String tag, Method method) {
        return createEvent(tag, method, true);
    }

    public static MonitorEvent createEvent(String tag, Method method, boolean enableStack) {
        return new MonitorEvent(tag, method, enableStack);
    }

    public enum Tags {
        SDK, TA, TABUS, TACEC, TAMAN, TASAF, TATRC;

        public String getTag() {
            return name();
        }
    }

    public enum Method {
        ACCEPT,
        ACTIVATE,
        ACTIVATE_THREAD,
        ADD_BIOMETRY,
        ADD_IV,
        AUTHENTICATION,
        CANCEL_ACTIVATION,
        CANCEL_INIT_AUTHENTICATION,
        CHANGE_PIN,
        CHECK_CONTEXT_WITH_CHALLENGE_KEY,
        CHECK_FINGERPRINT_KEYS,
        CHECK_KEYS_EXPIRATION,
        CHECK_PIN,
        CHECK_SDK,
        CHECK_STATE,
        CHECK_TOKEN_BIOMETRICS,
        CIPHER,
        CIPHER_PIN,
        CLEAR,
        CURRENT_PIN_CHANGE,
        DEACTIVATE,
        DECIPHER,
        DECIPHER_DATA,
        DECIPHER_PIN,
        DECODE_B64,
        DECODE_HEX,
        DECRYPT,
        DECRYPT_WITH_KEY,
        DELETE_FINGERPRINT_KEYS,
        DERIVE_KEY,
        DERIVE_KEY_VDK,
        DETECT_BINARIES,
        DETECT_NEW_FILE,
        DETECT_PERMISSIONS,
        DETECT_ROOTED_APP,
        DO_IN_BACKGROUND,
        ENCODE_B64,
        ENCRYPT,
        ENCRYPT_WITH_KEY,
        ENROL_LEVEL_2,
        EXISTS,
        EXTRACT_IV,
        FINALIZE_AUTHENTICATION,
        FORMAT_HASH,
        GENERATE_FINGERPRINT_KEYS,
        GENERATE_IV,
        GEN_SECRET_KEY,
        GEN_SESSION_KEY,
        GET,
        GET_APP_IDENT,
        GET_APP_VERSION,
        GET_CHALLENGE_KEY,
        GET_CIPHER,
        GET_COMPROMISES,
        GET_COMPROMISE_TYPE,
        GET_CONNECTION,
        GET_CONTEXTS,
        GET_CRYPTO_API,
        GET_CURRENT_IDENTIFIER,
        GET_EXPIRATION_DATE,
        GET_FIDO_STATUS,
        GET_IDENTIFIER,
        GET_IP_ADDRESS,
        GET_KEY,
        GET_LANG,
        GET_PROFILES,
        GET_PROFILES_BY_APPNAME,
        GET_PROPERTIES,
        GET_SAFE_API,
        GET_SEA_TERMINAL_INFORMATION,
        GET_SEA_TERMINAL_INFORMATION_WITH_LVL1,
        GET_SEA_TERMINAL_INFORMATION_WITH_LVL2_CHECK,
        GET_SEA_TERMINAL_INFORMATION_WITH_LVL2_RESULT,
        GET_STATUS_ACTIVATION,
        GET_TERM_INFO,
        GET_TRANSACTIONS,
        GET_UDID,
        GET_VERSION_BW,
        HASH,
        HASH_B64,
        HASH_OF_JSC_DETECTOR,
        HMAC,
        IMEI_DETECTOR,
        INIT_ACTIVATION,
        INIT_AUTHENTICATION,
        INIT_BW_API,
        INIT_CERTIFICATE,
        INIT_CHANGE_PIN,
        INIT_ENROLMENT,
        INIT_PIN_CHANGE,
        INIT_REGISTER_AF,
        INIT_REGISTER_FINGERPRINT,
        INIT_REGISTER_ST_FIDO,
        INIT_SAFE_API,
        INTERCEPT,
        IS_AF_AVAILABLE,
        IS_FIDO_AVAILABLE,
        IS_FINGERPRINT_AVAILABLE,
        MIGRATE,
        MIGRATE_LEGACY,
        MIGRATE_PROFILE,
        MIGRATE_SAFE,
        NEW_PIN_CHANGE,
        NOTIFY,
        NOTIFY_ACTION,
        ON_PANIC,
        PROCESS_DATA,
        PUSH_ACTIVATION_DATA,
        PUT,
        REFUSE,
        REGISTER_AF,
        REGISTER_FINGERPRINT,
        REGISTER_PIN,
        REGISTER_ST_FIDO,
        REINIT_SAFE,
        REMOVE,
        REMOVE_IV,
        RESET_HEADERS,
        RETRIEVE_CHALLENGE_KEY,
        RETRIEVE_SSE_INFO,
        RUN_LEVEL_2,
        SET_CONFIG,
        SET_CURRENT_IDENTIFIER,
        SET_FIDO_STATUS,
        SET_HEADERS,
        SIGN,
        START_LISTENING_FINGERPRINT,
        ST_ADD_FINGER,
        ST_AUTHENTICATE,
        ST_ENROL,
        ST_FINGER_COUNT,
        ST_INFORMATION,
        ST_REGISTER,
        TEST_AUTHENTICATION,
        TRSID_DETECTOR,
        TRUSTED_ENROLMENT_DATA,
        TRUST_AUTHENT_DATA,
        TRUST_ENROLMENT_DATA_WITH_SESSION_KEY,
        TRUST_PIN_DATA,
        TRUST_PIN_WITH_SESSION_KEY,
        TRUST_SESSION_KEY,
        TRUST_SESSION_KEY_WITH_PUBLIC_KEY,
        TRUST_TRANSACTION_DATA,
        TRUST_USER_DATA,
        UNINSTALL_SECRETS,
        UNREGISTER_AF,
        UNREGISTER_FINGERPRINT,
        UNTRUST_CHALLENGE_KEY_WITH_SESSION_KEY,
        UNTRUST_DATA_WITH_SESSION_KEY,
        UNTRUST_PIN_DATA,
        UNTRUST_PIN_WITH_SESSION_KEY,
        UNTRUST_USER_KEYS,
        UPDATE_SSE_INFO,
        VERIFY_CONTEXT,
        WRAPPER,
        WRITE_AUTHENT_KEY,
        WRITE_CHALLENGE_KEY,
        WRITE_TABLES_ANDROID;

        /** The method name in camel case, e.g. GET_KEY gives getKey. */
        public String getName() {
            StringBuilder sb = new StringBuilder();
            for (String part : name().toLowerCase(Locale.ROOT).split("_")) {
                if (part.isEmpty()) {
                    continue;
                }
                sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            return sb.toString();
        }

        public String getUpperCaseName() {
            return name();
        }
    }
}
