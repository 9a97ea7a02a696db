/*
 * Sends HTTP requests through the shared HttpEngine2 instance, using the application context taken
 * from AuthManager when the sender is built. Each send method first tells the listener the request
 * has started. It then rejects the request with an error code and onFinish when there is no
 * context or no active network. Otherwise it packs its arguments into an HttpRequest and passes it
 * to the engine with a callback that routes results back to the listener. GET and POST use
 * retrying callbacks that share this instance's retryAllowed flag. sendRequest uses a callback
 * that does not retry and returns the engine's response.
 */
package app.auth.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.pass.http.ReqPriority;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.auth.core.net.HttpCallbackBase;
import app.auth.core.net.HttpEngine2;
import app.auth.core.net.HttpRequest;
import app.auth.core.net.HttpResponse;
import app.auth.core.net.RequestBase;
import app.session.AuthManager;
import app.auth.util.AndroidUtils;

public class RequestSender {

    private HttpEngine2 httpEngine;

    private Context context;

    /**
     * Shared by every retrying request from this sender; the retry callbacks only clear it, so
     * after one retry, later failures on the same sender are reported without retrying.
     */
    private boolean retryAllowed = true;

    public RequestSender(){
        httpEngine = HttpEngine2.getInstance();
        context = AuthManager.getAppInfo().getContext();
    }

    /**
     * On rejection it calls both onFailure and onFinish before returning false, so callers only
     * need to return; -206 means no context and -203 means no active network, the same code used
     * for an unverified SSL peer.
     */
    private boolean checkEnvironment(RequestListener callback){
        if(context == null){
            callback.onFailure(null, -206, "SDK\u672a\u521d\u59cb\u5316");
            callback.onFinish();
            return false;
        }
        if(!AndroidUtils.isNetworkAvailable(context)){
            callback.onFailure(null, -203, "\u7f51\u7edc\u5f02\u5e38");
            callback.onFinish();
            return false;
        }

        return true;
    }

    public HttpResponse sendRequest(String url, ReqPriority priority, RequestBase options,
                                   HashMap<String, String> headers, List<HttpCookie> cookies, String content, int contentType, RequestListener callback)
    {
        // onStart is posted to the main looper rather than called inline, so it runs on the main
        // thread on a later pass of its message loop.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StartCallbackRunnable(this, callback));

        // At this point the listener has already received onFailure and onFinish, and the caller
        // gets null.
        if(!checkEnvironment(callback)){
            return null;
        }

        HttpRequest httpRequest = buildPrioritizedRequest(url, priority, options, headers, cookies, content, contentType);
        // Uses the non-retrying HttpCallback; the listener's cache flag becomes the base
        // callback's second constructor argument.
        HttpCallback httpCallback = new HttpCallback(this, Looper.getMainLooper(), callback.isCache(), callback);

        return httpEngine.get(context, httpRequest, httpCallback);


    }

    public HttpResponse sendRequestWithoutHeaders(String url, ReqPriority priority, RequestBase options
            , List<HttpCookie> cookies, String content, int contentType, RequestListener callback){
        return sendRequest(url, priority, options, null,
                     cookies, content, contentType, callback);
    }

    public void get(String url, RequestListener callback){
        this.getWithCookies(url, null, null, null, callback);
    }

    public void getWithOptions(String url, RequestOptions2 options, RequestListener callback){
        this.getWithCookies(url, options, null, null, callback);
    }

    public void getAsync(String url, RequestOptions2 options, HashMap<String, String> headers,
                         List<HttpCookie> cookies, String content, int contentType, RequestListener callback){

        // Called inline on the caller's thread, unlike in sendRequest; a retry calls it again for
        // the same listener.
        callback.onStart();

        if(!checkEnvironment(callback)){
            return ;
        }

        HttpRequest httpRequest = buildRequest(url, options, headers, cookies, content, contentType);
        // The callback stores every argument so that a failure can reissue this exact GET once.
        HttpCallbackBase httpCallback = new RefreshRetryCallback(this, Looper.getMainLooper(),
                callback.isCache(), callback, url, options, headers, cookies, content, contentType);

        httpEngine.get(context, httpRequest, httpCallback);


    }

    public void getWithCookies(String url, RequestOptions2 options, List<HttpCookie> cookies,
                               String content, RequestListener callback){
        // These convenience overloads pass null headers and content type 0; get and getWithOptions
        // also pass null cookies and body.
        this.getAsync(url, options, null, cookies, content, 0, callback);
    }

    public void post2(String url, RequestOptions2 options, RequestListener callback){
        this.postWithCookies(url, options, null, null, callback);
    }

    public void postWithCookies(String url, RequestOptions2 options, List<HttpCookie> cookies,
                                String content, RequestListener callback){
        this.postAsync(url, options, null, cookies, content, 0, callback);
    }

    public void postAsync(String url, RequestOptions2 options, HashMap<String, String> headers,
                          List<HttpCookie> cookies, String content, int contentType, RequestListener callback){

        callback.onStart();
        if(!checkEnvironment(callback)){
            return ;
        }

        HttpRequest httpRequest = buildRequest(url, options, headers, cookies, content, contentType);
        // On a first failure RetryCallback reissues this POST through postAsync; unlike the GET
        // callback, it has no HttpErrorException special case.
        HttpCallbackBase httpCallback = new RetryCallback(this, Looper.getMainLooper(),
                callback.isCache(), callback, url, options, headers, cookies, content, contentType);
        httpEngine.post(context, httpRequest, httpCallback);
    }



    /**
     * Copies the arguments into the request fields without checks, so null headers, cookies or
     * body reach the engine as null.
     */
    private HttpRequest buildRequest(String url, RequestOptions2 options, HashMap<String, String> headers,
                                     List<HttpCookie> cookies, String content, int contentType){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = url;
        httpRequest.options = options;
        httpRequest.headers = headers;
        httpRequest.cookies = cookies;
        httpRequest.body = content;
        httpRequest.requestType = contentType;
        return httpRequest;
    }

    /**
     * Same as buildRequest but accepts any RequestBase, because sendRequest's options are not
     * limited to RequestOptions2.
     */
    private HttpRequest buildRequestForType(String url, RequestBase options, HashMap<String, String> headers,
                                     List<HttpCookie> cookies, String content, int contentType){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = url;
        httpRequest.options = options;
        httpRequest.headers = headers;
        httpRequest.cookies = cookies;
        httpRequest.body = content;
        httpRequest.requestType = contentType;
        return httpRequest;
    }

    /**
     * Builds the plain request first, then adds the priority, which the other builders do not set.
     */
    private HttpRequest buildPrioritizedRequest(String url, ReqPriority priority, RequestBase options, HashMap<String, String> headers,
                                     List<HttpCookie> cookies, String content, int contentType){
        HttpRequest httpRequest = buildRequestForType(url, options, headers, cookies, content, contentType);
        httpRequest.priority = priority;
        return httpRequest;
    }

    /**
     * Reports a failed request: -203 for an unverified SSL peer, -201 otherwise.
     */
    public static void notifyFailure(RequestSender requestSender, RequestListener listener,
                                       Throwable throwable, String content) {
        requestSender.dispatchFailure(listener, throwable, content);
    }

    /**
     * Compares simple class names rather than using instanceof, so a subclass of
     * SSLPeerUnverifiedException still gets -201 while any class with that exact simple name gets
     * -203; the response content is passed as the message.
     */
    private void dispatchFailure(RequestListener listener, Throwable throwable, String content){
        int errCode = -201;
        if(throwable != null && SSLPeerUnverifiedException.class.getSimpleName()
                .equals(throwable.getClass().getSimpleName())){
            errCode = -203;
        }
        listener.onFailure(throwable, errCode, content);
    }

    public static boolean isRetryAllowed(RequestSender requestSender) {
        return requestSender.retryAllowed;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setRetryAllowed(RequestSender requestSender, boolean retryAllowed) {
        return requestSender.retryAllowed = retryAllowed;
    }
}
