package app.instant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.callback.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.instant.observer.ResponseObserver;

/**
 * Talks to the instant-app platform for the router's requests.
 * <ul>
 * <li>{@link #request}: opens the instant app of the url (an ACTION_VIEW intent carrying the
 * headers, parameters and extras); the callback is told code 1 when the platform took it, -1 when
 * the url is empty, -2 when no platform can open it.</li>
 * <li>{@link #preload}: asks the platform's "preload" ability through its content provider (the
 * URI comes from {@link VersionedQuery}); the answer is read off the main thread and handed to
 * the callback.</li>
 * <li>{@link #loadResponse}: reads the platform's answer at a URI (columns "code" and "msg"; a
 * "msg" marked base64 with "encode"=1 is decoded).</li>
 * </ul>
 */
public final class InstantLoader {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_BAD_URL = -1;
    public static final int CODE_NOT_AVAILABLE = -2;
    public static final int CODE_NO_ANSWER = -3;

    private InstantLoader() {
    }

    public static void request(Context context, String url, Map<String, String> headers, Map<String, String> params,
                               Map<String, String> extras, Map<String, String> options, Callback callback) {
        Map<String, Object> callbackParams = callbackParams(url, headers, params);
        if (context == null || TextUtils.isEmpty(url)) {
            answer(callback, callbackParams, new Response(CODE_BAD_URL, "empty url"));
            return;
        }
        Response response;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            putAll(intent, headers);
            putAll(intent, params);
            putAll(intent, extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            response = new Response(CODE_SUCCESS, "success");
        } catch (Throwable t) {
            Logger2.error("InstantLoader", t);
            response = new Response(CODE_NOT_AVAILABLE, "not available: " + t.getMessage());
        }
        answer(callback, callbackParams, response);
    }

    public static void preload(final Context context, String url, Map<String, String> headers, Map<String, String> params,
                               Map<String, String> extras, Map<String, String> options, final Callback callback) {
        final Map<String, Object> callbackParams = callbackParams(url, headers, params);
        if (context == null || TextUtils.isEmpty(url)) {
            answer(callback, callbackParams, new Response(CODE_BAD_URL, "empty url"));
            return;
        }
        JSONObject args = new JSONObject();
        try {
            args.put("url", url);
            putAll(args, headers);
            putAll(args, extras);
            putAll(args, options);
        } catch (Exception e) {
            Logger2.error("InstantLoader", e);
        }
        final Uri uri = Uri.parse(VersionedQuery.query(context, "preload", args.toString()));
        Runnable task = () -> answer(callback, callbackParams, loadResponse(context, uri));
        if (ThreadUtils.isMainThread()) {
            ResponseObserver.obtainHandler().post(task);
        } else {
            task.run();
        }
    }

    /** The platform's answer at the URI; code -3 when there is none (no platform, no row). */
    public static Response loadResponse(Context context, Uri uri) {
        if (context == null || uri == null) {
            return new Response(CODE_NO_ANSWER, "no answer");
        }
        Map<String, Object> row;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            row = CursorUtil.cursorToMap(cursor);
        } catch (Throwable t) {
            Logger2.error("InstantLoader", t);
            row = null;
        }
        if (row == null || row.isEmpty()) {
            return new Response(CODE_NO_ANSWER, "no answer");
        }
        int code = CODE_NO_ANSWER;
        Object c = row.get("code");
        if (c instanceof Number) {
            code = ((Number) c).intValue();
        } else if (c != null) {
            try {
                code = Integer.parseInt(c.toString().trim());
            } catch (NumberFormatException ignored) {
                // keeps "no answer"
            }
        }
        Object m = row.get("msg");
        String msg = m == null ? "" : m.toString();
        if (!msg.isEmpty() && "1".equals(String.valueOf(row.get("encode")))) {
            try {
                msg = Base64Helper.decodeBase64(msg);
            } catch (IllegalArgumentException e) {
                Logger2.error("InstantLoader", e);
            }
        }
        return new Response(code, msg);
    }

    private static Map<String, Object> callbackParams(String url, Map<String, String> headers, Map<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) map.putAll(params);
        if (headers != null) map.putAll(headers);
        if (url != null) map.put("url", url);
        return map;
    }

    private static void answer(Callback callback, Map<String, Object> params, Response response) {
        Logger2.info("InstantLoader", String.valueOf(response));
        if (callback != null) {
            callback.onResponse(params, response);
        }
    }

    private static void putAll(Intent intent, Map<String, String> map) {
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null) intent.putExtra(e.getKey(), e.getValue());
        }
    }

    private static void putAll(JSONObject json, Map<String, String> map) throws Exception {
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null) json.put(e.getKey(), e.getValue());
        }
    }
}
