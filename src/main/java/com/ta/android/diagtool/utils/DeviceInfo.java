package com.ta.android.diagtool.utils;

import android.os.Build;
import android.provider.Settings;

/** Device values sent with each diagnostic request. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getPlatformTag() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Base64 of the SHA-256 of the Android id, so that the id itself is not sent. */
    public static String getHashedAndroidId() {
        try {
            String androidId = Settings.Secure.getString(DiagStackUtils.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return DiagStackUtils.encodeBase64(DiagStackUtils.hashBytes(String.valueOf(androidId)));
        } catch (Exception e) {
            return "";
        }
    }
}
