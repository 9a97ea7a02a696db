/*
 * RequestBody wrapper that passes content length and content type through to a wrapped body; its
 * writeTo writes nothing to the sink.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.request.MyRequestBody$Listener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody delegate;
    public MyRequestBody$Listener listener;

    public ProgressRequestBody(RequestBody requestBody, RequestProgressListener progressListener) {
        this.delegate = requestBody;
    }

    @Override
    public final long contentLength() {
        // An IOException from the wrapped body is printed and turned into -1, which OkHttp treats
        // as an unknown length.
        try {
            return this.delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
    }
}
