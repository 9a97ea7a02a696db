package com.adsdk.core;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;

/**
 * Hands an error to each of its handlers in order.
 */
public class CompositeErrorHandler implements Error {

    private final Error[] handlers;

    public CompositeErrorHandler(Error... handlers) {
        this.handlers = handlers;
    }

    @Override
    public void onError(AdError error) {
        for (Error handler : handlers) {
            if (handler != null) {
                handler.onError(error);
            }
        }
    }
}
