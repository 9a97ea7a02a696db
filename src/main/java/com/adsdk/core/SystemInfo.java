package com.adsdk.core;

import android.os.Build;

/**
 * Facts of the system the SDK reports.
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
