package app.ad.callback;

/**
 * Callbacks for the stages of an app install triggered by an ad.
 */
public interface InstallListener {
    void onInstallEnd();
    void onStart();
    void onPrepared();
    void onCancel();
}
