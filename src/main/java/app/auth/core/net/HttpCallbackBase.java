package app.auth.core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * The outcome of an auth request, told on the given looper's thread: onStart, then onSuccess or
 * onFailure, then onFinish. (async: whether the caller keeps the answer, as the request asked.)
 */
public abstract class HttpCallbackBase {

    private final Handler handler;
    private final boolean async;

    public HttpCallbackBase(Looper looper, boolean async) {
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    public abstract void onSuccess(int statusCode, String content, HashMap<String, String> headers);

    public abstract void onFailure(Throwable throwable, String content);

    public abstract void onStart();

    public abstract void onFinish();

    void postStart() {
        handler.post(this::onStart);
    }

    void postSuccess(int statusCode, String content, HashMap<String, String> headers) {
        handler.post(() -> {
            onSuccess(statusCode, content, headers);
            onFinish();
        });
    }

    void postFailure(Throwable throwable, String content) {
        handler.post(() -> {
            onFailure(throwable, content);
            onFinish();
        });
    }
}
