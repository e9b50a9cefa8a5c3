// Stands in for the servers the app calls and that cannot be had here: the API hosts
// api.maps.example (/v1/...), apiadmin.maps.example and apiaccount.maps.example (/api/v1/...),
// the routing host route.navapp.example (/directions/v5/...) and the update download. One HTTP
// server on a free loopback port answers them all; the app's base-URL setting replaces only
// scheme, host and port, so requests are told apart by path alone. Answers are computed from
// places.json and settings.json beside this file and from what the request sends.
package ir.norsaria.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Tests call {@link #start()}, point the app at {@link #baseUrl()}, and use the hooks
 * ({@link #setConfig(String)}, {@link #lastCode(String)}, {@link #captchaText(String)},
 * {@link #comments(long)}, {@link #images(long)}, ...) to steer and read the stand-in.
 */
public final class ApiServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject settings;
    private final Places places;
    private final Accounts accounts;
    private volatile JsonObject config;
    private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        settings = readJson("settings.json");
        accounts = new Accounts(settings);
        places = new Places(readJson("places.json"), accounts);
        setConfig(settings.get("config").getAsString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on a free loopback port. */
    public static ApiServer start() {
        return start(0);
    }

    /** Starts the stand-in on the given loopback port (0: a free one). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers configFieldApp/app with the config of that name in settings.json: "no update", "update", "forced update". */
    public void setConfig(String name) {
        JsonObject named = settings.getAsJsonObject("configs").getAsJsonObject(name);
        if (named == null)
            throw new IllegalArgumentException("no config named " + name + " in settings.json");
        config = named;
    }

    /** Answers configFieldApp/app with this config (keys as AppConfig's: updateUrl, message, notice, forceUpdate, ...). */
    public void setConfig(JsonObject config) {
        this.config = config;
    }

    /** Every request answered so far, as decoded path and query ("/v1/geo/reverse/35.7,51.4?a=b"). */
    public List<String> requests() {
        return requests;
    }

    /** The 4-digit code last issued for this mobile (codeSend, codeCall, forgetPassword), or null. */
    public String lastCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /** The body of the last sign-in request to this path (e.g. "/api/v1/user/login"), or null. */
    public String lastBody(String path) {
        return accounts.lastBody(path);
    }

    /** The text drawn on the captcha image issued for this key, or null. */
    public String captchaText(String key) {
        return accounts.captchaText(key);
    }

    /** true: every account request must carry a solved captcha (until set back to false). */
    public void requireCaptcha(boolean always) {
        accounts.requireCaptcha(always);
    }

    /** The comments stored for a place, seeded ones first (osmId, rate, comment, images, poiType, user, createdTime). */
    public List<JsonObject> comments(long osmId) {
        return places.comments(osmId);
    }

    /** The images uploaded for a place, with comments or alone (osmId, name, note, poiType, address, user, type, bytes). */
    public List<JsonObject> images(long osmId) {
        return places.images(osmId);
    }

    /** Stores a one-byte photo of a place as uploaded by the named user, as osmImage/upsert would. */
    public void addImage(long osmId, String user) {
        places.addImage(osmId, user);
    }

    /** Start command: [port] [config name]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1)
            server.setConfig(args[1]);
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String raw = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestURI().getPath() + (raw == null ? "" : "?" + java.net.URLDecoder.decode(raw, "UTF-8")));
            reply = route(new Call(exchange));
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("message", String.valueOf(e));
            reply = Reply.json(400, body);
        }
        for (String[] header : reply.headers)
            exchange.getResponseHeaders().add(header[0], header[1]);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Call call) {
        String path = call.path;
        if (path.equals("/api/v1/configFieldApp/app"))
            return Reply.json(200, withBase(config));
        if (path.equals("/files/app-update.apk"))
            return new Reply(200, "application/vnd.android.package-archive", readBytes("app-update.apk"));
        if (path.startsWith("/directions/v5/"))
            return Routing.directions(call, places);
        if ((path.startsWith("/v1/") || path.startsWith("/api/v1/")) && call.apiKey.isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "api_key header missing");
            return Reply.json(401, body);
        }
        if (path.startsWith("/v1/") || path.startsWith("/api/v1/category/")
                || path.startsWith("/api/v1/comment/") || path.startsWith("/api/v1/osmImage/"))
            return places.handle(call);
        if (path.startsWith("/api/v1/"))
            return accounts.handle(call);
        JsonObject body = new JsonObject();
        body.addProperty("message", "no such path: " + path);
        return Reply.json(404, body);
    }

    /** The config with "{base}" in its values replaced by this server's base URL. */
    private JsonElement withBase(JsonObject config) {
        return JsonParser.parseString(GSON.toJson(config).replace("{base}", baseUrl()));
    }

    /** The first of these keys the object holds as a non-null value, as text; "" when none. */
    static String str(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && !value.isJsonNull())
                return value.getAsString();
        }
        return "";
    }

    // Files beside this class: from the test classpath, else from the source folder.
    private static InputStream open(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/server/ir/norsaria/stub/server", name));
    }

    private static byte[] readBytes(String name) {
        try (InputStream in = open(name)) {
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static JsonObject readJson(String name) {
        return JsonParser.parseString(new String(readBytes(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** One request: raw path, decoded query parameters, body text, cookies and the api_key header. */
    static final class Call {
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final String body;
        final String apiKey;

        Call(HttpExchange exchange) throws IOException {
            String key = exchange.getRequestHeaders().getFirst("api_key");
            apiKey = key == null ? "" : key;
            path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null)
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            // The app sends each stored Set-Cookie string whole, attributes included.
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null)
                for (String header : cookieHeaders)
                    for (String part : header.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0)
                            cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
        }

        /** The decoded rest of the path after prefix ("" when the path is just the prefix). */
        String tail(String prefix) {
            return path.length() <= prefix.length() ? "" : decode(path.substring(prefix.length()).replace("+", "%2B"));
        }

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** The body as a JSON object (the app posts Gson JSON as a plain string body). */
        JsonObject json() {
            if (body.trim().isEmpty())
                return new JsonObject();
            return JsonParser.parseString(body).getAsJsonObject();
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One answer: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final List<String[]> headers = new ArrayList<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }
}
