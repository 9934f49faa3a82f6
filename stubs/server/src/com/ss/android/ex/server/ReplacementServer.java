// Replacement for the service's HTTP API (its hosts cannot be reached): a small working server on
// 127.0.0.1 built on the JDK's HttpServer. It keeps the service's data in memory (ServerState, seeded
// from seed.json beside it) and answers each endpoint the app calls in the envelope the app parses,
// {"err_no":0,"err_tips":"","data":{...},"ts":<ms>}; errors come as HTTP 200 with err_no != 0.
// start() points the app at it by setting the system property ex.network.debug_host, which
// NetworkDebug/RetrofitProvider read; stop() clears it.
package com.ss.android.ex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReplacementServer {
    /** The system property NetworkDebug reads the debug host from. */
    public static final String DEBUG_HOST_PROPERTY = "ex.network.debug_host";

    /** One endpoint: computes the data part of the answer, or throws ApiError. */
    interface Handler {
        Object handle(Request request) throws ApiError;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ReplacementServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final ServerState state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Integer> hits = Collections.synchronizedMap(new LinkedHashMap<>());

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new ServerState(baseUrl);
        UserRoutes.register(this, state);
        ClassRoutes.register(this, state);
        ShopRoutes.register(this, state);
        MediaRoutes.register(this, state);
        WebRoutes.register(this, state);
        RoomRoutes.register(this, state);
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "replacement-server-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server on a free port (once per JVM; later calls return the running one) and
     * points the app's debug host at it. Returns the base URL, e.g. "http://127.0.0.1:41234".
     */
    public static synchronized String start() {
        return start(0);
    }

    /** As start(), on the given port (0 = a free one). */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new ReplacementServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("replacement server did not start", e);
            }
        }
        System.setProperty(DEBUG_HOST_PROPERTY, running.baseUrl);
        return running.baseUrl;
    }

    /** Stops the server and clears the debug host. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
        System.clearProperty(DEBUG_HOST_PROPERTY);
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** The base URL of the running server, or null. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    /** The running server's data (for tests to look at, or to set up a case). */
    public static synchronized ServerState state() {
        if (running == null) {
            throw new IllegalStateException("replacement server not started");
        }
        return running.state;
    }

    /** Puts the data back to the seed. */
    public static synchronized void reset() {
        if (running != null) {
            running.state.reset();
            running.hits.clear();
        }
    }

    /** How many requests reached "METHOD /path/" since start or reset. */
    public static synchronized int hits(String methodAndPath) {
        if (running == null) {
            return 0;
        }
        Integer n = running.hits.get(methodAndPath);
        return n == null ? 0 : n;
    }

    /** "METHOD /path/" -> requests, since start or reset (for the start command to print). */
    public static synchronized String hitsSummary() {
        return running == null ? "" : running.hits.toString();
    }

    /** Runs the server on its own: java ... ReplacementServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("replacement server: " + start(port));
        Thread.currentThread().join();
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The HTTP server itself, for routes that answer other than JSON (the classroom's slide page). */
    HttpServer httpServer() {
        return http;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            String key = method + " " + (path.endsWith("/") || path.contains(".") ? path : path + "/");
            hits.merge(key, 1, Integer::sum);

            if (path.startsWith("/static/")) {
                MediaRoutes.serveStatic(exchange, state, path);
                return;
            }
            Handler handler = routes.get(key);
            if (handler == null && "HEAD".equals(method)) {
                handler = routes.get("GET " + key.substring(5));
            }
            if (handler == null) {
                JsonObject envelope = envelope(404, "no such endpoint: " + key, JsonNull.INSTANCE);
                send(exchange, 404, GSON.toJson(envelope));
                return;
            }
            Object answer;
            synchronized (state) {
                try {
                    if (!state.sessionValid && isUserPath(path)) {
                        throw new ApiError(ApiError.SESSION_EXPIRED, "登录已过期，请重新登录");
                    }
                    answer = handler.handle(request);
                } catch (ApiError error) {
                    send(exchange, 200, GSON.toJson(envelope(error.code, error.getMessage(), JsonNull.INSTANCE)));
                    return;
                }
            }
            if (answer instanceof Raw) {
                send(exchange, 200, GSON.toJson(((Raw) answer).body));
                return;
            }
            JsonElement data = answer instanceof JsonElement ? (JsonElement) answer : GSON.toJsonTree(answer);
            send(exchange, 200, GSON.toJson(envelope(0, "", data)));
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(envelope(500, "server error: " + e, JsonNull.INSTANCE)));
        } finally {
            exchange.close();
        }
    }

    /** Calls made for the signed-in parent (the ones a lost session refuses). */
    private static boolean isUserPath(String path) {
        return path.startsWith("/api/parent/") || path.startsWith("/exkid/parent/") || path.startsWith("/api/market/");
    }

    /** An answer sent as it is, without the envelope (endpoints of other services). */
    static final class Raw {
        final JsonElement body;

        Raw(JsonElement body) {
            this.body = body;
        }
    }

    private static JsonObject envelope(int errNo, String tips, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("err_no", errNo);
        envelope.addProperty("err_tips", tips == null ? "" : tips);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        envelope.addProperty("ts", System.currentTimeMillis());
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
