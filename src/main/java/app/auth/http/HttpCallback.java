/*
 * Adapts the HTTP engine's callbacks to a RequestListener for requests sent by
 * RequestSender.sendRequest, with no retry: failures go straight to RequestSender.notifyFailure,
 * and finishing is forwarded unchanged.
 */
package app.auth.http;

import android.os.Looper;

import java.util.HashMap;

import app.auth.core.net.HttpCallbackBase;

public class HttpCallback extends HttpCallbackBase {

    public final RequestSender owner;
    public final RequestListener listener;

    public HttpCallback(RequestSender requestSender, Looper looper, boolean async, RequestListener listener) {
        super(looper, async);
        this.owner = requestSender;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, String content, HashMap<String, String> headers) {
        // If the listener's own success handler throws, that exception becomes a failure report
        // with the same response content, so the listener then receives onFailure, normally with
        // -201.
        try {
            this.listener.onSuccess(statusCode, content, headers);
        } catch (Throwable throwable) {
            this.onFailure(throwable, content);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        RequestSender.notifyFailure(owner, listener, throwable, content);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        listener.onFinish();

    }
}
