package app.ad.listener;

import app.ad.core.AdListener2;

/**
 * Receives the result of a reward or single native ad load: the loaded ad is handed on through
 * bindActivityListener, after onAdLoaded; a failure comes through onError and then onFailed.
 */
public interface AdRequestListener extends AdListener2 {

    void bindActivityListener(ActivityAdListener ad);
}
