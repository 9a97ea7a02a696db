/*
 * Sends one URL of a monitor request, with duplicates suppressed through the static RequestCache
 * state. There are three paths. A hash in recentHashes, which holds recent successes, is only
 * reported as a duplicate. A hash already in inFlight has its existing record resubmitted to the
 * queue when it is still pending. Any other hash is reported, has its macros substituted, is sent
 * with an AdMonitorRequestCallback, and is registered in inFlight. That callback later moves the
 * hash from inFlight to recentHashes on success.
 */
package app.monitor.request;

import android.text.TextUtils;

import app.log3.AdLog;
import app.log3.UrlHelper;
import app.monitor.config.AdMonitorExtraParams;
import app.monitor.queue.MonitorQueueHolder;
import app.monitor.queue.MonitorRequestQueue;
import app.monitor.record.MonitorRequestRecord;
import app.monitor.store.EventReporter;
import app.http.UserAgentRequester;
import app.request.DelegatingListener;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class AdMonitorDedupeTask implements Runnable {
    /**
     * Assigned to an AdMonitorRequest variable below, so RequestCache is a kind of
     * AdMonitorRequest carrying the type, params and config snapshot.
     */
    public final RequestCache dispatcher;
    public final String url;
    public final String host;
    public final String urlHash;

    public AdMonitorDedupeTask(RequestCache dispatcher, String url, String host, String urlHash) {
        this.dispatcher = dispatcher;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public final void run() {
        AdMonitorRequest request = this.dispatcher;
        String url = this.url;
        String host = this.host;
        String urlHash = this.urlHash;
        AdMonitorType type = request.type;

        // DedupEvictTask fills recentHashes after each success and caps it at 1000 hashes, so a
        // URL counts as a duplicate only until newer successes push its hash out.
        boolean recentHit = RequestCache.recentHashes.contains(urlHash);

        if (recentHit) {
            AdMonitorExtraParams extraParams = request.extraParams;
            // Event name example: a CLICK request gives "tanx_request_duplicated_CLICK"; a null
            // type gives "tanx_request_duplicated_" with nothing appended.
            StringBuilder eventNameBuilder = new StringBuilder("tanx_request_duplicated_");
            eventNameBuilder.append(type != null ? type.name() : "");

            String eventName = eventNameBuilder.toString();
            if (extraParams == null) {
                AdLog.logDebug(eventName, "AdMonitorExtraParams is null");
            } else {
                EventReporter.report(eventName, UrlHelper.toMap(extraParams));
            }

        } else {
            // A record here means an identical URL was already sent and has not yet succeeded or
            // exhausted its retries.
            MonitorRequestRecord existingRecord = RequestCache.inFlight.get(urlHash);

            if (existingRecord != null) {
                MonitorRequestQueue queue = MonitorQueueHolder.instance;

                // Only a record still waiting in the queue's pending set is moved. The record is
                // submitted again only when this call's remove actually took it out.
                if (queue.pending.contains(existingRecord)) {
                    if (queue.pending.remove(existingRecord)) {
                        queue.submit(existingRecord, false);
                    }
                }

                AdMonitorExtraParams extraParams = request.extraParams;

                if (extraParams != null) {
                    AdLog.logDebugParts("tanx_deduplication_request_pending", new String[]{extraParams.toString()});
                }

            } else {
                String eventName;
                AdMonitorExtraParams extraParams = request.extraParams;
                // Any type other than CLICK, EXPOSE and INTERACT_DEDUPLICATION, including INTERACT
                // and null, is reported as "tanx_interact_request".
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
                    // Event params are the extra params as a map, plus the host and the URL hash
                    // of this one URL.
                    HashMap eventParams = UrlHelper.toMap(extraParams);
                    eventParams.put("host", host);
                    eventParams.put("url_hash", urlHash);
                    EventReporter.report(eventName, eventParams);
                }

                String finalUrl = url;
                if (extraParams != null) {
                    JSONObject jsonObject = extraParams.optJSONObject("macroArgs");
                    // Each macroArgs key with a non-empty value replaces every literal occurrence
                    // in the URL. For example, key "__TS__" with value "123" turns "a?t=__TS__"
                    // into "a?t=123". Keys are applied in iteration order, so a value that
                    // contains a later key is itself replaced.
                    if (url != null && jsonObject != null) {
                        Iterator iterator = jsonObject.keys();

                        while (iterator.hasNext()) {
                            String macroArg = (String) iterator.next();
                            String macroValue = jsonObject.optString(macroArg);
                            if (!TextUtils.isEmpty(macroArg) && !TextUtils.isEmpty(macroValue)) {
                                finalUrl = finalUrl.replace(macroArg, macroValue);
                            }
                        }
                    }
                }

                // The record keeps both the raw URL and the substituted URL, together with the
                // type, host and hash used as the inFlight key.
                MonitorRequestRecord record = new MonitorRequestRecord(url, finalUrl, type, host, urlHash);
                record.extraParams = extraParams;
                // The request goes through the listener captured in the request's snapshot, not
                // the current global config.
                DelegatingListener networkSnapshot = request.configSnapshot.networkSnapshot;
                (new UserAgentRequester(networkSnapshot)).request(finalUrl, new AdMonitorRequestCallback(record, false));
                // Registering the hash makes later tasks for the same URL take the in-flight path
                // instead of sending again, until success or a final failure removes it.
                RequestCache.inFlight.put(urlHash, record);
            }
        }
    }
}
