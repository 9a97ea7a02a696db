package app.core.base.task.net;

import com.evveza.common.http.HttpEngine;
import com.google.gson.Gson;
import com.lrz.coroutine.flow.net.RequestException;

import java.io.IOException;
import java.util.Map;

import app.async.task.result.AsyncResult;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a request description into an AsyncResult: on execute() the request is sent on the
 * result's dispatcher (POST as a form by default, GET with method(0)) and the JSON answer is read
 * as the description's type. A failed call fails the result with the HTTP code (-1 when no answer).
 */
public final class RequestFactory {

    private static final Gson GSON = new Gson();

    private RequestFactory() {
    }

    public static <T> AsyncResult<T> request(AdReporter<T> reporter) {
        return new AsyncResult<>((result, dispatcher, method) -> dispatcher.execute(() -> {
            T value;
            try {
                value = send(reporter, method);
            } catch (RuntimeException e) {
                result.fail(e);
                return;
            }
            result.complete(value);
        }));
    }

    public static <T> AsyncResult<T> create(AdReporter<T> reporter) {
        return request(reporter);
    }

    static <T> T send(AdReporter<T> reporter, int method) {
        String url = HttpEngine.resolve(reporter.getUrl());
        Request.Builder request = new Request.Builder();
        if (method == 0) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new RequestException("bad url: " + url, -1);
            }
            HttpUrl.Builder b = parsed.newBuilder();
            for (Map.Entry<String, String> e : reporter.getParams().entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(b.build()).get();
        } else {
            request.url(url).post(HttpEngine.formBody(reporter.getParams()));
        }
        for (Map.Entry<String, String> e : reporter.getHeaders().entrySet()) {
            if (e.getValue() != null) {
                request.header(e.getKey(), e.getValue());
            }
        }
        try (Response response = HttpEngine.getInstance().getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new RequestException(response.message(), response.code());
            }
            String body = response.body() != null ? response.body().string() : "";
            return GSON.fromJson(body, reporter.getResponseType());
        } catch (IOException e) {
            RequestException re = new RequestException(String.valueOf(e.getMessage()), -1);
            re.initCause(e);
            throw re;
        } catch (com.google.gson.JsonParseException e) {
            RequestException re = new RequestException(String.valueOf(e.getMessage()), -2);
            re.initCause(e);
            throw re;
        }
    }
}
