package com.evveza.adreader.service.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.pay.event.PayFlow;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Chapters: download of a chapter's text to the book's folder, the auto-buy switch, the
 * recharge page and the TTS voice package download.
 */
public class ChapterApi {

    private static final ChapterApi INSTANCE = new ChapterApi();

    /** How the reader relocates the reading position after a chapter list change (from the read config). */
    public static int RelocateMode = 0;

    private volatile boolean autoBuy;

    public static ChapterApi instance() {
        return INSTANCE;
    }

    /** Whether a download started (code 1) or could not start (0, with a message). */
    public static class StartResult {
        public final int code;
        public final String message;

        StartResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** The file of a chapter's text: files/books/{bookId}/{chapterId}.txt. */
    public static File getChapterFile(Context context, int bookId, int chapterId) {
        return new File(new File(new File(context.getFilesDir(), "books"), String.valueOf(bookId)), chapterId + ".txt");
    }

    /**
     * Downloads a chapter's text to {@link #getChapterFile}; runs on the calling thread (callers
     * are background tasks) and returns whether the file was written.
     */
    public boolean downloadChapter(Context context, int bookId, String siteId, int chapterId, boolean autoBuy, boolean preload) {
        FormBody body = new FormBody.Builder()
                .add("bookId", String.valueOf(bookId))
                .add("siteId", siteId == null ? "" : siteId)
                .add("chapterId", String.valueOf(chapterId))
                .add("autoBuy", autoBuy ? "1" : "0")
                .add("preload", preload ? "1" : "0")
                .build();
        Request request = new Request.Builder().url(WebViewActivity.resolveUrl("/chapter/content")).post(body).build();
        try (Response response = HttpEngine.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File file = getChapterFile(context, bookId, chapterId);
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The book's chapter list from the server (path /chapter/list, answer {code, msg, data: [ChapterInfo...]});
     * runs on the calling thread. Null when the request fails or the server answers an error.
     */
    public List<ChapterInfo> getChapterListSync(int bookId) {
        FormBody body = new FormBody.Builder().add("bookId", String.valueOf(bookId)).build();
        Request request = new Request.Builder().url(WebViewActivity.resolveUrl("/chapter/list")).post(body).build();
        try (Response response = HttpEngine.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!root.has("code") || root.get("code").getAsInt() != 0 || !root.has("data") || !root.get("data").isJsonArray()) {
                return null;
            }
            return new Gson().fromJson(root.get("data"), new TypeToken<List<ChapterInfo>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAutoBuy(boolean autoBuy) {
        this.autoBuy = autoBuy;
        HashMap<String, String> params = new HashMap<>();
        params.put("autoBuy", autoBuy ? "1" : "0");
        ApiEngine.postPath("/chapter/autobuy", params, null);
    }

    public boolean isAutoBuy() {
        return autoBuy;
    }

    /**
     * Opens the recharge (VIP) page. The purchase is done by the pay service; the listener is
     * told only when PayFlow.handleBuySuccess reports a finished purchase.
     */
    public void startRechargeWebView(Activity activity, int bizType, String title, String url, PayFlow.BuySucceedListener listener, String trace) {
        PayFlow.setBizType(bizType, listener);
        WebViewActivity.showWithTrace(activity, url, "recharge", title, trace);
    }

    /**
     * Starts the download of the TTS voice package at url, unpacked to files/tts/voice.dat; the
     * callback is told (path, message) on the main thread.
     */
    public StartResult downloadBdTtsGzip(Activity activity, String url, ReadApi.DownloadCallback callback) {
        if (url == null || url.length() == 0) {
            return new StartResult(0, "no url");
        }
        File target = new File(new File(activity.getFilesDir(), "tts"), "voice.dat");
        Request request = new Request.Builder().url(WebViewActivity.resolveUrl(url)).build();
        HttpEngine.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        post(callback, null, "http " + r.code());
                        return;
                    }
                    target.getParentFile().mkdirs();
                    try (InputStream in = new GZIPInputStream(r.body().byteStream()); OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                    post(callback, target.getAbsolutePath(), "");
                } catch (IOException e) {
                    target.delete();
                    post(callback, null, e.getMessage());
                }
            }
        });
        return new StartResult(1, "");
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void post(ReadApi.DownloadCallback callback, String path, String message) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(path, message));
        }
    }
}
