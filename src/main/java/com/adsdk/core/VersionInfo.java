package com.adsdk.core;

/**
 * The Android release the SDK runs on.
 */
public class VersionInfo {

    public final String release;

    public VersionInfo(String release) {
        this.release = release;
    }
}
