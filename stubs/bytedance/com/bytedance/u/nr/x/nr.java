// Stand-in for the Bytedance conversion/analytics/crash SDKs: crash upload helpers (a report is posted to the upload address the app put in it, "upload_url")
package com.bytedance.u.nr.x;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class nr {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private nr() {
    }

    /** The app id as sent (trimmed; "0" when missing). */
    public static String qg(String appId) {
        return appId == null || appId.trim().isEmpty() ? "0" : appId.trim();
    }

    /** Upload path of crash reports. */
    public static String q8() {
        return "/monitor/collect/c/crash";
    }

    /** Upload path of exception reports. */
    public static String qh() {
        return "/monitor/collect/c/exception";
    }

    /**
     * Posts the body (a report's JSON) for the app id to the report's "upload_url" as the form
     * fields aid and body; the result says whether the server took it (HTTP 2xx).
     */
    public static Result qd(String appId, String body) {
        if (body == null || body.isEmpty()) {
            return new Result(false);
        }
        try {
            String url = new JSONObject(body).getString("upload_url");
            FormBody form = new FormBody.Builder().add("aid", appId).add("body", body).build();
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
                return new Result(response.isSuccessful());
            }
        } catch (Exception e) {
            return new Result(false);
        }
    }

    public static final class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean q0() {
            return success;
        }
    }
}
