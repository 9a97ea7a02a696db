/*
 * Wraps a request body so its bytes are gzip-compressed as OkHttp writes them, while keeping the
 * wrapped body's content type.
 */
package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {

    public final RequestBody body;

    public GzipRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public final MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public final long contentLength() {
        // The compressed size is not known until the body has been written, so -1 tells OkHttp the
        // length is unknown.
        return -1L;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        BufferedSink bufferedSink2 = Okio.buffer(new GzipSink(bufferedSink));
        this.body.writeTo(bufferedSink2);
        // Closing finishes the gzip stream by writing its trailer after the wrapped body's bytes.
        bufferedSink2.close();
    }
}
