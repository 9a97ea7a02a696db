package app.crash.report.upload;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.crash.report.AppInfoProvider;
import app.crash.report.SdkState;

/**
 * Builds report payloads: the app and device header, and for a crash the stack and thread.
 */
public final class PayloadFactory {

    private PayloadFactory() {
    }

    /** The header every report carries: package, version, channel, device and the app's params. */
    public static JSONObject createPayload(Context context) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("package", context.getPackageName());
        try {
            payload.put("version_name", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            payload.put("version_name", "");
        }
        payload.put("channel", SdkState.getChannel());
        payload.put("process", SdkState.getProcessName() == null ? "" : SdkState.getProcessName());
        payload.put("os_version", Build.VERSION.RELEASE);
        payload.put("brand", Build.BRAND);
        payload.put("model", Build.MODEL);
        payload.put("init_time", SdkState.getInitTime());
        payload.put("time", System.currentTimeMillis());
        for (Map.Entry<String, String> e : SdkState.getRegistry().getExtraParams().entrySet()) {
            payload.put(e.getKey(), e.getValue());
        }
        return payload;
    }

    public static JSONObject createCrashPayload(Context context, AppInfoProvider info, Throwable error, Thread thread)
            throws JSONException {
        JSONObject payload = createPayload(context);
        if (info != null && info.getParams() != null) {
            for (Map.Entry<String, Object> e : info.getParams().entrySet()) {
                payload.put(e.getKey(), e.getValue());
            }
        }
        payload.put("crash_type", "java");
        payload.put("thread", thread == null ? "" : thread.getName());
        payload.put("exception", error.getClass().getName());
        payload.put("message", String.valueOf(error.getMessage()));
        payload.put("stack", Log.getStackTraceString(error));
        return payload;
    }
}
