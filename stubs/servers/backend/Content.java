// Stand-in (stubs/): the content side of the TV backend stand-in (BackendStandIn). Reads
// stubs/servers/backend/data.json and derives from it what the app's models parse: channels, a schedule
// over several days, PPV events, shelves, products/offers, news for search. Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Content {
    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;

    final JsonObject data;

    Content(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    long seconds(String name, long def) {
        JsonElement e = data.get(name);
        return e == null ? def : e.getAsLong();
    }

    String text(String name, String def) {
        JsonElement e = data.get(name);
        return e == null ? def : e.getAsString();
    }

    List<JsonObject> list(String name) {
        return Json.list(data, name);
    }

    JsonObject byId(String list, int id) {
        for (JsonObject o : list(list)) {
            if (Json.i(o, "id", -1) == id) return o;
        }
        return null;
    }

    /**
     * Turns relative times into dates, in place, through the whole tree: an object holding
     * "start_in_minutes" (and "duration_minutes") gets dt_start/dt_finish from now, and "state"
     * (future, live or past) and server_time.
     */
    static JsonElement live(JsonElement e, long now) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) live(x, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("start_in_minutes")) {
                long start = now + o.remove("start_in_minutes").getAsLong() * MINUTE;
                JsonElement d = o.remove("duration_minutes");
                long finish = start + (d == null ? 120 : d.getAsLong()) * MINUTE;
                stamp(o, start, finish, now);
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) live(x.getValue(), now);
        }
        return e;
    }

    static void stamp(JsonObject o, long start, long finish, long now) {
        o.addProperty("dt_start", Json.date(start));
        o.addProperty("dt_finish", Json.date(finish));
        o.addProperty("server_time", Json.date(now));
        o.addProperty("state", now < start ? "future" : now < finish ? "live" : "past");
    }

    /** Reads the time forms the app sends: epoch seconds or millis, ISO date-time, or a date. */
    static long parseTime(String s, long def) {
        if (s == null || s.isEmpty()) return def;
        try {
            long v = Long.parseLong(s);
            return v < 100_000_000_000L ? v * 1000 : v;
        } catch (NumberFormatException ignored) {
            // not a number
        }
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd.MM.yyyy", "dd-MM-yyyy"}) {
            SimpleDateFormat p = new SimpleDateFormat(f, Locale.US);
            p.setTimeZone(TimeZone.getTimeZone("UTC"));
            p.setLenient(false);
            try {
                return p.parse(s).getTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return def;
    }

    static long dayStart(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The channel as the app's Channel model reads it (its "programs" list left out). */
    JsonObject channel(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("day_plan");
        if (!o.has("channel_id")) o.addProperty("channel_id", Json.i(c, "id", 0));
        return o;
    }

    JsonObject channelRef(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.i(c, "id", 0));
        o.addProperty("channel_id", Json.i(c, "id", 0));
        o.addProperty("title", Json.s(c, "title"));
        if (c.has("logo")) o.add("logo", c.get("logo").deepCopy());
        o.addProperty("paid", Json.b(c, "paid"));
        return o;
    }

    /**
     * The channel's events of one UTC day, built from its "day_plan" (title, subtitle, pg,
     * minutes), repeated from midnight to midnight. Ids are stable: channel, day, index.
     */
    List<JsonObject> day(JsonObject c, long dayStart, long now) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> plan = Json.list(c, "day_plan");
        if (plan.isEmpty()) return out;
        int cid = Json.i(c, "id", 0);
        long dayNo = Math.floorMod(dayStart / DAY, 1000L);
        long t = dayStart;
        for (int i = 0; t < dayStart + DAY; i++) {
            JsonObject p = plan.get(i % plan.size());
            long end = Math.min(dayStart + DAY, t + Json.i(p, "minutes", 60) * MINUTE);
            JsonObject e = new JsonObject();
            e.addProperty("id", (int) (cid * 1_000_000L + dayNo * 1000 + i));
            e.addProperty("title", Json.s(p, "title"));
            e.addProperty("subtitle", Json.s(p, "subtitle"));
            e.addProperty("pg", Json.s(p, "pg"));
            e.add("channel", channelRef(c));
            if (p.has("image")) e.add("image", p.get("image").deepCopy());
            else if (c.has("image")) e.add("image", c.get("image").deepCopy());
            e.addProperty("free", !Json.b(c, "paid"));
            e.addProperty("chat_enabled", Json.b(c, "chat_enabled"));
            stamp(e, t, end, now);
            out.add(e);
            t = end;
        }
        return out;
    }

    List<JsonObject> schedule(JsonObject c, long from, long to, long now) {
        List<JsonObject> out = new ArrayList<>();
        for (long d = dayStart(from); d < to; d += DAY) {
            for (JsonObject e : day(c, d, now)) {
                if (Content.parseTime(Json.s(e, "dt_finish"), 0) > from && Content.parseTime(Json.s(e, "dt_start"), 0) < to) out.add(e);
            }
        }
        return out;
    }

    JsonObject current(JsonObject c, long now) {
        for (JsonObject e : day(c, dayStart(now), now)) {
            if ("live".equals(Json.s(e, "state"))) return e;
        }
        return null;
    }

    /** PPV events with dates from now; "products" ids become the product objects. */
    List<JsonObject> ppv(long now) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("ppv")) {
            JsonObject e = (JsonObject) live(p.deepCopy(), now);
            e.addProperty("ppv_id", Json.i(p, "id", 0));
            e.addProperty("_id", Json.i(p, "id", 0));
            JsonObject c = byId("channels", Json.i(p, "channel_id", 0));
            if (c != null) e.add("channel", channelRef(c));
            JsonArray products = new JsonArray();
            for (int id : Json.ints(p, "products")) {
                JsonObject prod = byId("products", id);
                if (prod != null) products.add(productShort(prod));
            }
            e.add("products", products);
            out.add(e);
        }
        return out;
    }

    JsonObject productShort(JsonObject prod) {
        JsonObject o = prod.deepCopy();
        o.remove("offers");
        o.remove("channels");
        return o;
    }

    /** The offer with this id and the product it belongs to, or null. */
    JsonObject[] offer(String id) {
        for (JsonObject prod : list("products")) {
            for (JsonObject of : Json.list(prod, "offers")) {
                if (String.valueOf(Json.i(of, "id", -1)).equals(id)) return new JsonObject[]{of, prod};
            }
        }
        for (JsonObject p : list("ppv")) {
            for (String k : new String[]{"ppv_offer", "ppv_record_offer", "offer"}) {
                JsonElement of = p.get(k);
                if (of != null && of.isJsonObject() && String.valueOf(Json.i(of.getAsJsonObject(), "id", -1)).equals(id)) {
                    return new JsonObject[]{of.getAsJsonObject(), null, p};
                }
            }
        }
        return null;
    }
}
