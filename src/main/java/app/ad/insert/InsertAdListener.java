package app.ad.insert;

import ad.model.core.AdResponseListener;
import app.ad.core.AdController;

/**
 * Events of a shown insert ad. Every method has a default, so a listener overrides only the
 * events it needs. Some callers name an event differently (onAdShow or onAdExposed for the
 * exposure, onAdClicked for the click, onAdClosed or onAdFinish for the close, onAdResponse or
 * onResponse for the load, onNoAd or onNoResponse when nothing came back): the defaults of the
 * main events hand on to those names.
 */
public interface InsertAdListener extends AdResponseListener {

    @Override
    default void onAdLoad(AdController ad) {
        onAdResponse(ad);
        onResponse(ad);
    }

    @Override
    default void onAdExpose(AdController ad) {
        onAdShow(ad);
        onAdExposed(ad);
    }

    @Override
    default void onAdClick(AdController ad) {
        onAdClicked(ad);
        onAdDismiss(ad);
    }

    @Override
    default void onAdClose(AdController ad) {
        onAdClosed(ad);
        onAdFinish(ad);
        onAdDismiss();
    }

    @Override
    default void onAdReward() {
    }

    @Override
    default void onAdError(int code, String message) {
        onAdFailed(null);
        onNoAd();
        onNoResponse();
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

    /** The user skipped the ad. */
    default void onAdSkip() {
    }

    /** Nothing was shown before the wait ran out. */
    default void onAdTimeout() {
    }

    default void onAdResponse(AdController ad) {
    }

    default void onResponse(AdController ad) {
    }

    default void onAdShow(AdController ad) {
    }

    default void onAdExposed(AdController ad) {
    }

    default void onAdClicked(AdController ad) {
    }

    /** A click that takes the user away from the ad, so the host dismisses it. */
    default void onAdDismiss(AdController ad) {
    }

    default void onAdClosed(AdController ad) {
    }

    default void onAdFinish(AdController ad) {
    }

    default void onAdDismiss() {
    }

    default void onAdFailed(AdController ad) {
    }

    default void onNoAd() {
    }

    default void onNoResponse() {
    }
}
