package com.adsdk.core;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.utils.Logger;

/**
 * Logs each error of the SDK's start-up and counts it for the next stats report; the listener
 * it stands before gets the error from the ErrorChain.
 */
public class ErrorLogger implements Error {

    public final Error listener;

    public ErrorLogger(Error listener) {
        this.listener = listener;
    }

    @Override
    public void onError(AdError error) {
        Logger.e("sdk error " + error.getErrorCode() + ": " + error.getMessage());
        StatsCollector.get().add("error_" + error.getErrorCode());
    }
}
