/*
 * Compresses outgoing request bodies with gzip by swapping in a GzipRequestBody and setting
 * Content-Encoding, keeping the original method.
 */
package app.net;

import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GzipRequestInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a body, or already carrying a Content-Encoding, go out unchanged, so no
        // body is encoded twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        try {
            Request.Builder builder = request.newBuilder();
            String method = request.method();
            RequestBody body = request.body();
            return chain.proceed(builder.header("Content-Encoding", "gzip").method(method, new GzipRequestBody(body)).build());
        } catch (Exception e) {
            LogUtils.d("GzipRequestInterceptor", "gzip error: " + e.getMessage());
            return chain.proceed(request);
        }
    }
}
