/*
 * Stand-in for the app's backend (the real one can't be had): one small process on this machine
 * serving the contract the app expects (POST form calls, replies in the {result, time, data |
 * error} envelope). Its state lives in memory, seeded from stubserver/seed.json, and every reply
 * is computed from that state and the request.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int PORT = 18080;

    private static final Gson GSON = new Gson();

    /** What one route answers for one request. */
    interface Route {
        Object handle(Map<String, String> params) throws ApiError;
    }

    /** A refusal the app reads from error.code and error.message. */
    static class ApiError extends Exception {
        final int code;
        final int result;

        ApiError(int code, String message) {
            this(0, code, message);
        }

        ApiError(int result, int code, String message) {
            super(message);
            this.result = result;
            this.code = code;
        }
    }

    final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            state = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.put("/setting", params -> data("settings", state.get("settings")));
    }

    static Map<String, Object> data(Object... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return data;
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("time", System.currentTimeMillis() / 1000);
        int status = 200;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            reply.put("result", 0);
            reply.put("error", error(404, "Not found: " + path));
        } else {
            try {
                Map<String, String> params = parseForm(exchange);
                Object data;
                synchronized (this) {
                    data = route.handle(params);
                }
                reply.put("result", 1);
                reply.put("data", data);
            } catch (ApiError e) {
                reply.put("result", e.result);
                reply.put("error", error(e.code, e.getMessage()));
            }
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    /** Form fields of an urlencoded body and of the query string. */
    static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start();
        System.out.println("Stub server listening on http://localhost:" + PORT);
    }
}
