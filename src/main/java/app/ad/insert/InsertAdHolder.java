package app.ad.insert;

import app.ad.core.AdListener2;

/**
 * Receives the result of an insert (interstitial) ad load: the loaded ad is handed on through
 * bindCore, after onAdLoaded; a failure comes through onError and then onFailed.
 */
public interface InsertAdHolder extends AdListener2 {

    void bindCore(InsertAdCore core);
}
