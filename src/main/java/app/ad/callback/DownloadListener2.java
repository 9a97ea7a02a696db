/*
 * Download callbacks: only completion, error and start need implementing, and every other event
 * defaults to doing nothing.
 */
package app.ad.callback;

public interface DownloadListener2 {
    /** 下载完成 */
    void onCompleted();
    /** 下载出错*/
    void onError(int what, String msg);
    /** 开始下载*/
    void onStartDownload();
    default void onPrepared() {
    }
    default void onProgress(int progress, long fileSize) {
    }
    default void onCancel() {
    }

    // Names other implementations give these events.

    default void onPauseDownload() {
    }

    default void onResumeDownload() {
    }

    /**
     * Forwards to onProgress, so overriding onProgress alone also catches this name.
     */
    default void onDownloadProgress(int progress, long fileSize) {
        onProgress(progress, fileSize);
    }
}
