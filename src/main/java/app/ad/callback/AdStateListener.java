package app.ad.callback;

/**
 * 广告状态回调接口.
 */
public interface AdStateListener {
    /**
     * Callbacks for an ad's lifecycle, from display and clicks through video, rendering, download
     * and install events.
     */
    void onShow();
    void onClick();
    default void onClose() {
    }
    default void onSkip() {
    }
    default void onVideoStart() {
    }
    default void onVideoEnd() {
    }
    default void onRenderSuccess() {
    }
    default void onRenderFail() {
    }
    default void onDownloadStart() {
    }
    default void onDownloadFinish() {
    }
    default void onInstallFinish() {
    }

    default void onDeepLinkSuccess() {
    }

    default void onDeepLinkFail() {
    }

    /** The deep link's app is not installed. */
    default void onDeepLinkNotInstalled() {
    }

    /** The ad's mini-program (applet) opened, or failed to. */
    default void onAppletSuccess() {
    }

    default void onAppletFail() {
    }
}
