package com.elravo.api;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value settings of the Noah SDK. A value set for a slot ("slotKey.key") wins over the global
 * value of the same key; a missing or unparseable value gives the caller's default.
 */
public class SdkConfig {

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private boolean useLocation;

    public SdkConfig() {
    }

    public SdkConfig(boolean useLocation) {
        this.useLocation = useLocation;
    }

    public boolean useLocation() {
        return useLocation;
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putAll(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getString(String key, String defaultValue) {
        String value = key == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    public String getString(String slotKey, String key, String defaultValue) {
        if (!TextUtils.isEmpty(slotKey)) {
            String value = values.get(slotKey + "." + key);
            if (value != null) {
                return value;
            }
        }
        return getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return parseInt(getString(key, null), defaultValue);
    }

    public int getInt(String slotKey, String key, int defaultValue) {
        return parseInt(getString(slotKey, key, null), defaultValue);
    }

    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
