/*
 * Handles responses for POST requests from RequestSender.postAsync and keeps all of the request's
 * arguments so that one failure can be retried. On failure it checks the sender's shared
 * retryAllowed flag. If the flag is set, it clears it and reissues the same POST with the same
 * listener. Otherwise it reports the failure through notifyFailure.
 */
package app.auth.http;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import app.auth.core.net.HttpCallbackBase;

public class RetryCallback extends HttpCallbackBase {

    public final RequestSender owner;
    public final RequestListener listener;
    public final String url;
    public final RequestOptions2 requestOptions;
    public final HashMap headers;
    public final List cookies;
    public final String body;
    public final int requestType;

    public RetryCallback(RequestSender requestSender, Looper looper, boolean async, RequestListener listener,
                                String url, RequestOptions2 requestOptions, HashMap headers, List cookies, String body, int requestType) {
        super(looper, async);
        this.owner = requestSender;
        this.listener = listener;
        this.url = url;
        this.requestOptions = requestOptions;
        this.headers = headers;
        this.cookies = cookies;
        this.body = body;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(int statusCode, String content, HashMap<String, String> headers) {
        // Exceptions thrown by the listener propagate from here, unlike in HttpCallback, which
        // turns them into a failure report.
        this.listener.onSuccess(statusCode, content, headers);
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        if(!RequestSender.isRetryAllowed(owner)){
            RequestSender.notifyFailure(owner, listener, throwable, content);
            return ;
        }

        RequestSender.setRetryAllowed(owner,false);
        // The reissued POST calls the listener's onStart again and checks context and network
        // again before sending.
        owner.postAsync(url, this.requestOptions, headers, cookies, body, requestType, listener);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        listener.onFinish();

    }
}
