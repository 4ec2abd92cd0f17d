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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    final Map<String, Route> routes = new HashMap<>();
    /** Access token -> engineer id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** Phone number -> the last code sent to it by SMS. */
    private final Map<String, String> sms = new HashMap<>();
    /** Uploaded images by id. */
    final Map<Integer, byte[]> images = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private HttpServer http;
    final Supporters supporters;
    private final Money money;
    private final Chat chat;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            state = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.put("/setting", params -> data("settings", state.get("settings")));
        Accounts.register(this);
        Quotations.register(this, Issues.register(this));
        Content.register(this);
        supporters = Supporters.register(this);
        money = Money.register(this);
        Warehouse.register(this);
        chat = new Chat(this);
    }

    /** The last code texted to a phone: the SMS gateway's stand-in, read by tests. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** The invite code of whoever invited an account, as the server recorded it; read by tests. */
    public synchronized String invitedBy(String username) {
        for (JsonElement element : list("engineers")) {
            JsonObject engineer = element.getAsJsonObject();
            if (username.equals(engineer.get("username").getAsString()) && engineer.has("invited_by")) {
                return byId("engineers", engineer.get("invited_by").getAsInt()).get("invite_code").getAsString();
            }
        }
        return null;
    }

    /** The feedback the server received, as "title: content" lines; read by tests. */
    public synchronized java.util.List<String> feedbacks() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (JsonElement element : list("feedbacks")) {
            JsonObject feedback = element.getAsJsonObject();
            lines.add(feedback.get("title").getAsString() + ": " + feedback.get("content").getAsString());
        }
        return lines;
    }

    /** A field of a request as JSON text, e.g. "status" or "user_rate"; read by tests. */
    public synchronized String issueField(int issueId, String key) {
        JsonElement value = byId("issues", issueId).get(key);
        return value == null ? null : value.toString();
    }

    /** Changes a number field of a request, e.g. "require_confirm_quotation"; for tests of states no seed request holds. */
    public synchronized void issueField(int issueId, String key, long value) {
        byId("issues", issueId).addProperty(key, value);
    }

    /** The quantity of an item of a stored quotation, 0 when it holds none; read by tests. */
    public synchronized int quotationQuantity(int quotationId, String itemName) {
        JsonObject items = byId("quotations", quotationId).getAsJsonObject("items");
        for (String list : new String[]{"quotation_items", "troubles", "warehouse_items"}) {
            for (JsonElement element : items.getAsJsonArray(list)) {
                if (element.getAsJsonObject().get("name").getAsString().equals(itemName)) {
                    return element.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        return 0;
    }

    /** Changes one of the settings the server hands out; for tests of the limits they set. */
    public synchronized void setting(String key, String value) {
        state.getAsJsonObject("settings").addProperty(key, value);
    }

    /** Lets the billing stand-in take payments; only tests call this, a run never does. */
    public synchronized void billingPays(boolean paid) {
        money.paid = paid;
    }

    /** An engineer's wallet balance as the server holds it; read by tests. */
    public synchronized long balance(int engineerId) {
        return byId("engineers", engineerId).get("revenue_balance").getAsLong();
    }

    /** A field of an engineer as JSON text, e.g. "location"; read by tests. */
    public synchronized String engineerField(int engineerId, String key) {
        JsonElement value = byId("engineers", engineerId).get(key);
        return value == null ? null : value.toString();
    }

    /** How many of a product an engineer's warehouse holds; read by tests. */
    public synchronized int stock(int engineerId, int productId) {
        for (JsonElement element : list("warehouse")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("engineer_id").getAsInt() == engineerId && line.get("product_id").getAsInt() == productId) {
                return line.get("quantity").getAsInt();
            }
        }
        return 0;
    }

    /** Whether a notification was marked read; read by tests. */
    public synchronized boolean isRead(int notificationId) {
        return byId("notifications", notificationId).get("is_read").getAsInt() == 1;
    }

    /** Texts a fresh code to a phone: printed to the log, as the SMS gateway would send it. */
    String sendSms(String phone, String what) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(phone, code);
        System.out.println("[SMS to " + phone + "] " + what + ": " + code);
        return code;
    }

    /** An uploaded image as the app's Image model reads it. */
    JsonObject imageJson(int id) {
        String url = "http://localhost:" + PORT + "/images/" + id;
        JsonObject image = new JsonObject();
        image.addProperty("id", id);
        image.addProperty("relative_url", url);
        image.addProperty("small_url", url);
        image.addProperty("medium_url", url);
        return image;
    }

    String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    JsonObject byId(String list, int id) {
        for (JsonElement element : list(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    int nextId(String list) {
        int max = 0;
        for (JsonElement element : list(list)) max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** The engineer whose access token the call carries; else the token error the app logs out on. */
    JsonObject engineer(Map<String, String> params) throws ApiError {
        Integer id = sessions.get(params.get("access_token"));
        JsonObject engineer = id == null ? null : byId("engineers", id);
        if (engineer == null) throw new ApiError(401, 401, "Phiên đăng nhập đã hết hạn");
        return engineer;
    }

    /** An engineer as the app sees it: everything but the password. */
    static JsonObject publicEngineer(JsonObject engineer) {
        JsonObject copy = engineer.deepCopy();
        copy.remove("password");
        return copy;
    }

    static String required(Map<String, String> params, String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) throw new ApiError(422, "Thiếu " + name);
        return value.trim();
    }

    static int intParam(Map<String, String> params, String name) throws ApiError {
        try {
            return Integer.parseInt(required(params, name));
        } catch (NumberFormatException e) {
            throw new ApiError(422, name + " không hợp lệ");
        }
    }

    static long longParam(Map<String, String> params, String name) throws ApiError {
        try {
            return Long.parseLong(required(params, name));
        } catch (NumberFormatException e) {
            throw new ApiError(422, name + " không hợp lệ");
        }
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
        chat.start();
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
        if (path.startsWith("/images/")) {
            serveImage(exchange, path);
            return;
        }
        if (path.startsWith("/payment")) {
            money.servePage(exchange, path);
            return;
        }
        if (path.startsWith("/pages/")) {
            serveInfoPage(exchange, path.substring("/pages/".length()));
            return;
        }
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

    private void serveImage(HttpExchange exchange, String path) throws IOException {
        byte[] image;
        synchronized (this) {
            image = images.get(Integer.valueOf(path.substring("/images/".length())));
        }
        exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (image != null) out.write(image);
        }
    }

    /** An info page that the settings link to, its title and text held in the seed. */
    private void serveInfoPage(HttpExchange exchange, String name) throws IOException {
        String html = null;
        synchronized (this) {
            for (JsonElement element : list("pages")) {
                JsonObject page = element.getAsJsonObject();
                if (page.get("slug").getAsString().equals(name)) {
                    html = "<h1>" + page.get("title").getAsString() + "</h1><p>" + page.get("text").getAsString() + "</p>";
                }
            }
        }
        sendPage(exchange, html, null);
    }

    /** Answers an HTML page with this body, a redirect when there is a location, or 404 when neither. */
    static void sendPage(HttpExchange exchange, String html, String location) throws IOException {
        readAll(exchange.getRequestBody());
        byte[] body = html == null ? new byte[0]
                : ("<!DOCTYPE html><html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (location != null) exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(location != null ? 303 : html == null ? 404 : 200, body.length == 0 ? -1 : body.length);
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

    /**
     * Form fields of the query string and of an urlencoded or multipart body. A multipart file
     * part is kept under its name as ISO-8859-1 text, byte for byte.
     */
    static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headerEnd + 4, part.length() - 2);
                boolean file = part.substring(0, headerEnd).contains("filename=");
                params.put(name, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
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
        System.out.println("Stub server listening on http://localhost:" + PORT + ", chat on http://localhost:" + Chat.PORT);
    }
}
