package com.adsdk.core;

/**
 * Gets the class a plugin lookup found, or null.
 */
public interface ClassLoadCallback<T> {

    void onLoad(T result);
}
