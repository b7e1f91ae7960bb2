// Stand-in (stubs/): the phone app's backend (com.zentafen.club, the Retrofit interfaces ApiService
// and AuthApiService), a small JDK HTTP server on 127.0.0.1 with a port chosen at start. Its one
// routes table (routes()) maps each endpoint the phone jobs call to a handler; content comes from
// stubs/servers/phone/data.json (-Dclub.backend.data= for another file), state (the app version it
// asks for) is kept here. Not part of the app; compiled with the test sources.
package phone;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneStandIn {
    public static final String DEFAULT_DATA = "stubs/servers/phone/data.json";
    /** The system property the phone app reads its backend address from. */
    public static final String API_PROPERTY = "club.api";

    /** One request: path variables, query parameters, headers and body. */
    public static final class Request {
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final String body;
        final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.body = body;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    interface Handler {
        JsonElement handle(Request request) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer rx = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(rx, "([^/]+)");
            }
            m.appendTail(rx);
            pattern = Pattern.compile(rx.toString());
        }
    }

    private final JsonObject content;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    // --- state, guarded by this ---
    private JsonObject appUpdate;

    public PhoneStandIn() throws IOException {
        this(Paths.get(System.getProperty("club.backend.data", DEFAULT_DATA)));
    }

    public PhoneStandIn(Path dataFile) throws IOException {
        content = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        appUpdate = content.getAsJsonObject("app_update").deepCopy();
        routes();
    }

    /** The endpoints: each later part adds the ones its jobs call. */
    private void routes() {
        // the start: the app version the backend asks for, the settings, the bottom sheets
        route("GET", "/v1/app/update", r -> {
            JsonObject u = appUpdate();
            JsonObject answer = new JsonObject();
            answer.addProperty("versionCode", u.get("version_code").getAsInt());
            answer.addProperty("criticalVersion", u.get("critical_version").getAsInt());
            return result(answer);
        });
        route("GET", "/v1/settings", r -> result(content.get("settings")));
        route("GET", "/v1/bottom-sheets", r -> items(content.get("bottom_sheets")));
    }

    static JsonObject result(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("result", value);
        return o;
    }

    static JsonObject items(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("items", value);
        return o;
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** The app versions the backend asks for: newer than the app's makes the app offer (or, critical, require) an update. */
    public synchronized void requireVersion(int versionCode, int criticalVersion) {
        appUpdate.addProperty("version_code", versionCode);
        appUpdate.addProperty("critical_version", criticalVersion);
    }

    synchronized JsonObject appUpdate() {
        return appUpdate.deepCopy();
    }

    JsonObject content() {
        return content;
    }

    public synchronized PhoneStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        String answer = "{\"message\":\"no such endpoint\"}";
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!r.method.equals(exchange.getRequestMethod()) || !m.matches()) continue;
            Request request = new Request(exchange, body);
            for (int i = 0; i < r.names.size(); i++) request.vars.put(r.names.get(i), decode(m.group(i + 1)));
            try {
                answer = new Gson().toJson(r.handler.handle(request));
                status = 200;
            } catch (RuntimeException e) {
                status = 500;
                answer = "{\"message\":\"" + e + "\"}";
            }
            break;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Alone: prints club.api=<base URL> and serves until stopped. */
    public static void main(String[] args) throws Exception {
        PhoneStandIn s = (args.length > 0 ? new PhoneStandIn(Paths.get(args[0])) : new PhoneStandIn()).start();
        System.out.println(API_PROPERTY + "=" + s.baseUrl());
        Thread.currentThread().join();
    }
}
