package com.torvalia.adsdk.lib.utils.pl.interfaces;

/**
 * Gets the class a plugin lookup found (the SDK's own class when no plugin has one).
 */
public interface PlLoadCallback<T> {

    void onLoad(T result);
}
