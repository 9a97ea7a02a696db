package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * Told when a request of the SDK fails.
 */
public interface Error {

    void onError(AdError error);
}
