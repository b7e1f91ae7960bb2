// Stand-in (stubs/): small JSON and HTTP helpers of the TV backend stand-in (BackendStandIn).
// Not part of the app; compiled with the test sources.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** One request as the handlers see it: path variables, query (repeated keys kept), headers, body. */
final class Req {
    final String method;
    final String path;
    final Map<String, String> vars = new LinkedHashMap<>();
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final HttpExchange exchange;
    final JsonObject body;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        String text = read(ex.getRequestBody());
        JsonObject b = new JsonObject();
        if (!text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) b = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // a body that is not JSON is treated as empty
            }
        }
        body = b;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String q(String k) {
        List<String> v = query.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    int qInt(String k, int def) {
        try {
            return Integer.parseInt(q(k));
        } catch (RuntimeException e) {
            return def;
        }
    }

    List<String> qAll(String k) {
        List<String> v = query.get(k);
        return v == null ? new ArrayList<>() : v;
    }

    String str(String k) {
        JsonElement e = body.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    int var(String k) {
        return Integer.parseInt(vars.get(k));
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}

/** An answer: HTTP status and a JSON body. */
final class Reply {
    final int status;
    final JsonElement body;

    Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    /** {"result": ...} with 200, the envelope every BaseResponse subclass reads. */
    static Reply result(JsonElement result) {
        JsonObject o = new JsonObject();
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return new Reply(200, o);
    }

    static Reply ok(JsonObject o) {
        return new Reply(200, o);
    }

    /** The shape ErrorResult parses: {"error": {"code", "title", "message", "form_errors": {"fields": {field: {"message"}}}}}. */
    static Reply error(int status, String message, String field) {
        JsonObject err = new JsonObject();
        err.addProperty("code", status);
        err.addProperty("title", "Ошибка");
        err.addProperty("message", message);
        if (field != null) {
            JsonObject f = new JsonObject();
            f.addProperty("message", message);
            JsonObject fields = new JsonObject();
            fields.add(field, f);
            JsonObject form = new JsonObject();
            form.add("fields", fields);
            err.add("form_errors", form);
        }
        JsonObject o = new JsonObject();
        o.add("error", err);
        return new Reply(status, o);
    }

    /** Sends the body; "{base}" in the data file's strings becomes the stand-in's own base URL. */
    void send(HttpExchange ex, String base) throws IOException {
        byte[] bytes = Json.GSON.toJson(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    /** The date form the app's models parse: "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        }
        return out;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** One page of items: offset and limit as the app sends them, limit 0 meaning all. */
    static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        return new ArrayList<>(items.subList(from, to));
    }
}
