/*
 * Runnable that MonitorCallbackDispatcher.onSuccess posts. It holds the type, URL and params and
 * forwards them as onSuccess to the dispatcher's callback on the handler's looper thread.
 */
package app.monitor.dispatch;

import app.monitor.config.AdMonitorExtraParams;

import com.tanx.exposer.achieve.AdMonitorType;

public final class SuccessDispatchTask implements Runnable {
    public final MonitorCallbackDispatcher dispatcher;
    public final AdMonitorType type;
    public final String url;
    public final AdMonitorExtraParams params;

    public SuccessDispatchTask(MonitorCallbackDispatcher dispatcher, String url, AdMonitorType type, AdMonitorExtraParams params) {
        this.dispatcher = dispatcher;
        this.url = url;
        this.type = type;
        this.params = params;
    }

    @Override
    public final void run() {
        // Reread at run time; null means the event is dropped.
        MonitorCallback callback = dispatcher.callback;
        if (callback != null) {
            callback.onSuccess(type, url, params);
        }
    }
}
