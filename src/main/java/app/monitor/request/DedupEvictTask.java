/*
 * After a deduplicated send succeeds, evicts its record from the queue and moves its hash from
 * inFlight into the bounded recentHashes, so identical URLs that arrive later are treated as
 * duplicates.
 */
package app.monitor.request;

import app.monitor.queue.MonitorQueueHolder;
import app.monitor.queue.MonitorRequestQueue;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class DedupEvictTask implements Runnable {
    public final AdMonitorRequestCallback request;

    public DedupEvictTask(AdMonitorRequestCallback request) {
        this.request = request;
    }

    @Override
    public final void run() {
        MonitorRequestQueue queue = MonitorQueueHolder.instance;
        BaseRequestCallback requestCallback = this.request;
        queue.evict(requestCallback.record, requestCallback.deduplicate);
        // Removing the hash from inFlight first means a later identical URL finds it in
        // recentHashes instead of resubmitting a finished record.
        RequestCache.inFlight.remove(request.record.urlHash);
        ConcurrentLinkedQueue recentHashes = RequestCache.recentHashes;
        // Keeps at most 1000 hashes: when full, the oldest is dropped before the new one is added,
        // so the 1001st success evicts the first.
        if (recentHashes.size() >= 1000) {
            recentHashes.poll();
        }
        recentHashes.offer(request.record.urlHash);
    }
}
