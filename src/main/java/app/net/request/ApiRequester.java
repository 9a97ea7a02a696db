package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.http.base.NewApiResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import app.net.GzipRequestInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the params as a form to a (signed) URL and reads the answer as the given envelope type
 * (NewApiResponse<T>); the listener gets the data of a code-0 answer, else the code and message,
 * on the main thread. With gzip the body is sent gzip-compressed.
 */
public final class ApiRequester {

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile OkHttpClient gzipClient;

    private ApiRequester() {
    }

    private static OkHttpClient client(boolean gzip) {
        OkHttpClient plain = HttpEngine.getInstance().getClient();
        if (!gzip) {
            return plain;
        }
        if (gzipClient == null) {
            synchronized (ApiRequester.class) {
                if (gzipClient == null) {
                    gzipClient = plain.newBuilder().addInterceptor(new GzipRequestInterceptor()).build();
                }
            }
        }
        return gzipClient;
    }

    public static <T> void request(Context context, String url, Map<String, String> params, boolean gzip,
                                   Type responseType, NewApiListener<T> listener) {
        Request request = new Request.Builder()
                .url(HttpEngine.resolve(url))
                .post(HttpEngine.formBody(params))
                .build();
        client(gzip).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int http = response.code();
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    fail(listener, -1, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (http < 200 || http >= 300) {
                    fail(listener, http, "HTTP " + http);
                    return;
                }
                NewApiResponse<T> envelope;
                try {
                    envelope = GSON.fromJson(body, responseType);
                } catch (RuntimeException e) {
                    fail(listener, -2, e.getMessage());
                    return;
                }
                if (envelope == null) {
                    fail(listener, -2, "empty answer");
                } else if (envelope.getCode() != 0) {
                    fail(listener, envelope.getCode(), envelope.getMsg());
                } else if (listener != null) {
                    MAIN.post(() -> listener.onSuccess(envelope.getData()));
                }
            }
        });
    }

    private static void fail(NewApiListener<?> listener, int code, String message) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(code, message));
        }
    }
}
