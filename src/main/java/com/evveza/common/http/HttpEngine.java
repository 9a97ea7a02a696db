package com.evveza.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: form posts answered on the main thread, tagged so that a screen can
 * cancel its requests. The server base (scheme, host and port) that absolute URLs are sent to may
 * be replaced by a setting (setServerBase, or the system property "evveza.server.base").
 */
public final class HttpEngine {

    public interface ASyncResponseListener {
        void onFailure(int httpCode, String msg, Object object);

        void onResponse(Object object, Object tag);
    }

    private static volatile HttpEngine instance;
    private static volatile String serverBase;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpEngine() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Sends later requests to this base (for example http://127.0.0.1:8080) instead of the hosts the code names. */
    public static void setServerBase(String base) {
        serverBase = base;
    }

    /** The URL a request is really sent to: the given one, with the server base (by default this machine's) put in. */
    public static String resolve(String url) {
        String base = serverBase != null ? serverBase : System.getProperty("evveza.server.base", "http://127.0.0.1:8080");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(base);
        if (target == null || to == null) {
            return url;
        }
        return target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public static FormBody formBody(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return body.build();
    }

    public String postFormASync(Context context, String url, Map<String, String> params,
                                Map<String, String> headers, ASyncResponseListener listener) {
        return postFormASyncWithTag(url, url, params, headers, listener);
    }

    /** Posts the params as a form; the listener is told on the main thread, unless the tag was cancelled. */
    public String postFormASyncWithTag(String tag, String url, Map<String, String> params,
                                       Map<String, String> headers, ASyncResponseListener listener) {
        Request.Builder request = new Request.Builder().url(resolve(url)).post(formBody(params)).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && listener != null) {
                    mainHandler.post(() -> listener.onFailure(-1, e.getMessage(), null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                int code = response.code();
                if (call.isCanceled() || listener == null) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    mainHandler.post(() -> listener.onResponse(body, tag));
                } else {
                    mainHandler.post(() -> listener.onFailure(code, response.message(), body));
                }
            }
        });
        return tag;
    }

    /** Cancels the queued and running requests made with this tag. */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
