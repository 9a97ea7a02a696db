package app.ad.fullscreen;

import ad.model.core.AdResponseListener;
import app.ad.core.AdController;

/**
 * Events of a shown full-screen video ad: the general ad events plus the video being skipped or
 * played to the end. Every method has a default, so a listener overrides only the events it
 * needs. Some callers name an event differently (onAdShow for the exposure, onAdFinish for the
 * close, onAdResponse for the load, onAdFailed when the show failed): the defaults of the main
 * events hand on to those names.
 */
public interface AdSplashListener extends AdResponseListener {

    /** The user skipped the video. */
    default void onSkippedVideo() {
        onAdSkip();
    }

    /** The video played to the end. */
    default void playCompletion() {
    }

    @Override
    default void onAdLoad(AdController ad) {
        onAdResponse(ad);
    }

    @Override
    default void onAdExpose(AdController ad) {
        onAdShow(ad);
    }

    @Override
    default void onAdClick(AdController ad) {
        onAdDismiss(ad);
    }

    @Override
    default void onAdClose(AdController ad) {
        onAdFinish(ad);
        onAdDismiss();
    }

    @Override
    default void onAdReward() {
    }

    @Override
    default void onAdError(int code, String message) {
        onAdFailed(null);
    }

    @Override
    default void onStartDownload() {
    }

    @Override
    default void onDownloadTipsDialogShow() {
    }

    @Override
    default void onDownloadTipsDialogDismiss() {
    }

    default void onAdSkip() {
    }

    /** Nothing was shown before the wait ran out. */
    default void onAdTimeout() {
    }

    default void onAdResponse(AdController ad) {
    }

    default void onAdShow(AdController ad) {
    }

    /** A click that takes the user away from the ad, so the host dismisses it. */
    default void onAdDismiss(AdController ad) {
    }

    default void onAdFinish(AdController ad) {
    }

    default void onAdDismiss() {
    }

    default void onAdFailed(AdController ad) {
    }
}
