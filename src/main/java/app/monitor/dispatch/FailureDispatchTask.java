/*
 * Runnable that MonitorCallbackDispatcher.onFailure posts to its handler. It captures the
 * failure's status code, domain, URL hash, type and params at post time. It then replays them to
 * the dispatcher's callback on the handler's looper thread.
 */
package app.monitor.dispatch;

import app.monitor.config.AdMonitorExtraParams;

import com.tanx.exposer.achieve.AdMonitorType;

public final class FailureDispatchTask implements Runnable {
    public final MonitorCallbackDispatcher dispatcher;
    public final AdMonitorType type;
    public final String domain;
    public final AdMonitorExtraParams params;
    public final String urlHash;
    public final int statusCode;

    public FailureDispatchTask(MonitorCallbackDispatcher dispatcher, int statusCode, String domain, String urlHash,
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
        // The callback is read when the task runs, not when it was posted. If the callback was
        // cleared in between, the failure is silently dropped.
        MonitorCallback callback = dispatcher.callback;
        if (callback != null) {
            callback.onFailure(statusCode, domain, urlHash, type, params);
        }
    }
}
