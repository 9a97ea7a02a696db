package app.ad.callback;

/**
 * Fuller download callbacks, covering pause, resume, retry, deletion and network changes as well
 * as progress.
 */
public interface DownloadProgressListener {
    void onError(int what, String message);
    void onFinish();
    void onStart();
    void onPause();
    void onResume();
    void onProgress(long sizeTotal,long downloaded,long percent);
    void onInstalled();
    void onCancel();
    void onNetworkChanged(boolean networkCanUse);
    void onDeleted();
    void onRetry();
}
