/*
 * Lifecycle contract: start, stop and destroy callbacks plus an isActive query.
 */
package app.ui.state;

/**
 * 状态处理器
 */
public interface StateHandler {

    void onStart();

    void onStop();

    boolean isActive();

    void onDestroy();

}
