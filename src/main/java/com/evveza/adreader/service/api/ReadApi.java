package com.evveza.adreader.service.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import app.ad.core.AppContext;
import app.ad.reader.page.local.task.ReadTimeTaskBean2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The reader's server calls: the user's read config and tasks, the read-time task state,
 * first-login coins, chapter-end tasks, the listening gift and font downloads.
 */
public class ReadApi {

    private static final ReadApi INSTANCE = new ReadApi();

    private volatile ReadTaskBean taskReadAge;

    public static ReadApi instance() {
        return INSTANCE;
    }

    /** Told the downloaded file's path (null on failure) and a message. */
    public interface DownloadCallback {
        void onResult(String path, String message);
    }

    public void getUserReadTaskConfig(Context context, ApiListener listener) {
        ApiEngine.postPath("/read/task/config", new HashMap<>(), listener);
    }

    /** Answers (code, the {@link UserReadCfg} of the book, or null). */
    public void getUserReadConfig(Context context, int bookId, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        ApiEngine.postPath("/read/config", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                UserReadCfg cfg = response.getCode() == 0 ? ApiEngine.convert(response.getData(), UserReadCfg.class) : null;
                if (callback != null) {
                    callback.onResult(cfg == null ? -1 : 0, cfg);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onResult(code, null);
                }
            }
        });
    }

    /** The coins granted on the first login (data: the coin count). */
    public void getFirstLoginInfo(ApiListener listener) {
        ApiEngine.postPath("/user/first/login", new HashMap<>(), listener);
    }

    /** Reloads the read-time task; then runs done (on the main thread), whatever the answer. */
    public void getTaskReadAge(Runnable done) {
        ApiEngine.postPath("/read/task/age", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    taskReadAge = ApiEngine.convert(response.getData(), ReadTaskBean.class);
                    // The reading page's read-time insert page (ReadTimeScreenAd) reads its tiers there.
                    AppContext.setReadTimeConfig(ApiEngine.convert(response.getData(), ReadTimeTaskBean2.class));
                }
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /** The read-time task as last loaded, or null. */
    public ReadTaskBean getTaskReadAge() {
        return taskReadAge;
    }

    /** The extra reward of a read-time task level. */
    public void getTaskReadExtr(int actId, int levelId, int type, int extra, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", String.valueOf(actId));
        params.put("levelId", String.valueOf(levelId));
        params.put("type", String.valueOf(type));
        params.put("extra", String.valueOf(extra));
        ApiEngine.postPath("/read/task/extra", params, listener);
    }

    public void getChapterEndTaskConfig(Context context, int bookId, String oldBookIds, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("oldBookIds", oldBookIds);
        ApiEngine.postPath("/read/chapter/end/task", params, listener);
    }

    /** Asks the server for the listening-time gift of new readers. */
    public void sendTTs(Context context) {
        ApiEngine.postPath("/read/tts/gift", new HashMap<>(), null);
    }

    /**
     * Downloads the gzip font at url (from the configured server) and unpacks it to
     * files/fonts/{fontId}.ttf; the callback is called on the main thread.
     */
    public void downloadFontGzip(Context context, String url, int fontId, DownloadCallback callback) {
        File target = new File(new File(context.getFilesDir(), "fonts"), fontId + ".ttf");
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
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    post(callback, target.getAbsolutePath(), "");
                } catch (Exception e) {
                    target.delete();
                    post(callback, null, e.getMessage());
                }
            }
        });
    }

    private static void post(DownloadCallback callback, String path, String message) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(path, message));
        }
    }
}
