package app.monitor.record;

import com.tanx.exposer.achieve.AdMonitorType;

import app.monitor.config.AdMonitorExtraParams;

/**
 * One monitor URL being sent: the raw URL (its hash is the key), the URL with macros filled in,
 * its kind and host, its extra params and how many times it has failed.
 */
public final class MonitorRequestRecord {
    public final String url;
    public final String finalUrl;
    public final AdMonitorType type;
    public final String host;
    public final String urlHash;
    public AdMonitorExtraParams extraParams;
    public int failureCount;

    public MonitorRequestRecord(String url, String finalUrl, AdMonitorType type, String host, String urlHash) {
        this.url = url;
        this.finalUrl = finalUrl;
        this.type = type;
        this.host = host;
        this.urlHash = urlHash;
    }
}
