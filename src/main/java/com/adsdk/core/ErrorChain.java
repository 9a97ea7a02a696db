package com.adsdk.core;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;

/**
 * Passes an error on to the next listener.
 */
public class ErrorChain implements Error {

    private final Error next;

    public ErrorChain(Error next) {
        this.next = next;
    }

    @Override
    public void onError(AdError error) {
        if (next != null) {
            next.onError(error);
        }
    }
}
