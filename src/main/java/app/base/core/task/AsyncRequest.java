package app.base.core.task;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import app.async.task.result.AsyncResult;

/**
 * One form request to the app's server that the dialogs start when they need their data: built
 * with its URL and params, sent by {@link #enqueue} (the listener gets the server's answer) or,
 * as an {@link AsyncResult}, by execute(): then the answer's data (its JSON text) is the value,
 * and a code other than 0 fails it. {@link #cancel} stops it while it is under way (its URL is
 * its cancel tag). A request can also stand for another result: its value is that result's.
 */
public class AsyncRequest<T> extends AsyncResult<T> {
    private static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, String> params;

    public AsyncRequest(String url, Map<String, String> params) {
        this(new Send<>(), url, params);
    }

    /** Executed, runs the given result and takes its value (or its failure). */
    public AsyncRequest(AsyncResult<T> from) {
        super((result, dispatcher, method) -> {
            from.subscribe(result::complete).error(result::fail).execute();
            return null;
        });
        this.url = "";
        this.params = new HashMap<>();
    }

    private AsyncRequest(Send<T> send, String url, Map<String, String> params) {
        super(send);
        send.request = this;
        this.url = url;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public AsyncRequest<T> addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public AsyncRequest<T> enqueue(ApiListener listener) {
        ApiEngine.postFormASyncWithTag(url, url, params, listener, true);
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (!url.isEmpty()) {
            HttpEngine.getInstance().cancel(url);
        }
    }

    @SuppressWarnings("unchecked")
    private T read(Object data) {
        if (data == null) {
            return null;
        }
        return (T) (data instanceof String ? data : GSON.toJson(data));
    }

    /** Sends the request when the result is executed and hands the answer to the result. */
    private static final class Send<T> implements Source<T> {
        private AsyncRequest<T> request;

        @Override
        public Future<?> start(AsyncResult<T> result, Dispatcher dispatcher, int method) {
            request.enqueue(new ApiListener() {
                @Override
                public void onResponse(ApiResponse response) {
                    if (response.getCode() != 0) {
                        result.fail(new RequestException(String.valueOf(response.getMsg()), response.getCode()));
                        return;
                    }
                    T value;
                    try {
                        value = request.read(response.getData());
                    } catch (RuntimeException e) {
                        result.fail(e);
                        return;
                    }
                    result.complete(value);
                }

                @Override
                public void onFailure(int code, String message) {
                    result.fail(new RequestException(String.valueOf(message), code));
                }
            });
            return null;
        }
    }
}
