package ad.response;

/**
 * The events of an ad that the app's ad objects report to the view that shows the ad: exposure,
 * click, close, error and the download steps. Each listener overrides the events it acts on; the
 * ad kinds' listeners (native, splash, interstitial, reward) extend it.
 */
public interface AdEventListener {

    default void onAdExposed() {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onAdError(int code, String message) {
    }

    default void onStartDownload() {
    }

    default void onDownloadProgress(int progress) {
    }

    default void onDownloadPaused() {
    }

    default void onResumeDownload() {
    }

    default void onDownloadCompleted() {
    }

    default void onDownloadFailed() {
    }

    default void onInstallFinish() {
    }

    default void onDownloadTipsShow() {
    }

    default void onDownloadTipsDismiss() {
    }

    // The names other listeners give the finished download.

    default void onDownloadFinish() {
        onDownloadCompleted();
    }
}
