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
    void onClose();
    void onSkip();

    void onVideoStart();
    void onVideoEnd();

    void onRenderSuccess();
    void onRenderFail();

    void onDownloadStart();
    void onDownloadFinish();
    void onInstallFinish();
}
