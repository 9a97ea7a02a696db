/*
 * Runs on the background thread after a plain send succeeds and evicts the record from the monitor
 * queue using the callback's dedupe flag.
 */
package app.monitor.request;

import app.monitor.queue.MonitorQueueHolder;
import app.monitor.queue.MonitorRequestQueue;

public final class SuccessNotifyTask implements Runnable {
    public final BaseRequestCallback callback;

    public SuccessNotifyTask(BaseRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        MonitorRequestQueue queue = MonitorQueueHolder.instance;
        BaseRequestCallback callback = this.callback;
        queue.evict(callback.record, callback.deduplicate);
    }
}
