/*
 * Install callbacks where only onInstallEnd is required; the alias methods forward to the core
 * ones.
 */
package app.ad.callback;

public interface InstallListener {
    void onInstallEnd();
    default void onStart() {
    }
    default void onPrepared() {
    }
    default void onCancel() {
    }

    // Names other implementations give these events.

    default void onStartInstall() {
        onStart();
    }

    /**
     * A failure is reported as onCancel.
     */
    default void onInstallFailed() {
        onCancel();
    }

    default void onInstalled() {
        onInstallEnd();
    }

    default void onInstallActivate() {
    }
}
