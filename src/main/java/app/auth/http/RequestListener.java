/*
 * Base listener whose hooks do nothing until overridden; the default onSuccess drops the headers
 * and passes status and content to onResult.
 */
package app.auth.http;

import android.os.Looper;

import java.util.HashMap;

public class RequestListener {

    /**
     * Only the boolean constructor sets this; the Looper and tag constructors ignore their
     * argument and leave it false.
     */
    public boolean cache;

    public RequestListener() {
    }

    public RequestListener(Looper looper) {
    }

    public RequestListener(String tag) {
    }

    public RequestListener(boolean isCache) {
        this.cache = isCache;
    }

    public void onSuccess(int statusCode, String content, HashMap<String, String> headers) {
        onResult(statusCode, content);
    }

    public void onStart(){

    }

    public void onFinish(){

    }

    public void onResult(int statusCode, String content){

    }

    public void onFailure(Throwable throwable, int errorCode, String message){

    }

    public boolean isCache() {
        return this.cache;
    }

}
