/*
 * Callback interface that delivers one int result to its listener.
 */
package chapterend.task.listener;

public interface IntResultListener {
    void onResult(int result);
}
