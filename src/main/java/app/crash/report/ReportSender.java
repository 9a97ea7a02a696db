/*
 * Uploads a crash payload through ReportUploader from a lazily created single instance that holds
 * the SDK's application context. send uploads with the app key, then passes the payload with the
 * appId to nr.qd; when q0() on that result is true, it marks the returned id as sent. sendAndGetId
 * uploads with the app secret and returns the id. Null or empty payloads are skipped, and every
 * failure is swallowed.
 */
package app.crash.report;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.u.nr.x.nr;

import org.json.JSONObject;

import app.crash.report.upload.ReportConfigs;
import app.crash.report.upload.ReportUploader;

public class ReportSender {
    @SuppressLint("StaticFieldLeak")
    private static volatile ReportSender instance;
    private volatile Context context;

    private ReportSender(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Uses whatever SdkState.getAppContext() returns on the first call. SdkState.init must
     * therefore run first, or the instance keeps a null context.
     */
    public static ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender(SdkState.getAppContext());
        }
        return instance;
    }

    public void send(JSONObject payload) {
        if (payload != null && payload.length() > 0) {
            try {
                String appId = nr.qg(SdkState.getReporter().getAppId());
                String generateId = ReportUploader.upload(ReportConfigs.getEndpoint(this.context), ReportConfigs.getAppKey(), appId, payload, nr.q8());
                // Added after the upload call returns, so it is part of the payload string passed
                // on with appId below.
                payload.put("upload_scene", "direct");
                if (nr.qd(appId, payload.toString()).q0()) {
                    ReportUploader.markSent(generateId);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Nullable
    public String sendAndGetId(JSONObject payload) {
        // Returns null for a null or empty payload and for any failure, including a reporter not
        // yet created by SdkState.init.
        if (payload == null || payload.length() <= 0) {
            return null;
        }
        try {
            String appId = nr.qg(SdkState.getReporter().getAppId());
            return ReportUploader.upload(ReportConfigs.getEndpoint(this.context), ReportConfigs.getAppSecret(), appId, payload, nr.qh());
        } catch (Throwable th) {
            return null;
        }
    }
}
