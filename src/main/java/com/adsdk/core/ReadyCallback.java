package com.adsdk.core;

/**
 * Told once the SDK has its server configuration.
 */
public interface ReadyCallback {

    void onReady();
}
