package com.torvalia.adsdk.lib.model;

/**
 * Result of an asynchronous request of the SDK.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(AdError error);
}
