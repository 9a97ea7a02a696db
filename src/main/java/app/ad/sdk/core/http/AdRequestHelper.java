package app.ad.sdk.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import ad.render.api.response.AdRenderResponse;
import app.ad.bridge.api.model.ApiAdData;
import app.ad.bridge.api.model.ApiAdResponse;
import app.ad.request2.RequestIdSlot;
import app.ad.site.AdSiteManager;
import app.ad.site.SignLoadListener;
import ad.slot.base.AdSlot2;
import ad.response.ApiResponse2;
import ad.response.BidStrategy;
import app.ad2.ApiAdActionHandler;
import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;
import com.evveza.common.http.HttpEngine;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP of the API ad sources. A source posts its request body to its URL; the answer is parsed
 * by the source's response class (an ApiResponse2), and each item of it becomes one ad: an
 * instance of the source's native ad class bound to the item (bindAdData), wrapped in an instance
 * of the ad class the loader hands on. Results and errors reach the callback on the main thread.
 * The ad sources name these calls differently (sendRequest, requestAd, post ...); they are the
 * same request. Request bodies go as the source builds them: JSON text, or its bytes (gzip where
 * the source asks for it).
 */
public class AdRequestHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile OkHttpClient client;

    /**
     * Result of a plain GET or POST: the answer's body, or the HTTP status (or -1) and message.
     */
    public interface HttpCallback {
        void onSuccess(ResponseBody data);

        default void onFailure(int statusCode, String errorMsg) {
        }
    }

    /**
     * Result of an ad request: the ads, or the parsed answer (null when there was none), a code
     * and a message. Sources implement onError or onFailure; both hear an error.
     */
    public interface AdHttpCallback<I, R> {
        void onSuccess(List<I> ads);

        default void onError(R response, int code, String message) {
            onFailure(response, code, message);
        }

        default void onFailure(R response, int code, String message) {
        }
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (AdRequestHelper.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    // ---------------------------------------------------------------- request bodies

    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(json != null ? json : "", JSON);
    }

    public static RequestBody toRequestBody(byte[] bytes) {
        return RequestBody.create(bytes != null ? bytes : new byte[0], BYTES);
    }

    public static RequestBody wrapBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody buildRequestBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody buildRequestBody(byte[] bytes) {
        return toRequestBody(bytes);
    }

    public static RequestBody createRequestBody(byte[] bytes) {
        return toRequestBody(bytes);
    }

    public static RequestBody createBody(byte[] bytes) {
        return toRequestBody(bytes);
    }

    /**
     * The JSON text as it is sent when the request takes the body as text.
     */
    public static String buildBody(String json) {
        return json != null ? json : "";
    }

    /**
     * The bytes the source sends for its JSON request.
     */
    public static byte[] encrypt(String json) {
        return (json != null ? json : "").getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encryptPayload(String json) {
        return encrypt(json);
    }

    public static byte[] encryptBody(String json) {
        return encrypt(json);
    }

    public static byte[] encodeBody(String json) {
        return encrypt(json);
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data != null ? data : new byte[0]);
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }

    public static FormBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    builder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
            }
        }
        return builder.build();
    }

    private static RequestBody bodyOf(Object body) {
        if (body instanceof RequestBody) {
            return (RequestBody) body;
        }
        if (body instanceof byte[]) {
            return toRequestBody((byte[]) body);
        }
        return toRequestBody(body != null ? body.toString() : "");
    }

    private static Headers headersOf(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    // ---------------------------------------------------------------- plain requests

    public static void get(Context context, String url, Map<String, String> headers, HttpCallback callback) {
        send(new Request.Builder().url(HttpEngine.resolve(url)).headers(headersOf(headers)).get().build(), callback);
    }

    public static void post(Context context, String url, Map<String, String> headers, RequestBody body, HttpCallback callback) {
        send(new Request.Builder().url(HttpEngine.resolve(url)).headers(headersOf(headers)).post(body).build(), callback);
    }

    private static void send(Request request, final HttpCallback callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (callback == null) {
                        return;
                    }
                    if (r.isSuccessful() && r.body() != null) {
                        callback.onSuccess(r.body());
                    } else {
                        callback.onFailure(r.code(), r.message());
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- ad requests

    public static <I, R extends ApiResponse2> void sendRequest(Context context, String url, Map<String, String> headers, Object body,
                                                               Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                               String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                               AdHttpCallback<I, R> callback) {
        Request request;
        try {
            request = new Request.Builder().url(HttpEngine.resolve(url)).headers(headersOf(headers)).post(bodyOf(body)).build();
        } catch (IllegalArgumentException e) {
            deliverError(callback, null, -1, "bad url: " + url);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        deliverError(callback, null, r.code(), r.message());
                        return;
                    }
                    handleAnswer(r.body(), responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, headers, callback);
                }
            }
        });
    }

    /**
     * Parses the answer and builds one ad per item; an answer that is empty, not a success or
     * without items is an error.
     */
    public static <I, R extends ApiResponse2> void handleAnswer(ResponseBody body, Class<R> responseClass,
                                                                Class<?> nativeAdClass, Class<I> adClass,
                                                                String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                                Map<String, String> headers, AdHttpCallback<I, R> callback) {
        R parsed;
        try {
            parsed = responseClass.getDeclaredConstructor().newInstance();
            parsed.parse(body);
        } catch (Exception e) {
            deliverError(callback, null, -2, "answer: " + e.getMessage());
            return;
        }
        if (parsed.isEmpty()) {
            deliverError(callback, parsed, -3, "empty answer");
            return;
        }
        if (!parsed.isSuccess()) {
            deliverError(callback, parsed, parsed.getCode(), parsed.getMessage());
            return;
        }
        List<?> items = parsed.getItemList();
        if (items == null || items.isEmpty()) {
            deliverError(callback, parsed, -4, "no ad");
            return;
        }
        final List<I> ads = new ArrayList<>();
        try {
            for (Object item : items) {
                Object nativeAd = nativeAdClass.getDeclaredConstructor().newInstance();
                bind(nativeAd, parsed.getData(), item, apiSlot, bridgeSlot, requestId,
                        headers != null ? headers : Collections.<String, String>emptyMap());
                I ad = adClass.getDeclaredConstructor().newInstance();
                attach(ad, nativeAd);
                ads.add(ad);
            }
        } catch (Exception e) {
            deliverError(callback, parsed, -5, "ad: " + e);
            return;
        }
        mainHandler.post(() -> callback.onSuccess(ads));
    }

    /**
     * Binds the answer's item to the source's native ad: BaseNativeAd.bindAdData (and its clicks'
     * actions, ApiAdActionHandler), or a public bindAdData of the same six parameters on another
     * native ad class.
     */
    private static void bind(Object nativeAd, Object data, Object item, AdRequest apiSlot, BidStrategy bridgeSlot,
                             String requestId, Map<String, String> headers) throws Exception {
        if (nativeAd instanceof BaseNativeAd) {
            ((BaseNativeAd) nativeAd).bindAdData((ad.response.ResponseData) data, item, apiSlot, bridgeSlot, requestId, headers);
            ((BaseNativeAd) nativeAd).setBehaviorListener(ApiAdActionHandler.INSTANCE);
            return;
        }
        for (java.lang.reflect.Method method : nativeAd.getClass().getMethods()) {
            if (method.getName().equals("bindAdData") && method.getParameterCount() == 6) {
                method.invoke(nativeAd, data, item, apiSlot, bridgeSlot, requestId, headers);
                return;
            }
        }
        throw new IllegalArgumentException(nativeAd.getClass().getName() + " has no bindAdData");
    }

    /**
     * Gives the ad its native ad: the render response's field, or a public field "nativeAd" of
     * another ad class.
     */
    private static void attach(Object ad, Object nativeAd) throws IllegalAccessException {
        if (ad instanceof AdRenderResponse && nativeAd instanceof app.ad2.NativeAdApi) {
            ((AdRenderResponse<?>) ad).nativeAd = (app.ad2.NativeAdApi) nativeAd;
            return;
        }
        try {
            Field field = ad.getClass().getField("nativeAd");
            if (field.getType().isInstance(nativeAd)) {
                field.set(ad, nativeAd);
            }
        } catch (NoSuchFieldException e) {
            // the ad class keeps no native ad
        }
    }

    private static <R> void deliverError(final AdHttpCallback<?, R> callback, final R response, final int code, final String message) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(response, code, message));
        }
    }

    public static <I, R extends ApiResponse2> void requestAd(Context context, String url, Map<String, String> headers, Object body,
                                                             Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                             String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                             AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    public static <I, R extends ApiResponse2> void requestAds(Context context, String url, Map<String, String> headers, Object body,
                                                              Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                              String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                              AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    public static <I, R extends ApiResponse2> void request(Context context, String url, Map<String, String> headers, Object body,
                                                           Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                           String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                           AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    public static <I, R extends ApiResponse2> void send(Context context, String url, Map<String, String> headers, Object body,
                                                        Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                        String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                        AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    public static <I, R extends ApiResponse2> void post(Context context, String url, Map<String, String> headers, Object body,
                                                        Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                        String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                        AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    public static <I, R extends ApiResponse2> void postRequest(Context context, String url, Map<String, String> headers, Object body,
                                                               Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                               String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                               AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }

    /**
     * The app's own ads (ApiAdLoader, source "local_api_ad"): no ad network is asked. The slot's
     * site handler (AdSiteManager) makes the ad for the layout it has chosen, filled from local
     * data; the ApiAdResponse holds it and it becomes one ApiAdData ad, wrapped in the loader's ad
     * class. A site without a handler, or a failed fill, is an error.
     */
    public static <I> void request(Map<String, String> headers, RequestIdSlot slot, Class<I> adClass,
                                   String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                   AdHttpCallback<I, ApiAdResponse> callback) {
        ad.slot.base.AdListener2<?> handler = AdSiteManager.getHandler(slot.slotConfig.siteId);
        if (handler == null) {
            deliverError(callback, null, -4, "no local ad for site " + slot.slotConfig.siteId);
            return;
        }
        slot.slotConfig.setLayout(handler.getLayout());
        AdSiteManager.handleTask(slot.slotConfig, new SignLoadListener() {
            @Override
            public void onDataLoaded(AdSlot2 ad) {
                ApiAdResponse response = new ApiAdResponse();
                response.setAd(ad);
                if (ad == null) {
                    deliverError(callback, response, -4, "no ad");
                    return;
                }
                final List<I> ads = new ArrayList<>();
                try {
                    ApiAdData nativeAd = new ApiAdData();
                    bind(nativeAd, response.getData(), ad, apiSlot, bridgeSlot, requestId,
                            headers != null ? headers : Collections.<String, String>emptyMap());
                    I item = adClass.getDeclaredConstructor().newInstance();
                    attach(item, nativeAd);
                    ads.add(item);
                } catch (Exception e) {
                    deliverError(callback, response, -5, "ad: " + e);
                    return;
                }
                mainHandler.post(() -> callback.onSuccess(ads));
            }

            @Override
            public void onLoadFail(int code, String message) {
                deliverError(callback, null, code, message);
            }
        });
    }

    public static <I, R extends ApiResponse2> void postAdRequest(Context context, String url, Map<String, String> headers, Object body,
                                                                 Class<R> responseClass, Class<?> nativeAdClass, Class<I> adClass,
                                                                 String requestId, AdRequest apiSlot, BidStrategy bridgeSlot,
                                                                 AdHttpCallback<I, R> callback) {
        sendRequest(context, url, headers, body, responseClass, nativeAdClass, adClass, requestId, apiSlot, bridgeSlot, callback);
    }
}
