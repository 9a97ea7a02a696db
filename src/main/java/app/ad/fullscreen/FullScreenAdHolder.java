package app.ad.fullscreen;

import app.ad.core.AdListener2;

/**
 * Receives the result of a full-screen video ad load: the loaded ad is handed on through bindCore,
 * after onAdLoaded; a failure comes through onError and then onFailed.
 */
public interface FullScreenAdHolder extends AdListener2 {

    void bindCore(FullScreenAdCore core);

    /** The loaded full-screen ad under the name some loaders use (= bindCore). */
    default void onFullScreenAdLoaded(FullScreenAdCore core) {
        bindCore(core);
    }
}
