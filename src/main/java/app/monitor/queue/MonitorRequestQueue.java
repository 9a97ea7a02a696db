package app.monitor.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.http.UserAgentRequester;
import app.monitor.config.MonitorConfigSnapshot;
import app.monitor.config.MonitorHolder;
import app.monitor.dispatch.MonitorCallbackDispatcher;
import app.monitor.record.MonitorRequestRecord;
import app.monitor.request.AdMonitorRequestCallback;
import app.monitor.request.BaseRequestCallback;
import app.monitor.store.FailureReporter;
import app.util.async.BackgroundExecutor;

/**
 * The monitor's send queue (touched on the background thread): a failed request waits in pending
 * and is sent again after a delay, until it succeeds or has failed as often as the store config
 * allows; listeners hear of each success, retry and final failure.
 */
public final class MonitorRequestQueue {

    /** Delay before a failed request is sent again. */
    static final long RETRY_DELAY_MILLIS = 5_000L;

    public final ConcurrentLinkedQueue<MonitorRequestRecord> pending = new ConcurrentLinkedQueue<>();

    private static MonitorCallbackDispatcher listeners() {
        return MonitorHolder.environment.callbackDispatcher;
    }

    /** Sends the record's URL; a deduplicated send frees its in-flight slot when it ends. */
    public void submit(MonitorRequestRecord record, boolean deduplicate) {
        MonitorConfigSnapshot config = MonitorHolder.environment.configSnapshot;
        if (config == null) {
            return;
        }
        BaseRequestCallback callback = deduplicate
                ? new AdMonitorRequestCallback(record, true) : new BaseRequestCallback(record, false);
        new UserAgentRequester(config.networkSnapshot).request(record.finalUrl, callback);
    }

    /** The record was sent: it leaves the queue. */
    public void evict(MonitorRequestRecord record, boolean deduplicate) {
        pending.remove(record);
        MonitorCallbackDispatcher dispatcher = listeners();
        if (dispatcher != null) {
            dispatcher.onSuccess(record.type, record.url, record.extraParams);
        }
    }

    /** True while the record may be sent again. */
    public boolean shouldRetry(MonitorRequestRecord record) {
        MonitorConfigSnapshot config = MonitorHolder.environment.configSnapshot;
        return config != null && config.retryEnabled
                && record.failureCount < config.storeSnapshot.maxRetryCount;
    }

    public void handleFailure(MonitorRequestRecord record, int code, String message, boolean deduplicate) {
        record.failureCount++;
        MonitorCallbackDispatcher dispatcher = listeners();
        if (shouldRetry(record)) {
            pending.add(record);
            if (dispatcher != null) {
                dispatcher.onRetry(code, record.host, record.urlHash, record.type, record.extraParams);
            }
            BackgroundExecutor.runDelayed(() -> {
                if (pending.remove(record)) {
                    submit(record, deduplicate);
                }
            }, RETRY_DELAY_MILLIS);
        } else {
            pending.remove(record);
            FailureReporter.report(record.type, "request_failed_" + code + ": " + message, record.extraParams);
            if (dispatcher != null) {
                dispatcher.onFailure(code, record.host, record.urlHash, record.type, record.extraParams);
            }
        }
    }
}
