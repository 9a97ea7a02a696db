package com.adsdk.core;

/**
 * A source of the device's advertising id (OAID).
 */
public interface IdProvider {

    boolean isSupported();

    void loadOaidAsync(IdCallback callback);
}
