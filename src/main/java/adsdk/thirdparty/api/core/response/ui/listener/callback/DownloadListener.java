package adsdk.thirdparty.api.core.response.ui.listener.callback;

import app.ad.callback.DownloadListener2;

/**
 * Download events of an API ad's app under the names the API ads use: paused and resumed are
 * {@link DownloadListener2}'s pause and resume events.
 */
public interface DownloadListener extends DownloadListener2 {

    default void onDownloadPaused() {
        onPauseDownload();
    }

    default void onDownloadResumed() {
        onResumeDownload();
    }
}
