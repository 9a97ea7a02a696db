package com.adsdk.core;

/**
 * Gets what an asynchronous lookup of the SDK found (null when nothing was found).
 */
public interface LoadCallback<T> {

    void onLoad(T result);
}
