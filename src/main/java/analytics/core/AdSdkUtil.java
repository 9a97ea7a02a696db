package analytics.core;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.core.AppContext;

/**
 * The tracker's shared state: its config (from the app's id and channel unless set), the callback
 * the app hands it, and the callbacks told each query result.
 */
public final class AdSdkUtil {

    private static volatile TrackerConfig trackerConfig;
    private static volatile JsonResultCallback jsonResultCallback;
    private static final List<JsonResultCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private AdSdkUtil() {
    }

    public static TrackerConfig getTrackerConfig() {
        if (trackerConfig == null) {
            trackerConfig = new TrackerConfig(AppContext.getAppId(), AppContext.getChannel());
        }
        return trackerConfig;
    }

    public static void setTrackerConfig(TrackerConfig config) {
        trackerConfig = config;
    }

    /** The app's own callback for query results (null when it set none). */
    public static JsonResultCallback getJsonResultCallback() {
        return jsonResultCallback;
    }

    public static void setJsonResultCallback(JsonResultCallback callback) {
        jsonResultCallback = callback;
    }

    public static void addCallback(JsonResultCallback callback) {
        if (callback != null) {
            CALLBACKS.add(callback);
        }
    }

    /** Hands a query result to every added callback. */
    public static void dispatch(JSONObject result) {
        for (JsonResultCallback callback : CALLBACKS) {
            callback.onResult(result);
        }
    }
}
