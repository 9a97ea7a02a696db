/*
 * Listener contract for monitor request outcomes: retry, failure and success. It also names the
 * Looper that MonitorCallbackDispatcher should deliver them on; returning null lets the dispatcher
 * choose.
 */
package app.monitor.dispatch;

import android.os.Looper;

import app.monitor.config.AdMonitorExtraParams;

import com.tanx.exposer.achieve.AdMonitorType;

public interface MonitorCallback {
    void onRetry(int statusCode, String domain, String urlHash, AdMonitorType type, AdMonitorExtraParams params);

    void onFailure(int statusCode, String domain, String urlHash, AdMonitorType type, AdMonitorExtraParams params);

    void onSuccess(AdMonitorType type, String url, AdMonitorExtraParams params);

    Looper getLooper();
}
