/*
 * Single-method callback that signals completion through onComplete.
 */
package app.ui.callback;

public interface SnapCallback {
    void onComplete();
}
