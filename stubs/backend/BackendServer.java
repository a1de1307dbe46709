package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the store's backend (the real one can't be had here). A small JDK-only HTTP server
 * on 127.0.0.1 that answers every endpoint the app's Retrofit interface (net.ellazo.ApiService)
 * calls, written from the app's callers and models. All state lives in {@link BackendStore}, starts
 * from a data file and changes with each request. Licence endpoints always refuse; subscription
 * and purchase status answer unpaid.
 *
 * Start: {@code java -cp <classes>:<gson.jar> backend.BackendServer [--port 8080] [--data file]}.
 * In tests: {@code BackendServer.start(0, dataFile)}, then point the app at {@link #baseUrl()}
 * (system property {@code ebook.api.url}, read by EbookApiType and MaxApiProvider).
 *
 * Starting data (see sample-data.json): deviceLimit, chunkSize, accounts[] (userId, password,
 * custKey, snsToken, devices, purchases in the purchase-list item form with optional bundle/rent
 * (rent dates in the app's form, e.g. "2026-12-17T12:00:00+0900"),
 * bundles, categories, notices, readings), freeBooks, maxItems (store items with tags, overview,
 * authors, categories), maintenance, appVersion, bookshelfCovers, ttsModels (name to file) and
 * files (name to text content, served under /files/).
 */
public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    final BackendStore store;

    private BackendServer(HttpServer server, BackendStore store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. dataFile may be null for an empty store. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        JsonObject data = dataFile == null ? new JsonObject()
                : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        return start(port, data);
    }

    public static BackendServer start(int port, JsonObject data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer result = new BackendServer(http,
                new BackendStore(data, () -> "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        http.createContext("/", result::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return result;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendStore store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) data = args[i + 1];
        }
        BackendServer backend = start(port, data);
        System.out.println("backend stand-in listening on " + backend.baseUrl());
    }

    // ---- request handling ----

    /** One request as the store sees it. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final byte[] body;
        final String authorization;
        final String contentType;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                byte[] body, String authorization, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.authorization = authorization;
            this.contentType = contentType;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The body as a JSON object. A "key=value&..." body is read as an object of strings; any
         * other non-object body gives an empty object.
         */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException e) {
                // not JSON; tried as a query string below
            }
            JsonObject fields = new JsonObject();
            if (text().contains("=")) {
                for (Map.Entry<String, String> f : parseQuery(text().trim()).entrySet()) fields.addProperty(f.getKey(), f.getValue());
            }
            return fields;
        }
    }

    /** A reply: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseQuery(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            Request request = new Request(ex.getRequestMethod(), path, parseQuery(rawQuery), form, body,
                    ex.getRequestHeaders().getFirst("Authorization"), contentType);
            reply = store.dispatch(request);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("resultCode", -1);
            error.addProperty("resultMessage", String.valueOf(e));
            reply = Reply.json(500, error);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
