package app.crash.report.upload;

import com.evveza.common.YYUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepares a report for sending: it gets an id, the app id, its upload address and a signature
 * (md5 of the body with the key); the id stays pending until markSent.
 */
public final class ReportUploader {

    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    private static final Set<String> SENT = ConcurrentHashMap.newKeySet();

    private ReportUploader() {
    }

    public static String upload(String endpoint, String key, String appId, JSONObject payload, String path)
            throws JSONException {
        String id = UUID.randomUUID().toString();
        payload.put("report_id", id);
        payload.put("aid", appId);
        payload.put("upload_url", endpoint + path);
        payload.put("sign", YYUtils.md5(payload.toString() + (key == null ? "" : key)));
        PENDING.add(id);
        return id;
    }

    public static void markSent(String id) {
        if (id != null && PENDING.remove(id)) {
            SENT.add(id);
        }
    }

    public static boolean isSent(String id) {
        return SENT.contains(id);
    }
}
