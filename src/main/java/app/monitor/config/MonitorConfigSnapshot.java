/*
 * Freezes a MonitorConfig into final fields for use by requests. It wraps the network listener and
 * the store config in their snapshot types. Taking a snapshot also changes global state: it sets
 * the debug logging flag and the failure cache version for all code.
 */
package app.monitor.config;

import app.log3.AdLog;
import app.monitor.store.FailureReporter;
import app.monitor.store.StoreConfigSnapshot;
import app.request.DelegatingListener;

import java.util.List;

public final class MonitorConfigSnapshot {
    public final DelegatingListener networkSnapshot;
    public final StoreConfigSnapshot storeSnapshot;
    public final String appKey;
    public final String appId;
    public final boolean retryEnabled;
    public final boolean dedupeEnabled;
    public final List monitorTypes;

    public MonitorConfigSnapshot(MonitorConfig config) {
        int cache = config.cacheVersion;
        retryEnabled = config.retryEnabled;
        dedupeEnabled = config.dedupeEnabled;
        // Shares the config's list rather than copying it, so in-place changes to the config's
        // list still show here.
        monitorTypes = config.monitorTypes;
        networkSnapshot = new DelegatingListener(config.networkConfig);
        storeSnapshot = new StoreConfigSnapshot(config.storeConfig);
        appKey = config.appKey;
        appId = config.appId;
        // These two static writes affect every caller, not only holders of this snapshot, and the
        // most recently built snapshot wins.
        AdLog.enabled = config.debugEnabled;
        FailureReporter.cacheVersion = cache;
    }
}
