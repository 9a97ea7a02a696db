package com.adsdk.core;

/**
 * Gets a device id looked up asynchronously ("" when none).
 */
public interface IdCallback {

    void onIdResult(String id);
}
