/*
 * Pause and resume callbacks with no arguments or results.
 */
package app.animation.listener;

public interface Lifecycle2 {

    void onPause();

    void onResume();
}
