package com.zentatix.lib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the privacy consent values, one string a key, in the app's private preferences.
 */
public class TCSharedPreferences {

    static final String PREFERENCES_NAME = "TCPrivacy";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or an empty string when the key was never saved.
     */
    public static String retrieveInfoFromSharedPreferences(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    public static void saveInfoToSharedPreferences(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }
}
