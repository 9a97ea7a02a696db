package com.elravo.sdk.business.adn.load;

import com.elravo.api.AdError;

import java.util.List;

/**
 * One load of a native ad network: its listener gets the raw ads or the error.
 */
public class AdnLoadTask<T> {

    public interface Listener<T> {
        void onAdLoaded(List<T> ads);

        void onError(AdError error);
    }

    public final Listener<T> listener;
    public final long startTime = System.currentTimeMillis();

    public AdnLoadTask(Listener<T> listener) {
        this.listener = listener;
    }
}
