package com.evveza.adreader.service.api.base;

import android.content.Context;

import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the app's server through {@link HttpEngine} and hands the caller the server's
 * answer, {"code": .., "msg": .., "data": ..}, as an {@link ApiResponse}; the listener is called
 * on the main thread. A request made with a tag can be cancelled with
 * HttpEngine.getInstance().cancel(tag).
 */
public class ApiEngine {

    private static final Gson GSON = new Gson();

    /** The answer of a call: the server's code and its data (or the object the call made of it). */
    public interface ResultCallback {
        void onResult(int code, Object data);
    }

    /** Re-reads data (as gson parsed it into maps and lists) as an object of type. */
    public static <T> T convert(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(data), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Posts params to path on the app's server (the URL signed as {@link ActionUrl} does). */
    public static void postPath(String path, Map<String, String> params, ApiListener listener) {
        postPathWithTag(path, path, params, listener);
    }

    /** As {@link #postPath}, cancelled with HttpEngine.getInstance().cancel(tag). */
    public static void postPathWithTag(String tag, String path, Map<String, String> params, ApiListener listener) {
        String url = ActionUrl.signUrl(null, ActionUrl.getBaseUrl() + path, params);
        postFormASyncWithTag(tag, url, params, listener, true);
    }

    public static void postFormASync(Context context, String url, Map<String, String> params, ApiListener listener) {
        postFormASyncWithTag(url, url, params, listener, true);
    }

    /**
     * As the four-argument form; tag (when not null) is the cancel tag, else the URL is.
     */
    public static void postFormASync(Context context, String url, Map<String, String> params, ApiListener listener, Object tag, boolean mainThread) {
        postFormASyncWithTag(tag == null ? url : String.valueOf(tag), url, params, listener, mainThread);
    }

    /**
     * @param mainThread whether the caller needs the answer on the main thread; HttpEngine
     *                   always answers there
     */
    public static void postFormASyncWithTag(String tag, String url, Map<String, String> params, ApiListener listener, boolean mainThread) {
        Map<String, String> form = params == null ? new HashMap<>() : params;
        HttpEngine.getInstance().postFormASyncWithTag(tag, url, form, new HashMap<>(), new HttpEngine.ASyncResponseListener() {
            @Override
            public void onFailure(int code, String msg, Object logParams) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onResponse(Object object, Object logParams) {
                if (listener == null) {
                    return;
                }
                ApiResponse response;
                try {
                    response = GSON.fromJson(String.valueOf(object), ApiResponse.class);
                } catch (Exception e) {
                    listener.onFailure(-1, e.getMessage());
                    return;
                }
                if (response == null) {
                    listener.onFailure(-1, "empty response");
                } else {
                    listener.onResponse(response);
                }
            }
        });
    }
}
