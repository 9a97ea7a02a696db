/*
 * Carries a sent record and its dedupe flag back to the monitor queue. Both outcomes are posted to
 * the shared background thread, so queue updates happen on that one thread rather than on the
 * network thread.
 */
package app.monitor.request;

import app.monitor.record.MonitorRequestRecord;
import app.util.async.BackgroundExecutor;

public class BaseRequestCallback {
    public final MonitorRequestRecord record;
    /**
     * Passed through to the queue's evict and handleFailure calls; both senders here construct
     * callbacks with false.
     */
    public final boolean deduplicate;

    public BaseRequestCallback(MonitorRequestRecord record, boolean deduplicate) {
        this.record = record;
        this.deduplicate = deduplicate;
    }

    public void notifySuccess() {
        BackgroundExecutor.runDelayed(new SuccessNotifyTask(this), 0L);
    }

    public void notifyFailure(int code, String msg) {
        BackgroundExecutor.runDelayed(new ErrorNotifyTask(this, code, msg), 0L);
    }

}
