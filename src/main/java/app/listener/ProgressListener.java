/*
 * Receives keyed float updates, completion, status events and error messages.
 */
package app.listener;

public interface ProgressListener {
    void onUpdate(String key, float value);

    void onComplete();

    void onStatus(String event);

    void onError(String message);
}
