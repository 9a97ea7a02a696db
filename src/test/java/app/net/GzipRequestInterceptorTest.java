package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

public class GzipRequestInterceptorTest {

    /** Sends the request through the gzip interceptor and returns what would go on the wire. */
    private static Request send(Request request) throws IOException {
        AtomicReference<Request> seen = new AtomicReference<>();
        Interceptor wire = chain -> {
            seen.set(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        };
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(wire)
                .build();
        client.newCall(request).execute().close();
        return seen.get();
    }

    @Test
    public void formBodyIsSentGzippedAndSaysSo() throws IOException {
        FormBody form = new FormBody.Builder().add("bookId", "42").add("name", "书").build();
        Request sent = send(new Request.Builder().url("http://127.0.0.1/app/log").post(form).build());

        assertEquals("gzip", sent.header("Content-Encoding"));
        assertEquals(form.contentType(), sent.body().contentType());
        Buffer wire = new Buffer();
        sent.body().writeTo(wire);
        String unzipped = Okio.buffer(new GzipSource(wire)).readUtf8();
        Buffer plain = new Buffer();
        form.writeTo(plain);
        assertEquals(plain.readUtf8(), unzipped);
    }

    @Test
    public void requestsWithoutBodyOrAlreadyEncodedPassUnchanged() throws IOException {
        Request get = send(new Request.Builder().url("http://127.0.0.1/app/conf").build());
        assertNull(get.header("Content-Encoding"));

        FormBody form = new FormBody.Builder().add("a", "1").build();
        Request encoded = send(new Request.Builder().url("http://127.0.0.1/app/log")
                .header("Content-Encoding", "identity").post(form).build());
        assertEquals("identity", encoded.header("Content-Encoding"));
        Buffer wire = new Buffer();
        encoded.body().writeTo(wire);
        assertEquals("a=1", wire.readUtf8());
    }
}
