package app.monitor.store;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.HashMap;

import app.log3.UrlHelper;
import app.monitor.config.AdMonitorExtraParams;

/**
 * Reports monitor URLs that could not be sent, with the reason, as "tanx_monitor_failure_<TYPE>".
 */
public final class FailureReporter {

    /** The version of the stored retry data, set from the monitor config. */
    public static int cacheVersion = 1;

    private FailureReporter() {
    }

    public static void report(AdMonitorType type, String reason, AdMonitorExtraParams extraParams) {
        HashMap<String, Object> params = UrlHelper.toMap(extraParams);
        params.put("reason", reason);
        params.put("cache_version", cacheVersion);
        EventReporter.report("tanx_monitor_failure_" + (type == null ? "" : type.name()), params);
    }
}
