package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvalia.adsdk.lib.PtgAdSdk;

/**
 * The SDK's small key-value store (shared preferences "ptg_sdk_db").
 */
public final class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    private DBManager() {
    }

    public static DBManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = PtgAdSdk.getContext();
        return context != null ? context.getSharedPreferences("ptg_sdk_db", Context.MODE_PRIVATE) : null;
    }

    public String read(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public void write(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
