package com.evveza.common.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text and number values in SharedPreferences: the app's default file, or a named one.
 */
public final class YYSharedPreferences {

    private static final String DEFAULT_FILE = "yy_shared_preferences";

    private YYSharedPreferences() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getSPDataValue(Context context, String key, String defaultValue) {
        return getSPDataValue(context, DEFAULT_FILE, key, defaultValue);
    }

    public static String getSPDataValue(Context context, String file, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, file).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void setSPDataValue(Context context, String key, String value) {
        if (context != null) {
            prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
        }
    }

    public static int getSPIntValue(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context, DEFAULT_FILE).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
