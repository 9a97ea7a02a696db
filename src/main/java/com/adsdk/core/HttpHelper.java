package com.adsdk.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the SDK's HTTP requests on its IO threads. The result goes to the callback on that
 * thread.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    public static void get(String url, RequestCallback callback) {
        send(new HttpRequest(url, "GET", null), callback);
    }

    public static void post(String url, String body, RequestCallback callback) {
        send(new HttpRequest(url, "POST", body), callback);
    }

    private static void send(final HttpRequest request, final RequestCallback callback) {
        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                if (callback != null && callback.beforeRequest(request)) {
                    return;
                }
                String result;
                int code;
                try {
                    result = execute(request);
                    code = 1;
                } catch (IOException e) {
                    result = String.valueOf(e.getMessage());
                    code = 0;
                }
                if (callback != null) {
                    callback.onResult(request, code, result);
                }
            }
        });
    }

    /**
     * Sends the request on this thread and gives the body of a 2xx answer.
     *
     * @throws IOException on a network error or an answer other than 2xx
     */
    public static String execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(request.timeout);
            connection.setReadTimeout(request.timeout);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (!"Content-Length".equalsIgnoreCase(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.body != null) {
                byte[] bytes = request.body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("http " + status + " " + request.url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
