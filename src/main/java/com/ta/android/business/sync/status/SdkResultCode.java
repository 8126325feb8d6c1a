package com.ta.android.business.sync.status;

/**
 * Status that an authentication factor device reports, by its numeric code.
 */
public enum SdkResultCode {
    ST_OK(0),
    ST_DEVICE_BUSY(1),
    ST_NO_DEVICE_BOUND(2),
    ST_ANDROID_ERROR(3),
    ST_OTHER(4),
    ST_BAD_REQUEST(5),
    ST_UNSUPPORTED(6),
    ST_UNUSABLE(7),
    ST_TIMEOUT(8),
    ST_CANCELED(9),
    ST_CHIP(10),
    ST_BAD_API(11),
    ST_BAD_CHALLENGE(12),
    ST_BAD_KEY_ID(13),
    ST_BAD_NAME(14),
    ST_UNKNOWN(-1);

    private final int code;

    SdkResultCode(int code) {
        this.code = code;
    }

    /** The status of a code; a code that names none is ST_UNKNOWN. */
    public static SdkResultCode fromCode(int code) {
        for (SdkResultCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ST_UNKNOWN;
    }
}
