/*
 * Request callback for deduplicated sends. Success schedules DedupEvictTask and failure schedules
 * FailureCallbackTask on the background thread, so the RequestCache entries are updated alongside
 * the queue.
 */
package app.monitor.request;

import app.monitor.record.MonitorRequestRecord;
import app.util.async.BackgroundExecutor;

public final class AdMonitorRequestCallback extends BaseRequestCallback {

    public AdMonitorRequestCallback(MonitorRequestRecord record, boolean dedupeEnabled) {
        super(record, dedupeEnabled);
    }

    @Override
    public final void notifySuccess() {
        BackgroundExecutor.runDelayed(new DedupEvictTask(this), 0L);
    }

    @Override
    public final void notifyFailure(int code, String msg) {
        BackgroundExecutor.runDelayed(new FailureCallbackTask(this, code, msg), 0L);
    }
}
