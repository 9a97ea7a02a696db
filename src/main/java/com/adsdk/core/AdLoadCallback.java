package com.adsdk.core;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * Result of an ad request to the server: an AdResponse, or the error.
 */
public interface AdLoadCallback {

    void onSuccess(Object response);

    void onError(AdError error);
}
