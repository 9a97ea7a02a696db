package app.monitor.request;

import android.net.Uri;
import android.text.TextUtils;

import com.tanx.exposer.achieve.AdMonitorCommitResult;
import com.tanx.exposer.achieve.AdMonitorType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.log3.UrlHelper;
import app.monitor.config.AdMonitorExtraParams;
import app.monitor.record.MonitorRequestRecord;
import app.monitor.store.FailureReporter;
import app.util.async.BackgroundExecutor;

/**
 * A monitor request that is sent at most once per URL: the URLs being sent (inFlight, by hash) and
 * the hashes sent lately (recentHashes) are remembered, and repeats are dropped or folded in.
 */
public class RequestCache extends AdMonitorRequest {

    public static final Map<String, MonitorRequestRecord> inFlight = new ConcurrentHashMap<>();
    public static final ConcurrentLinkedQueue<String> recentHashes = new ConcurrentLinkedQueue<>();

    public RequestCache(AdMonitorType type, List urls, AdMonitorExtraParams params) {
        super(type, urls, params);
    }

    @Override
    public AdMonitorCommitResult commit() {
        for (Object item : urls) {
            String url = (String) item;
            String hash = UrlHelper.hash(url);
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hash)) {
                FailureReporter.report(type, "url_is_empty_or_hash_error", extraParams);
                continue;
            }
            String domain = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(domain)) {
                FailureReporter.report(type, "domain_not_right", extraParams);
                continue;
            }
            BackgroundExecutor.runDelayed(new AdMonitorDedupeTask(this, url, domain, hash), 0L);
        }
        return AdMonitorCommitResult.COMMITED;
    }
}
