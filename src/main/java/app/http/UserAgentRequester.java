/*
 * Builds a request for a URL with three retries and a User-Agent header, then passes it with the
 * caller's callback to the held ResponseListener. The header value comes from the cached
 * UrlHelper.userAgent when that is non-empty. Otherwise it is assembled from the monitor config
 * snapshot and device build fields, then stored back into that cache.
 */
package app.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.log3.AdLog;
import app.log3.UrlHelper;
import app.monitor.config.MonitorConfigSnapshot;
import app.monitor.config.MonitorHolder;
import app.monitor.request.BaseRequestCallback;
import app.request.RequestConfig;
import app.request.RequestSnapshot;
import app.request.ResponseListener;

import java.util.HashMap;

public final class UserAgentRequester {

    public final ResponseListener requester;

    public UserAgentRequester(ResponseListener requester) {
        this.requester = requester;
    }

    public final void request(String url, BaseRequestCallback callback) {
        RequestConfig config = new RequestConfig(url);
        config.maxRetries = 3;
        String userAgent = "";
        // A cached value skips all lookups, while an empty or null cache falls through to
        // rebuilding the string.
        if (!TextUtils.isEmpty(UrlHelper.userAgent)) {
            userAgent = UrlHelper.userAgent;
        } else {
            MonitorConfigSnapshot monitorConfig = MonitorHolder.environment.configSnapshot;
            // With no config snapshot the header is sent as an empty string.
            if (monitorConfig != null) {
                String appName;
                // A non-empty appKey takes priority. The package name is the fallback, and an
                // exception while reading it leaves the name empty.
                if (TextUtils.isEmpty(monitorConfig.appKey)) {
                    Context context = MonitorHolder.environment.appContext;
                    if (context != null) {
                        try {
                            appName = context.getPackageName();
                        } catch (Exception e) {
                            String message = e.getMessage();
                            AdLog.logDebug("TANX_EXPOSE_UTIL", "getVersionName: exception" + message);
                            appName = "";
                        }
                    } else {
                        appName = "";
                    }
                } else {
                    appName = monitorConfig.appKey;
                }
                String deviceId;
                String deviceName = Build.MODEL;
                String deviceType = Build.VERSION.RELEASE;
                if (TextUtils.isEmpty(monitorConfig.appId)) {
                    Context context = MonitorHolder.environment.appContext;
                    deviceId = UrlHelper.getAppId(context);
                } else {
                    deviceId = monitorConfig.appId;
                }
                // Both parts must be non-empty, or nothing is cached, the header stays empty and
                // the rebuild is tried again on the next call. For example, name "com.example", id
                // "42", release "13" and model "M1" give "com.example;42;Android;13;M1".
                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(deviceId)) {
                    userAgent = appName + ";" + deviceId + ";Android;" + deviceType + ";" + deviceName;
                    UrlHelper.userAgent = userAgent;
                    if (AdLog.enabled) {
                        AdLog.logDebug("TANX_EXPOSE_UTIL", "getUserAgent: mUserAgent = " + UrlHelper.userAgent);
                    }
                    userAgent = UrlHelper.userAgent;
                }
            }
        }
        // The map is created only when RequestConfig supplied none, so any headers already set are
        // kept.
        if (config.headers == null) {
            config.headers = new HashMap(16);
        }
        config.headers.put("User-Agent", userAgent);
        RequestSnapshot snapshot = new RequestSnapshot(config);
        requester.onResult(snapshot, callback);
    }
}
