/*
 * A batch of monitor URLs of one type that share extra params, bound to the config snapshot
 * current at construction. commit checks each URL for a non-empty value, a hash and a parsable
 * host. It reports each rejected URL to FailureReporter, and schedules a RequestSendTask for each
 * accepted URL on the background thread.
 */
package app.monitor.request;

import android.net.Uri;
import android.text.TextUtils;

import app.log3.UrlHelper;
import app.monitor.config.AdMonitorExtraParams;
import app.monitor.config.MonitorConfigSnapshot;
import app.monitor.config.MonitorHolder;
import app.monitor.store.FailureReporter;
import app.util.async.BackgroundExecutor;

import com.tanx.exposer.achieve.AdMonitorCommitResult;
import com.tanx.exposer.achieve.AdMonitorType;

import java.util.List;

public class AdMonitorRequest {
    public final List urls;
    public final AdMonitorExtraParams extraParams;

    public final AdMonitorType type;
    public final MonitorConfigSnapshot configSnapshot;

    public AdMonitorRequest(AdMonitorType type, List urls, AdMonitorExtraParams params) {
        this.type = type;
        this.urls = urls;
        this.extraParams = params;

        // Read once here; config changes made after construction do not reach this request's
        // network listener.
        configSnapshot = MonitorHolder.environment.configSnapshot;
    }

    public AdMonitorCommitResult commit() {
        String domain;
        for (String url : (List<String>) urls) {
            String hash = UrlHelper.hash(url);

            // A rejected URL is skipped while the rest of the list still goes on.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hash)) {
                FailureReporter.report(type, "url_is_empty_or_hash_error", extraParams);
                continue;
            }

            domain = Uri.parse(url).getHost();

            if (TextUtils.isEmpty(domain)) {
                // 解析域名失败则不进行提交
                FailureReporter.report(type, "domain_not_right", extraParams);
                continue;
            }

            // 通知队列进行提交
            BackgroundExecutor.runDelayed(new RequestSendTask(this, url, domain, hash), 0L);
        }

        // Returned whatever happened above, including an empty list or every URL rejected; sending
        // itself happens later on the background thread.
        return AdMonitorCommitResult.COMMITED;
    }
}
