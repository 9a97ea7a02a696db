/*
 * Runnable that MonitorCallbackDispatcher.onRetry posts to its handler. It captures the status
 * code, domain, URL hash, type and params. It forwards them as onRetry to the dispatcher's current
 * callback on the handler's looper thread.
 */
package app.monitor.dispatch;

import app.monitor.config.AdMonitorExtraParams;

import com.tanx.exposer.achieve.AdMonitorType;

public final class RetryDispatchTask implements Runnable {
    public final MonitorCallbackDispatcher dispatcher;
    public final AdMonitorType type;
    public final AdMonitorExtraParams params;
    public final String domain;
    public final String urlHash;
    public final int statusCode;

    public RetryDispatchTask(MonitorCallbackDispatcher dispatcher, int statusCode, String domain, String urlHash,
                      AdMonitorType type, AdMonitorExtraParams params) {
        this.dispatcher = dispatcher;
        this.statusCode = statusCode;
        this.domain = domain;
        this.urlHash = urlHash;
        this.type = type;
        this.params = params;
    }

    @Override
    public final void run() {
        // The callback is read at run time, so a callback cleared after posting causes the retry
        // notice to be skipped instead of failing with a null pointer.
        MonitorCallback callback = dispatcher.callback;
        if (callback != null) {
            callback.onRetry(statusCode, domain, urlHash, type, params);
        }
    }
}
