/*
 * Runs on the background thread after a plain send fails and passes the record, error code,
 * message and dedupe flag to the monitor queue's failure handling.
 */
package app.monitor.request;

import app.monitor.queue.MonitorQueueHolder;
import app.monitor.queue.MonitorRequestQueue;

public final class ErrorNotifyTask implements Runnable {
    public final BaseRequestCallback callback;
    public final int code;
    public final String message;

    public ErrorNotifyTask(BaseRequestCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        MonitorRequestQueue queue = MonitorQueueHolder.instance;
        BaseRequestCallback callback = this.callback;
        queue.handleFailure(callback.record, this.code, this.message, callback.deduplicate);
    }
}
