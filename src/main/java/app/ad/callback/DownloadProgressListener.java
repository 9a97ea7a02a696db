package app.ad.callback;

/**
 * Fuller download callbacks, covering pause, resume, retry, deletion and network changes as well
 * as progress.
 */
public interface DownloadProgressListener {
    void onError(int what, String message);
    void onFinish();
    default void onStart() {
    }
    void onPause();
    void onResume();
    void onProgress(long sizeTotal,long downloaded,long percent);
    default void onInstalled() {
    }
    default void onCancel() {
    }
    default void onNetworkChanged(boolean networkCanUse) {
    }
    default void onDeleted() {
    }
    default void onRetry() {
    }

    // Names other implementations give these events.

    /** The ad's video started playing, by itself when auto. */
    default void onPlay(boolean auto) {
    }

    default void onAutoPlay(boolean auto) {
        onPlay(auto);
    }

    default void onAutoPlayChanged(boolean auto) {
        onAutoPlay(auto);
    }

    default void onStop() {
    }

    default void onAutoStart(boolean auto) {
        onPlay(auto);
    }

    /** The ad's video played to the end (by itself when auto). */
    default void onCompleted(boolean auto) {
    }
}
