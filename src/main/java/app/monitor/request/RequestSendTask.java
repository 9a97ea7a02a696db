/*
 * Sends one URL of a monitor request without consulting or updating the RequestCache dedupe state.
 * It substitutes macroArgs into the URL and reports a request event named by the type. It then
 * builds a MonitorRequestRecord and sends it through the snapshot's network listener with a
 * BaseRequestCallback, whose outcome is handed to the monitor queue.
 */
package app.monitor.request;

import android.text.TextUtils;

import app.http.UserAgentRequester;
import app.log3.AdLog;
import app.log3.UrlHelper;
import app.monitor.config.AdMonitorExtraParams;
import app.monitor.record.MonitorRequestRecord;
import app.monitor.store.EventReporter;
import app.request.DelegatingListener;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class RequestSendTask implements Runnable {
    public final AdMonitorRequest request;
    public final String url;
    public final String host;
    public final String urlHash;

    public RequestSendTask(AdMonitorRequest request, String url, String host, String urlHash) {
        this.request = request;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public final void run() {
        AdMonitorRequest request = this.request;
        String url = this.url;
        String host = this.host;
        String urlHash = this.urlHash;
        // Starts as the raw URL and stays unchanged when there are no extra params or no macroArgs
        // object.
        String finalUrl = url;
        AdMonitorExtraParams extraParams = request.extraParams;
        if (extraParams != null) {
            JSONObject jsonObject = extraParams.optJSONObject("macroArgs");
            String macroArg;
            String macroValue;
            if (finalUrl != null && jsonObject != null) {
                Iterator iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    macroArg = (String) iterator.next();
                    macroValue = jsonObject.optString(macroArg);
                    // Empty keys and values are skipped. Each remaining key replaces all of its
                    // literal occurrences; for example "__TS__" to "123" makes "a?t=__TS__" into
                    // "a?t=123".
                    if (!TextUtils.isEmpty(macroArg) && !TextUtils.isEmpty(macroValue)) {
                        finalUrl = finalUrl.replace(macroArg, macroValue);
                    }
                }
            }
        }
        extraParams = request.extraParams;
        AdMonitorType type = request.type;

        String eventName;
        // CLICK and EXPOSE map to their own events. INTERACT_DEDUPLICATION gets its own event too,
        // and every other type, including null, falls through to "tanx_interact_request".
        if (type == AdMonitorType.CLICK) {
            eventName = "tanx_click_request";
        } else if (type == AdMonitorType.EXPOSE) {
            eventName = "tanx_expose_request";
        } else if (type == AdMonitorType.INTERACT_DEDUPLICATION) {
            eventName = "tanx_interact_deduplication_request";
        } else {
            eventName = "tanx_interact_request";
        }

        if (extraParams == null) {
            AdLog.logDebug(eventName, "AdMonitorExtraParams is null");
        } else {
            // The reported map is the extra params plus this URL's host and hash.
            HashMap eventParams = UrlHelper.toMap(extraParams);
            eventParams.put("host", host);
            eventParams.put("url_hash", urlHash);
            EventReporter.report(eventName, eventParams);
        }

        // The record holds both the raw and substituted URLs, and the queue works on this object
        // in later success or failure handling.
        MonitorRequestRecord record = new MonitorRequestRecord(url, finalUrl, type, host, urlHash);
        record.extraParams = request.extraParams;
        // Uses the listener from the snapshot taken when the request was built.
        DelegatingListener networkSnapshot = request.configSnapshot.networkSnapshot;
        (new UserAgentRequester(networkSnapshot)).request(finalUrl, new BaseRequestCallback(record, false));

    }
}
