/*
 * Runs after a deduplicated send fails. It first lets the queue handle the failure, then decides
 * whether the URL hash stays in inFlight.
 */
package app.monitor.request;

import app.monitor.queue.MonitorQueueHolder;
import app.monitor.queue.MonitorRequestQueue;

public final class FailureCallbackTask implements Runnable {
    public final AdMonitorRequestCallback request;
    public final int code;
    public final String message;

    public FailureCallbackTask(AdMonitorRequestCallback request, int code, String message) {
        this.request = request;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        MonitorRequestQueue queue = MonitorQueueHolder.instance;
        BaseRequestCallback requestCallback = this.request;
        queue.handleFailure(requestCallback.record, this.code, this.message, requestCallback.deduplicate);
        // While the queue will still retry, the hash stays registered so identical URLs take the
        // pending path. Once no retry remains, it is removed so the next identical URL is sent
        // afresh.
        if (!queue.shouldRetry(request.record)) {
            RequestCache.inFlight.remove(request.record.urlHash);
        }
    }
}
