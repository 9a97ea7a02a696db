package ad.dsp.nativead;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.http.HttpEngine;

import java.io.IOException;
import java.util.Map;

import ad.request2.TouchInfo;
import app.ad2.AdTouchInfo;
import app.ads.loader.AdRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * URL helpers and reports of the DSP ads: the fixed macros every DSP tracking URL may carry, the
 * book id of an in-app book ad, and the post of a click-area report.
 */
public final class AdReporter {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private AdReporter() {
    }

    /** The bookId query parameter of the ad's link; 0 when it has none. */
    public static int parseBookId(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String bookId = Uri.parse(url).getQueryParameter("bookId");
        try {
            return bookId == null ? 0 : Integer.parseInt(bookId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fills the fixed macros: __REQUEST_ID__, __TRANS_ID__, __PKG__, __SITE_ID__, __ECPM__,
     * __PRICE__ (the encrypted price), __VIDEO_TIME__ (seconds played), __TS__ (now, ms) and the
     * touch point __DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__ when a touch was recorded.
     */
    public static String replaceMacros(String url, String packageName, long videoSecond, String transId,
                                       AdRequest apiSlot, int ecpm, String encryptPrice, String requestId,
                                       AdTouchInfo touch) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.replace("__REQUEST_ID__", requestId == null ? "" : requestId)
                .replace("__TRANS_ID__", transId == null ? "" : transId)
                .replace("__PKG__", packageName == null ? "" : packageName)
                .replace("__SITE_ID__", apiSlot == null ? "" : String.valueOf(apiSlot.siteId))
                .replace("__ECPM__", String.valueOf(ecpm))
                .replace("__PRICE__", encryptPrice == null ? "" : encryptPrice)
                .replace("__VIDEO_TIME__", String.valueOf(videoSecond))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
        if (touch != null) {
            url = url.replace("__DOWN_X__", String.valueOf((int) touch.getDownX()))
                    .replace("__DOWN_Y__", String.valueOf((int) touch.getDownY()))
                    .replace("__UP_X__", String.valueOf((int) touch.getUpX()))
                    .replace("__UP_Y__", String.valueOf((int) touch.getUpY()));
        }
        return url;
    }

    /** Posts the click area as JSON to the report URL; a failed post is dropped. */
    public static void postAdReport(String url, Map<String, String> headers, TouchInfo touchInfo) {
        Request.Builder request = new Request.Builder()
                .url(HttpEngine.resolve(url))
                .post(RequestBody.create(new Gson().toJson(touchInfo), JSON));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        HttpEngine.getInstance().getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
