package com.adsdk.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Plugin settings kept by the SDK ({"enabled":true,"timeout":ms}): whether plugins are used and
 * how long a class lookup may wait for them.
 */
public class PluginConfig {

    public boolean enabled;
    public long timeout;

    /**
     * Null for an empty or broken text.
     */
    public static PluginConfig parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PluginConfig config = new PluginConfig();
            config.enabled = json.optBoolean("enabled");
            config.timeout = json.optLong("timeout");
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
