package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * STAND-IN for the app's own server (book store, shelf, chapters, user, tasks, sign-in days,
 * config, search), which cannot be had. A small HTTP server (the JDK's com.sun.net.httpserver) on
 * this machine that answers the app's clients (com.evveza.adreader.service.api.*, app.api.*,
 * app.benefit.api.* and the other requests sent to the base URL setting, the system property
 * "evveza.server.base" / ActionUrl.setBaseUrl). Every answer is computed from the request, the
 * data file (stubs/server/data/books.json: a few made-up books with short chapters, categories,
 * ranks, prizes) and what each user did before (kept in memory): see {@link StoreRoutes} and
 * {@link UserRoutes}; {@link AdRoutes} is the PTG ad server and keeps the ad reports. Answers
 * are the clients' envelope {"code": 0, "msg": "ok", "data": ...}; a business error has another
 * code; an unknown path answers HTTP 404. Pay and VIP: every user is unpaid, and VIP only for the
 * minutes that rewards gave. Crash reports that the app's crash SDK uploads are kept
 * ({@link #crashReports()}).
 *
 * Start: {@code StubServer.start(0)} (a free port) and point the app at {@link #baseUrl()}, or run
 * {@code main} with the port as argument.
 */
public final class StubServer {

    /** A business error: answered as {"code": code, "msg": message}. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as it is (not in the envelope), with an HTTP status. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its path, the query and form parameters, the caller's address and the body's text. */
    static final class Call {
        final String path;
        final Map<String, String> params;
        final String remoteAddress;
        final String body;

        Call(String path, Map<String, String> params, String remoteAddress, String body) {
            this.path = path;
            this.params = params;
            this.remoteAddress = remoteAddress;
            this.body = body;
        }

        String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int integer(String name, int fallback) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer sent only after a while, as over a slow network; the other requests go on meanwhile. */
    static final class Late {
        final long millis;
        final Object data;

        Late(long millis, Object data) {
            this.millis = millis;
            this.data = data;
        }
    }

    interface Route {
        Object answer(Call call) throws ApiError;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final String baseUrl;
    /** The crash reports the app's crash SDK sent (form field "body": the report's JSON), kept in order. */
    private final List<String> crashReports = new CopyOnWriteArrayList<>();
    private final AdRoutes adRoutes = new AdRoutes();

    private StubServer(HttpServer server, ExecutorService executor, Library library) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Accounts accounts = new Accounts();
        new StoreRoutes(library).register(routes);
        new UserRoutes(library, accounts, baseUrl).register(routes);
        routes.put("/monitor/collect/c/crash", call -> {
            crashReports.add(call.str("body"));
            return null;
        });
        adRoutes.register(routes);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 and the given port (0: a free one), reading the data file
     * (system property "evveza.stub.data", else stubs/server/data/books.json below the working
     * folder).
     */
    public static StubServer start(int port) {
        try {
            Library library = Library.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            http.setExecutor(executor);
            StubServer stub = new StubServer(http, executor, library);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    /** The address to set as the app's base URL (ActionUrl.setBaseUrl), e.g. http://127.0.0.1:8080. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The crash reports received so far. */
    public List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    /** The ad report records the app posted to /api/ad/report/{type}, oldest first (see {@link AdRoutes}). */
    public synchronized List<JsonObject> reports(String type) {
        return adRoutes.reports(type);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("stub server at " + stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readBody(exchange);
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Call call = new Call(path, params, exchange.getRemoteAddress().getAddress().getHostAddress(),
                    new String(body, StandardCharsets.UTF_8));
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "application/json", envelope(404, "unknown path " + path, null));
                return;
            }
            Object data;
            synchronized (this) {
                data = route.answer(call);
            }
            if (data instanceof Late) {
                try {
                    Thread.sleep(((Late) data).millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                data = ((Late) data).data;
            }
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                send(exchange, raw.status, raw.contentType, raw.body);
            } else {
                send(exchange, 200, "application/json", envelope(0, "ok", data));
            }
        } catch (ApiError e) {
            send(exchange, 200, "application/json", envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", envelope(500, String.valueOf(e), null));
        }
    }

    static String envelope(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return GSON.toJson(answer);
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object of the given name/value pairs, in order. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
