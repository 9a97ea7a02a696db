package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.ext.model.AdTrackInfo;
import com.galtedor.adsdk.ext.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's ad events (load success/failure, show, click, win, loss) as one JSON object
 * each, POSTed to the report url of the {@link com.galtedor.adsdk.GaltedorAdConfig} (a setting).
 * With no url set, events are only logged.
 */
public final class AdEventReporter {

    public static final String EVENT_LOAD_SUCCESS = "load_success";
    public static final String EVENT_LOAD_FAILURE = "load_fail";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_WIN = "win";
    public static final String EVENT_LOSS = "loss";

    private static final String TAG = "adsdk_report";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "galtedor-report");
        t.setDaemon(true);
        return t;
    });

    private AdEventReporter() {
    }

    /**
     * A fill that was kept. {@code platform} is the SDK's network code (2 = CSJ), {@code sdkType}
     * the ad form (5 = feed), {@code reason} how it passed (1 no price check, 2 price reached the
     * floor), {@code reportType} the request's price type.
     */
    public static void reportSuccess(Context context, int adType, String codeId, int platform, int sdkType,
                                     String slotId, String sourceId, String reqId, int reason, int reportType,
                                     AdTrackInfo trackInfo) {
        send(EVENT_LOAD_SUCCESS, build(adType, codeId, platform, sdkType, slotId, sourceId, reqId, reason,
                reportType, trackInfo));
    }

    /**
     * A fill that was dropped; {@code reason}: 1 below the floor, 2 second video, 3 keyword,
     * 5 invalid (no base price).
     */
    public static void reportFailure(Context context, int adType, String codeId, int platform, int sdkType,
                                     String slotId, String sourceId, String reqId, int reason, int reportType,
                                     AdTrackInfo trackInfo) {
        send(EVENT_LOAD_FAILURE, build(adType, codeId, platform, sdkType, slotId, sourceId, reqId, reason,
                reportType, trackInfo));
    }

    /** An event of a shown ad (show, click, win, loss) with an optional price. */
    public static void reportAdEvent(String event, String codeId, String slotId, String sourceId, String reqId,
                                     int price, AdTrackInfo trackInfo) {
        JSONObject body = build(0, codeId, 0, 0, slotId, sourceId, reqId, 0, 0, trackInfo);
        try {
            body.put("price", price);
        } catch (JSONException ignored) {
            // plain key
        }
        send(event, body);
    }

    static JSONObject build(int adType, String codeId, int platform, int sdkType, String slotId, String sourceId,
                            String reqId, int reason, int reportType, AdTrackInfo trackInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", GaltedorSDK.getInstance().getAppId());
            json.put("ad_type", adType);
            json.put("code_id", codeId == null ? "" : codeId);
            json.put("platform", platform);
            json.put("sdk_type", sdkType);
            json.put("slot_id", slotId == null ? "" : slotId);
            json.put("source_id", sourceId == null ? "" : sourceId);
            json.put("req_id", reqId == null ? "" : reqId);
            json.put("reason", reason);
            json.put("report_type", reportType);
            json.put("ts", System.currentTimeMillis());
            if (trackInfo != null) {
                json.put("track", trackInfo.toJson());
            }
        } catch (JSONException ignored) {
            // plain keys
        }
        return json;
    }

    static void send(String event, JSONObject body) {
        try {
            body.put("event", event);
        } catch (JSONException ignored) {
            // plain key
        }
        final String url = GaltedorSDK.getInstance().getConfig().getReportUrl();
        LogUtil.info(TAG, event + " " + body);
        if (url == null) {
            return;
        }
        final byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
        SENDER.execute(() -> post(url, payload));
    }

    private static void post(String url, byte[] payload) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(payload);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                LogUtil.warn(TAG, "report http " + code);
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "report failed " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
