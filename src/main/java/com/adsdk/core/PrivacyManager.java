package com.adsdk.core;

/**
 * Whether the SDK may send device data: off until the media's configuration has loaded.
 */
public final class PrivacyManager {

    private static volatile boolean enabled;

    private PrivacyManager() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
