package ad.model.core;

import app.ad.core.AdController;

/**
 * Load, expose, click and close get the ad controller; a reward carries no data, and an error
 * gives only a code and a message.
 */
public interface AdResponseListener {

    // Every callback is a no-op by default: the first commit's listeners (banner, screen, pop-up,
    // feed views) implement only the events they act on.

    default void onStartDownload() {
    }

    default void onDownloadTipsDialogShow() {
    }

    default void onDownloadTipsDialogDismiss() {
    }

    default void onAdLoad(AdController ad) {
    }

    default void onAdExpose(AdController ad) {
    }

    default void onAdClick(AdController ad) {
    }

    default void onAdClose(AdController ad) {
    }

    /** Most listeners (banner, screen, pop-ups) have no reward: no-op unless a reward slot overrides it. */
    default void onAdReward() {
    }

    default void onAdError(int code, String message) {
    }

}
