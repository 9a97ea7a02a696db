/*
 * Playback callbacks from a media view; positions and progress arrive as numbers, and errors as a
 * code with a message.
 */
package app.media;

public interface MediaListener2 {
    void onStarted();

    void onPausedAt(long pos);

    void onResumedAt(long pos);

    void onError(int errorCode, String errorMsg);
    void onProgress(long second, int progress);

    void onFinished(long second);

    void onAutoPlayChanged(boolean autoPlay);

    void onReplay();
}
