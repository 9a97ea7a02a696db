/*
 * Mutable monitor settings, read once by MonitorConfigSnapshot. The network listener and store
 * config are fixed by the constructor, while the flags, ids and type list are public fields with
 * defaults that callers may change before a snapshot is taken.
 */
package app.monitor.config;

import app.monitor.store.FailureReporter;
import app.monitor.store.StoreConfig;
import app.request.ResponseListener;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.Arrays;
import java.util.List;

public final class MonitorConfig {
    public final ResponseListener networkConfig;
    public final StoreConfig storeConfig;
    public boolean debugEnabled;
    /**
     * Starts from FailureReporter.cacheVersion as it is when this object is built; a snapshot
     * writes the value back.
     */
    public int cacheVersion = FailureReporter.cacheVersion;
    public boolean retryEnabled = true;
    public boolean dedupeEnabled = true;
    public String appKey;
    public String appId;
    /**
     * Arrays.asList returns a fixed-size list, so types can be replaced in place but not added or
     * removed.
     */
    public final List monitorTypes = Arrays.asList(AdMonitorType.CLICK, AdMonitorType.EXPOSE, AdMonitorType.INTERACT,
                    AdMonitorType.INTERACT_DEDUPLICATION);

    public MonitorConfig(ResponseListener networkConfig, StoreConfig storeConfig) {
        this.networkConfig = networkConfig;
        this.storeConfig = storeConfig;
    }
}
