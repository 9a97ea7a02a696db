package com.adsdk.core;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;

/**
 * Tells the start-up's listeners how the configuration load ended: ready once, or each error.
 */
public class RequestDispatcher {

    private final Error errorHandler;
    private final ReadyCallback readyCallback;
    private boolean ready;

    public RequestDispatcher(Error errorHandler, ReadyCallback readyCallback) {
        this.errorHandler = errorHandler;
        this.readyCallback = readyCallback;
    }

    public synchronized void dispatchReady() {
        if (ready) {
            return;
        }
        ready = true;
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    public void dispatchError(AdError error) {
        if (errorHandler != null) {
            errorHandler.onError(error);
        }
    }
}
