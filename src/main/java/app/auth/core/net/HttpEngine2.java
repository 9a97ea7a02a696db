package app.auth.core.net;

import android.content.Context;

import com.baidu.pass.http.HttpErrorException;
import com.evveza.common.http.HttpEngine;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the auth module's requests (okhttp, off the main thread): GET with the parameters as the
 * query, POST with them as a form (or the body as JSON when requestType is 1). A 2xx answer goes
 * to onSuccess (status, text, headers); anything else to onFailure (HttpErrorException with the
 * status, or the I/O error).
 */
public final class HttpEngine2 {

    private static final HttpEngine2 INSTANCE = new HttpEngine2();
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    private HttpEngine2() {
    }

    public static HttpEngine2 getInstance() {
        return INSTANCE;
    }

    public HttpResponse get(Context context, HttpRequest request, HttpCallbackBase callback) {
        HttpUrl base = HttpUrl.parse(HttpEngine.resolve(request.url));
        if (base == null) {
            callback.postFailure(new IOException("bad url: " + request.url), "");
            return new HttpResponse(null);
        }
        HttpUrl.Builder url = base.newBuilder();
        if (request.options != null) {
            for (Map.Entry<String, String> e : request.options.getParams().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return send(builder(request).url(url.build()).get().build(), request, callback);
    }

    public HttpResponse post(Context context, HttpRequest request, HttpCallbackBase callback) {
        if (HttpUrl.parse(HttpEngine.resolve(request.url)) == null) {
            callback.postFailure(new IOException("bad url: " + request.url), "");
            return new HttpResponse(null);
        }
        RequestBody body;
        if (request.requestType == 1 && request.body != null) {
            body = RequestBody.create(request.body, JSON);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (request.options != null) {
                for (Map.Entry<String, String> e : request.options.getParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        }
        return send(builder(request).url(HttpEngine.resolve(request.url)).post(body).build(), request, callback);
    }

    private static Request.Builder builder(HttpRequest request) {
        Request.Builder b = new Request.Builder();
        if (request.headers != null) {
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.header(e.getKey(), e.getValue());
                }
            }
        }
        if (request.cookies != null && !request.cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (HttpCookie c : request.cookies) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(c.getName()).append('=').append(c.getValue());
            }
            b.header("Cookie", cookie.toString());
        }
        return b;
    }

    private HttpResponse send(Request okRequest, HttpRequest request, HttpCallbackBase callback) {
        callback.postStart();
        Call call = client.newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    callback.postFailure(e, "");
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    String text = r.body() == null ? "" : r.body().string();
                    if (request.options != null) {
                        request.options.handle(text);
                    }
                    if (r.isSuccessful()) {
                        HashMap<String, String> headers = new HashMap<>();
                        for (String name : r.headers().names()) {
                            headers.put(name, r.header(name));
                        }
                        callback.postSuccess(r.code(), text, headers);
                    } else {
                        callback.postFailure(new HttpErrorException(r.code(), r.message()), text);
                    }
                } catch (IOException e) {
                    callback.postFailure(e, "");
                }
            }
        });
        return new HttpResponse(call);
    }
}
