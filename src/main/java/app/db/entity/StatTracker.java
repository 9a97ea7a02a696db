package app.db.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evveza.adreader.activity.EvveZaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The app's event statistics. Events are named by page keys such as "33-8-1"; a trace is the
 * chain of keys the user came through, joined by "_" (for example "19_19-1-1:1001"). Reported
 * events are queued with their time and parameters for upload; the statistics server itself is
 * not part of the app.
 */
public class StatTracker {
    private static final String TAG = "StatTracker";
    private static final int MAX_QUEUED = 500;
    private static final StatTracker INSTANCE = new StatTracker();

    /** One reported event. */
    public static class Event {
        public final String key;
        public final String action;
        public final Map<String, String> params;
        public final long time;

        Event(String key, String action, Map<String, String> params) {
            this.key = key;
            this.action = action;
            this.params = params;
            this.time = System.currentTimeMillis();
        }
    }

    private final LinkedList<Event> queue = new LinkedList<>();
    private int retryCount;
    private String netType = "";

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    // ---- reporting ----

    public void report(String key, String action, Map params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                values.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        if (!TextUtils.isEmpty(netType)) {
            values.put("net", netType);
        }
        synchronized (queue) {
            queue.add(new Event(key, action, values));
            while (queue.size() > MAX_QUEUED) {
                queue.removeFirst();
            }
        }
        Log.d(TAG, key + " " + action + " " + values);
    }

    public void track(String key, String action, Map params) {
        report(key, action, params);
    }

    public void trackEvent(String key, String action, Map params) {
        report(key, action, params);
    }

    public void reportEvent(String key, String action, Map params) {
        report(key, action, params);
    }

    public void onEvent(String key, String action, Map params) {
        report(key, action, params);
    }

    /** Takes the queued events for upload; the queue is emptied. */
    public List<Event> drainEvents() {
        synchronized (queue) {
            List<Event> events = new ArrayList<>(queue);
            queue.clear();
            return events;
        }
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** Reads the current network type, sent with every later event. */
    public void refreshNetInfo() {
        ConnectivityManager manager = (ConnectivityManager) EvveZaApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        netType = info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public void reportDeepLink(String key, String linkBookId, int bookId, int code, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkBookId", linkBookId);
        params.put("bookId", String.valueOf(bookId));
        params.put("code", String.valueOf(code));
        params.put("msg", message);
        report(key, "show", params);
    }

    public void reportShareLink(String key, String linkBookId, String shareUserId, String shareChannel, int code,
            String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkBookId", linkBookId);
        params.put("shareUserId", shareUserId);
        params.put("shareChannel", shareChannel);
        params.put("code", String.valueOf(code));
        params.put("msg", message);
        report(key, "show", params);
    }

    public void reportLaunch(String launchFrom, long launchStartTime, long mainShowTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", launchFrom);
        params.put("cost", String.valueOf(mainShowTime - launchStartTime));
        report("1-1-1", "show", params);
    }

    public void trackOpenBook(int bookId, boolean autoOpen, String trace) {
        HashMap<String, String> params = buildParams(bookId, trace, (Map) null);
        params.put("autoOpen", autoOpen ? "1" : "0");
        report("12-1-1", "show", params);
    }

    // ---- traces ----

    /** Appends key (and the id of the item it names) to the trace. */
    public String buildTrace(String trace, String key, String id) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(trace)) {
            sb.append(trace).append('_');
        }
        sb.append(key);
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            sb.append(':').append(id);
        }
        return sb.toString();
    }

    public String buildTrace(String trace, String key, String id, Map params) {
        String built = buildTrace(trace, key, id);
        if (params == null || params.isEmpty()) {
            return built;
        }
        return built + "?" + toQuery(params);
    }

    public String buildTraceId(String trace, String key, String id) {
        return buildTrace(trace, key, id);
    }

    public String getTrace(String trace, String key, String id) {
        return buildTrace(trace, key, id);
    }

    public String getTraceWithParams(String trace, String key, String id, Map params) {
        return buildTrace(trace, key, id, params);
    }

    public String appendTrace(String trace, String key, String id) {
        return buildTrace(trace, key, id);
    }

    public String appendSource(String source, String key, String id) {
        return buildTrace(source, key, id);
    }

    public String buildPosExtra(String trace, String key, String position) {
        return buildTrace(trace, key, position);
    }

    /** The trace of a store item as the query a page opened from it receives. */
    public String getBiStoreParams(String trace, String key, String id, Map params) {
        return "trace=" + Uri.encode(buildTrace(trace, key, id, params));
    }

    public String buildBenefitUrl(String trace, String key, String id) {
        return "trace=" + Uri.encode(buildTrace(trace, key, id));
    }

    public String buildPageParams(String trace, String key, String id, Map params) {
        return "trace=" + Uri.encode(buildTrace(trace, key, id, params));
    }

    private String toQuery(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(String.valueOf(e.getKey()))).append('=')
                    .append(Uri.encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    // ---- parameters ----

    /** The parameters of an event: the id of the item it is about, the trace and extra values. */
    public HashMap buildParams(int id, String trace, Map params) {
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                values.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        values.put("id", String.valueOf(id));
        values.put("trace", trace == null ? "" : trace);
        return values;
    }

    /** The same with one extra value instead of a map. */
    public HashMap buildParams(int id, String trace, String extra) {
        return withExtra(id, trace, extra);
    }

    public HashMap getParams(int id, String trace, Map params) {
        return buildParams(id, trace, params);
    }

    public HashMap buildExtra(int id, String trace, Map params) {
        return buildParams(id, trace, params);
    }

    public HashMap buildMapExtra(int id, String trace, Map params) {
        return buildParams(id, trace, params);
    }

    public HashMap buildEventWithParams(int id, String trace, Map params) {
        return buildParams(id, trace, params);
    }

    private HashMap withExtra(int id, String trace, String extra) {
        HashMap values = buildParams(id, trace, (Map) null);
        if (!TextUtils.isEmpty(extra)) {
            values.put("extra", extra);
        }
        return values;
    }

    public HashMap buildEvent(int id, String trace, String extra) {
        return withExtra(id, trace, extra);
    }

    public HashMap buildSimpleParams(int id, String trace, String extra) {
        return withExtra(id, trace, extra);
    }

    public HashMap buildItemParams(int id, String trace, String extra) {
        return withExtra(id, trace, extra);
    }

    public HashMap buildBannerParams(int bannerId, String trace, String extra) {
        return withExtra(bannerId, trace, extra);
    }

    public HashMap buildBookParams(int bookId, String trace, String extra) {
        return withExtra(bookId, trace, extra);
    }

    public HashMap buildBookExtra(int bookId, String trace, String extra) {
        return withExtra(bookId, trace, extra);
    }

    public HashMap buildPageParams(int id, String trace, String extra) {
        return withExtra(id, trace, extra);
    }
}
