/*
 * Handles responses for GET requests from RequestSender.getAsync and keeps every argument of the
 * original request so that one failure can be retried. The retry depends on the sender's shared
 * retryAllowed flag. While the flag is true, the first failure clears it and reissues the same
 * request through getAsync with the same listener. Any later failure, or one for which retry was
 * switched off, is reported through notifyFailure.
 */
package app.auth.http;

import android.os.Looper;

import com.baidu.pass.http.HttpErrorException;

import java.util.HashMap;
import java.util.List;

import app.auth.core.net.HttpCallbackBase;

public class RefreshRetryCallback extends HttpCallbackBase {

    public final RequestSender owner;
    public final RequestListener listener;
    public final String url;
    public final RequestOptions2 requestOptions;
    public final HashMap headers;
    public final List cookies;
    public final String body;
    public final int requestType;

    public RefreshRetryCallback(RequestSender requestSender, Looper looper, boolean async, RequestListener listener,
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
        this.listener.onSuccess(statusCode, content, headers);
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        // An HttpErrorException whose a equals 304 clears the flag first, so that failure is
        // reported at once and not retried.
        if(throwable instanceof HttpErrorException ){
            if(((HttpErrorException)throwable).a == 304){
                RequestSender.setRetryAllowed(owner,false);
            }
        }
        if(!RequestSender.isRetryAllowed(owner)){
            RequestSender.notifyFailure(owner, listener, throwable, content);
            return ;
        }

        RequestSender.setRetryAllowed(owner,false);
        // The reissue goes through getAsync again, so the listener sees onStart a second time and
        // the context and network checks run again.
        owner.getAsync(url, this.requestOptions, headers, cookies, body, requestType, listener);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        listener.onFinish();

    }
}
