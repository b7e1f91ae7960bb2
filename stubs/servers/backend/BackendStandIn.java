// Stand-in (stubs/): the TV app's backend, a small HTTP server on 127.0.0.1 (port chosen at start)
// written from the app's Retrofit interface rest/api/ApiMain and the models under rest/model. It
// keeps state (devices, activation and e-mail codes, tokens with refresh, the user, subscriptions,
// transactions that stay unpaid until a test's own markPaid call) and serves content from
// stubs/servers/backend/data.json (see Content), and the tracking endpoint of ApiTracking
// (TrackingStandIn). Not part of the app; compiled with the test sources.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendStandIn {
    public static final String DEFAULT_DATA = "stubs/servers/backend/data.json";

    private final Content content;
    private final TrackingStandIn tracking = new TrackingStandIn();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    // --- state, guarded by this ---
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();          // activation code -> device id
    private final Map<String, String> emailCodes = new HashMap<>();     // e-mail -> code sent
    private final Map<String, Session> sessions = new HashMap<>();      // access token -> session
    private final Set<String> signInTokens = new HashSet<>();
    private final JsonObject user;
    private final Map<Integer, Sub> subscriptions = new LinkedHashMap<>();   // product id -> subscription
    private final Map<Integer, JsonObject> ppvBought = new LinkedHashMap<>(); // ppv id -> purchase_info
    private final Map<Integer, JsonObject> transactions = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final Map<String, JsonObject> mobileDevices = new LinkedHashMap<>();
    private int nextId = 5001;
    private String lastCode;

    private static final class Device {
        String id;
        JsonObject info;
        String code;
        long codeExpires;
        boolean linked;
    }

    private static final class Session {
        String access;
        String refresh;
        String deviceId;
        long expires;
    }

    private static final class Sub {
        int product;
        int offer;
        long expires;
        boolean recurring = true;
    }

    private interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?");
            pattern = Pattern.compile(re.toString());
        }
    }

    public BackendStandIn() throws IOException {
        this(Paths.get(System.getProperty("matchtv.backend.data", DEFAULT_DATA)));
    }

    public BackendStandIn(Path dataFile) throws IOException {
        content = new Content(dataFile);
        user = content.section("user");
        routes();
    }

    // ------------------------------------------------------------------ server

    public synchronized BackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Base URL for the app's Retrofit client, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            image(ex);
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/media/")) {
            media(ex);
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/tv1/ad/")) {
            tv1Ad(ex);
            return;
        }
        Reply reply;
        try {
            Req r = new Req(ex);
            reply = route(r);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e), null);
        }
        reply.send(ex, baseUrl());
    }

    /**
     * Content images of the data file: a plain PNG in one solid colour taken from the name; with
     * {@code ?text=} (a logo that is a name, as a product's) that text in white on it.
     */
    private static void image(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String text = query != null && query.startsWith("text=") ? query.substring(5) : null;
        BufferedImage img = text == null ? new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = (ex.getRequestURI().getPath().hashCode() & 0x7f7f7f) | 0x202020;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        if (text != null) {
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
            g.drawString(text, 8, 56);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream o = ex.getResponseBody()) {
            out.writeTo(o);
        }
    }

    /**
     * The streams of the data file ({base}/media/<name>/index.m3u8): every one plays the short local
     * HLS stream of the test resources (atv-hls: a master playlist of two 2-second variants). A live
     * channel's stream ({base}/media/<name>/live.m3u8) plays on as a channel does: the low variant's
     * two segments again and again for half an hour, each time after a discontinuity (the
     * channels and the partner channels of the data file name it).
     */
    public static void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        if (file.equals("index.m3u8")) file = "master.m3u8";
        byte[] body;
        if (file.equals("live.m3u8")) {
            // A live HLS playlist leaves out EXT-X-ENDLIST and the VOD playlist type, and it is
            // reloaded as new segments appear. This one is written whole, at once, as a VOD list:
            // 900 rounds of the two low segments, each tagged 1 second, so 1800 seconds in all,
            // after which the stream ends. Each round after the first begins with
            // EXT-X-DISCONTINUITY, because the same segments come again and their timestamps go
            // back to those of the first round.
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < 900; i++) {
                if (i > 0) m.append("#EXT-X-DISCONTINUITY\n");
                m.append("#EXTINF:1.000000,\nlow_0.ts\n#EXTINF:1.000000,\nlow_1.ts\n");
            }
            body = m.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8");
        } else {
            try (java.io.InputStream in = BackendStandIn.class.getResourceAsStream("/atv-hls/" + file)) {
                body = in == null ? null : in.readAllBytes();
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private final List<String> tv1AdHits = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<String> yookassaCancels = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The "product" of each /v5/yookassa/cancel request so far (the payment page sends its transaction's id), oldest first. */
    public List<String> yookassaCancels() {
        return new ArrayList<>(yookassaCancels);
    }

    /** The requests the partner player's ad server got so far (path and query), oldest first. */
    public List<String> tv1AdHits() {
        return new ArrayList<>(tv1AdHits);
    }

    /**
     * The partner player's ad server: {base}/tv1/ad/vast is the VAST document of the test resources
     * (ads/tv1_preroll.xml, "{base}" filled in), {base}/tv1/ad/preroll.mp4 its media file (five
     * seconds); any other path is a tracking hit, answered empty.
     */
    private void tv1Ad(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        tv1AdHits.add(ex.getRequestURI().toString());
        String file = path.equals("/tv1/ad/vast") ? "tv1_preroll.xml" : path.equals("/tv1/ad/preroll.mp4") ? "tv1_preroll.mp4" : null;
        byte[] body = new byte[0];
        if (file != null) {
            try (java.io.InputStream in = BackendStandIn.class.getResourceAsStream("/ads/" + file)) {
                body = in.readAllBytes();
            }
            if (file.endsWith(".xml")) body = new String(body, "UTF-8").replace("{base}", baseUrl()).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : file.endsWith(".xml") ? "text/xml" : "video/mp4");
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** An item's "epg" programmes or "restrictions" periods, timed from now by "start_in_seconds" and "duration_seconds". */
    private static JsonArray tv1Timed(JsonObject v, String key, String startName, String stopName, boolean inSeconds) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject o : Json.list(v, key)) {
            JsonObject p = o.deepCopy();
            long start = now + p.remove("start_in_seconds").getAsLong() * 1000;
            long stop = start + p.remove("duration_seconds").getAsLong() * 1000;
            if (inSeconds) {
                p.addProperty(startName, start / 1000);
                p.addProperty(stopName, stop / 1000);
            } else {
                p.addProperty(startName, Json.date(start));
                p.addProperty(stopName, Json.date(stop));
            }
            out.add(p);
        }
        return out;
    }

    private Reply route(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), Req.decode(m.group(i + 1)));
            synchronized (this) {
                return route.handler.handle(r);
            }
        }
        return pathKnown ? Reply.error(405, "Method not allowed", null) : Reply.error(404, "Not found: " + r.path, null);
    }

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    // ------------------------------------------------------------------ calls of tests and of the start command

    /** The activation code last issued to this device (as the TV shows it), or null. */
    public synchronized String codeOf(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.code;
    }

    /** The activation code issued last, to any device. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /**
     * The user enters the code on the site: the device that was shown this code is linked to the
     * user. Only a code issued and still valid does it; any other is refused (false).
     */
    public synchronized boolean activate(String code) {
        String deviceId = code == null ? null : codes.get(code.trim());
        Device d = deviceId == null ? null : devices.get(deviceId);
        if (d == null || !code.trim().equals(d.code) || d.codeExpires < System.currentTimeMillis()) return false;
        codes.remove(d.code);
        d.code = null;
        d.linked = true;
        return true;
    }

    /** The one-time code "mailed" after registration with this e-mail, or null. */
    public synchronized String mailedCode(String email) {
        return emailCodes.get(email);
    }

    /** Lets the backend accept this access token of the sign-in service (its stand-in calls this). */
    public synchronized void acceptSignInToken(String accessToken) {
        signInTokens.add(accessToken);
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public synchronized void expireTokens() {
        for (Session s : sessions.values()) s.expires = System.currentTimeMillis() - 1000;
    }

    /** A test's own call: the payment of this transaction went through. Grants what it bought. */
    public synchronized void markPaid(int transactionId) {
        JsonObject t = transactions.get(transactionId);
        if (t == null || !"pending".equals(Json.s(t, "status"))) return;
        t.addProperty("status", "approved");
        t.addProperty("payment_status", "succeeded");
        int ppv = Json.i(t, "ppv_id", 0);
        if (ppv != 0) {
            ppvBought.put(ppv, Json.obj("amount", Json.i(t, "amount", 0), "purchase_date", Json.date(System.currentTimeMillis())));
        } else {
            Sub s = new Sub();
            s.product = Json.i(t, "product_id", 0);
            s.offer = Json.i(t, "offer_id", 0);
            s.expires = System.currentTimeMillis() + periodDays(Json.s(t, "period_kind")) * Content.DAY;
            subscriptions.put(s.product, s);
        }
    }

    /** The tracking endpoint this server also serves. */
    public TrackingStandIn tracking() {
        return tracking;
    }

    /** The transactions made so far, newest last. */
    public synchronized List<JsonObject> transactions() {
        return new ArrayList<>(transactions.values());
    }

    // ------------------------------------------------------------------ state helpers

    private String newCode() {
        String c;
        do {
            c = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        } while (codes.containsKey(c));
        return c;
    }

    private Session newSession(String deviceId) {
        Session s = new Session();
        s.access = UUID.randomUUID().toString().replace("-", "");
        s.refresh = UUID.randomUUID().toString().replace("-", "");
        s.deviceId = deviceId;
        s.expires = System.currentTimeMillis() + content.seconds("token_lifetime_seconds", 3600) * 1000;
        sessions.put(s.access, s);
        return s;
    }

    private Session sessionOfDevice(String deviceId) {
        for (Session s : sessions.values()) {
            if (deviceId.equals(s.deviceId)) return s;
        }
        return newSession(deviceId);
    }

    /** The session of the request's X-AUTH-TOKEN, or null when missing, unknown or expired. */
    private Session auth(Req r) {
        String token = r.header("X-AUTH-TOKEN");
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < System.currentTimeMillis() ? null : s;
    }

    private Reply unauthorized(Req r) {
        String token = r.header("X-AUTH-TOKEN");
        return Reply.error(401, token != null && sessions.containsKey(token) ? "Срок действия токена истёк" : "Требуется авторизация", null);
    }

    /** Info as the app reads it: the user, and the token when given. */
    private JsonObject info(Session s) {
        JsonObject o = user.deepCopy();
        if (s != null) {
            o.add("token", Json.obj("access_token", s.access, "refresh_token", s.refresh,
                    "expires_in", Json.date(s.expires), "token_type", "Bearer"));
        }
        return o;
    }

    /** The app encrypts some values with its utils.Crypt; a value matches when plain or so encrypted. */
    private static boolean sameSecret(String sent, String expected) {
        if (sent == null || expected == null) return false;
        if (sent.equals(expected)) return true;
        try {
            Method m = Class.forName("android.matchclub.ru.matchtv.utils.Crypt").getMethod("encrypt", String.class);
            return sent.equals(m.invoke(null, expected));
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }

    private boolean active(int productId) {
        Sub s = subscriptions.get(productId);
        return s != null && s.expires > System.currentTimeMillis();
    }

    private boolean ownsAny(List<Integer> productIds) {
        for (int id : productIds) if (active(id)) return true;
        return false;
    }

    private static long periodDays(String periodKind) {
        if (periodKind == null) return 30;
        switch (periodKind) {
            case "day": return 1;
            case "week": return 7;
            case "year": return 365;
            default: return 30;
        }
    }

    private JsonObject subscriptionOf(int productId) {
        Sub s = subscriptions.get(productId);
        if (s == null || !active(productId)) return null;
        return Json.obj("id", productId, "product_id", productId, "offer_id", s.offer,
                "expired_at", Json.date(s.expires), "recurring", s.recurring);
    }

    /** A product with the caller's subscription and the offers of the store asked for. */
    private JsonObject product(JsonObject p, String store) {
        JsonObject o = p.deepCopy();
        o.remove("channels");
        int id = Json.i(p, "id", 0);
        JsonObject sub = subscriptionOf(id);
        o.add("current_subscription", sub == null ? JsonNull.INSTANCE : sub);
        if (sub != null) o.addProperty("max_date", subscriptions.get(id).expires);
        if (sub != null) {
            // The profile reads the subscription's offer and is_recurring (profile.SubscriptionProfile).
            JsonObject[] of = content.offer(String.valueOf(subscriptions.get(id).offer));
            if (of != null) sub.add("offer", of[0].deepCopy());
            sub.addProperty("is_recurring", subscriptions.get(id).recurring);
        }
        JsonArray offers = new JsonArray();
        for (JsonObject of : Json.list(p, "offers")) {
            if (store == null || store.equals(Json.s(of, "store"))) offers.add(of);
        }
        o.add("offers", offers);
        return o;
    }

    private JsonObject channel(JsonObject c, long now) {
        JsonObject o = content.channel(c);
        boolean owned = !Json.b(c, "paid") || ownsAny(Json.ints(c, "products"));
        o.addProperty("subscription", owned);
        o.addProperty("purchased", owned);
        JsonObject cur = content.current(c, now);
        if (cur != null) o.add("current_programme", cur);
        return o;
    }

    private JsonObject ppvMark(JsonObject e) {
        int id = Json.i(e, "id", 0);
        boolean bought = ppvBought.containsKey(id) || ownsAny(Json.ints(e, "product_ids"));
        e.addProperty("ppv_purchased", bought);
        e.addProperty("purchased", bought);
        if (ppvBought.containsKey(id)) e.add("purchase_info", ppvBought.get(id).deepCopy());
        return e;
    }

    /** The check every player calls: stream URL when the caller may watch, else a demo. */
    private JsonObject check(boolean allowed, String url, JsonObject event) {
        JsonObject o = new JsonObject();
        o.addProperty("result", allowed);
        o.addProperty("allow", allowed);
        o.addProperty("purchased", allowed);
        o.addProperty("url", url);
        // -1: no demo (the players read demo >= 0 as "watch a demo, then the offer").
        o.addProperty("demo", allowed ? -1 : content.seconds("demo_seconds", 300));
        if (event != null) o.add("event", event);
        // The players read these lists (empty: no extra tracks, cameras or restrictions) and the
        // statistics id of the video platform.
        for (String list : new String[]{"with_audio_tracks", "extra_videos", "player_features_restrictions", "player_qualities_restrictions"}) {
            o.add(list, new JsonArray());
        }
        o.add("video_platform", Json.obj("name", "stand-in", "id", "1"));
        return o;
    }

    /** Showcase events as VitrinaEvent reads them: start_dt/stop_dt, rating. */
    private static JsonArray valvoroEvents(JsonElement data) {
        JsonArray a = data == null ? new JsonArray() : data.deepCopy().getAsJsonArray();
        Content.live(a, System.currentTimeMillis());
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            o.add("start_dt", o.get("dt_start"));
            o.add("stop_dt", o.get("dt_finish"));
            if (o.has("pg")) o.add("rating", o.get("pg"));
        }
        return a;
    }

    private List<JsonObject> news(Req r) {
        String q = r.q("q");
        List<String> types = new ArrayList<>(r.qAll("types[]"));
        if (r.q("type") != null && !r.q("type").isEmpty()) types.add(r.q("type"));
        List<String> cats = new ArrayList<>(r.qAll("categories[]"));
        if (r.q("category") != null && !r.q("category").isEmpty()) cats.add(r.q("category"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : content.list("news")) {
            JsonObject item = n.has("item") ? n.getAsJsonObject("item") : n;
            String text = (Json.s(item, "title") + " " + Json.s(item, "description")).toLowerCase(Locale.ROOT);
            if (q != null && !q.isEmpty() && !text.contains(q.toLowerCase(Locale.ROOT))) continue;
            if (!types.isEmpty() && !types.contains(Json.s(n, "type"))) continue;
            if (!cats.isEmpty() && !cats.contains(String.valueOf(Json.s(item, "category")))
                    && !cats.contains(String.valueOf(Json.i(item, "category_id", -1)))) continue;
            out.add(n);
        }
        return out;
    }

    private Reply pageOf(List<JsonObject> items, int offset, int limit) {
        JsonObject o = new JsonObject();
        o.add("result", Json.array(Json.page(items, offset, limit)));
        o.addProperty("limit", limit);
        o.addProperty("offset", offset);
        o.addProperty("count", items.size());
        o.addProperty("has_more", limit > 0 && offset + limit < items.size());
        return Reply.ok(o);
    }

    private JsonObject newTransaction(String offerId, int ppvId, String paymentType) {
        JsonObject[] found = content.offer(offerId);
        if (found == null) return null;
        JsonObject of = found[0];
        int id = nextId++;
        JsonObject t = Json.obj("id", id, "transaction_id", id, "status", "pending", "payment_status", "pending",
                "offer_id", Json.i(of, "id", 0), "amount", Json.i(of, "amount", 0), "period_kind", Json.s(of, "period_kind"),
                "created_at", Json.date(System.currentTimeMillis()), "payment_type", paymentType);
        t.add("offer", of.deepCopy());
        if (found[1] != null) {
            t.addProperty("product_id", Json.i(found[1], "id", 0));
            t.addProperty("product_type", "subscription");
        }
        int ppv = ppvId != 0 ? ppvId : found.length > 2 ? Json.i(found[2], "id", 0) : 0;
        if (ppv != 0) {
            t.addProperty("ppv_id", ppv);
            t.addProperty("product_type", "ppv");
            t.add("ppv_info", Json.obj("id", ppv));
        }
        transactions.put(id, t);
        return t;
    }

    private JsonObject transactionOf(Req r) {
        String id = r.str("transaction");
        try {
            return id == null ? null : transactions.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply cancel(JsonObject t) {
        if (t != null && "pending".equals(Json.s(t, "status"))) {
            t.addProperty("status", "cancelled");
            t.addProperty("payment_status", "canceled");
        }
        return Reply.result(t == null ? Json.obj("status", "ok") : t.deepCopy());
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ routes (paths of ApiMain)

    private void routes() {
        // --- start and login ---
        post("/v5/smart-device/registration", r -> {
            String id = r.str("device_id");
            if (id == null || id.isEmpty()) return Reply.error(400, "Не указано устройство", "device_id");
            Device d = devices.computeIfAbsent(id, k -> {
                Device x = new Device();
                x.id = k;
                return x;
            });
            d.info = r.body.deepCopy();
            if (d.linked) return Reply.result(info(sessionOfDevice(id)));
            if (d.code != null) codes.remove(d.code);
            d.code = newCode();
            d.codeExpires = System.currentTimeMillis() + content.seconds("code_lifetime_seconds", 600) * 1000;
            codes.put(d.code, id);
            lastCode = d.code;
            System.out.println("[backend] activation code for device " + id + ": " + d.code);
            return Reply.result(Json.obj("code", d.code, "expires_in", Json.date(d.codeExpires)));
        });
        get("/v5/smart-device/check", r -> {
            Device d = r.q("id") == null ? null : devices.get(r.q("id"));
            if (d == null) return Reply.error(404, "Устройство не зарегистрировано", null);
            return Reply.result(d.linked ? info(sessionOfDevice(d.id)) : null);
        });
        Handler delete = r -> {
            Device d = devices.remove(String.valueOf(r.str("device_id")));
            if (d == null) return Reply.error(404, "Устройство не найдено", null);
            sessions.values().removeIf(s -> d.id.equals(s.deviceId));
            if (d.code != null) codes.remove(d.code);
            return Reply.ok(new JsonObject());
        };
        post("/v5/smart-device/delete", delete);
        post("/v2/smart-device/delete", delete);
        get("/v2/smart-device/list", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonArray a = new JsonArray();
            for (Device d : devices.values()) {
                if (!d.linked) continue;
                JsonObject o = d.info == null ? new JsonObject() : d.info.deepCopy();
                o.addProperty("id", d.id);
                a.add(o);
            }
            return Reply.result(a);
        });
        Handler refresh = r -> {
            String sent = r.str("refresh_token");
            for (Session s : new ArrayList<>(sessions.values())) {
                if (sameSecret(sent, s.refresh)) {
                    sessions.remove(s.access);
                    return Reply.result(info(newSession(s.deviceId)));
                }
            }
            return Reply.error(401, "Недействительный токен обновления", null);
        };
        post("/v2/smart-device/refresh", refresh);
        post("/v5/smart-device/refresh", refresh);
        post("/v2/security/registration", r -> {
            String email = r.str("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.error(400, "Неверный адрес электронной почты", "email");
            }
            String code = newCode();
            emailCodes.put(email, code);
            System.out.println("[backend] code mailed to " + email + ": " + code);
            return Reply.result(Json.obj("email", email));
        });
        post("/v2/security/login", r -> {
            String email = r.str("email");
            String code = email == null ? null : emailCodes.get(email);
            if (code == null || !sameSecret(r.str("password"), code)) return Reply.error(400, "Неверный код", null);
            emailCodes.remove(email);
            String deviceId = r.str("id") == null ? "email:" + email : r.str("id");
            Device d = devices.computeIfAbsent(deviceId, k -> {
                Device x = new Device();
                x.id = k;
                return x;
            });
            d.linked = true;
            return Reply.result(info(newSession(deviceId)));
        });
        post("/v5/sso/gid-sdk/smart-login", r -> {
            JsonElement tokens = r.body.get("tokens");
            String access = tokens != null && tokens.isJsonObject() ? Json.s(tokens.getAsJsonObject(), "access_token") : null;
            String deviceId = r.str("id");
            if (access == null || deviceId == null || !signInTokens.contains(access)) return Reply.error(401, "Вход не подтверждён", null);
            Device d = devices.computeIfAbsent(deviceId, k -> {
                Device x = new Device();
                x.id = k;
                return x;
            });
            d.linked = true;
            return Reply.result(info(sessionOfDevice(deviceId)));
        });
        get("/v5/user/info", r -> {
            Session s = auth(r);
            return s == null ? unauthorized(r) : Reply.result(info(null));
        });
        post("/v2/user/edit-username", r -> {
            if (auth(r) == null) return unauthorized(r);
            String name = r.str("username");
            if (name == null || name.trim().isEmpty() || name.length() > 30) return Reply.error(400, "Недопустимое имя", "username");
            user.addProperty("username", name.trim());
            return Reply.result(Json.obj("username", name.trim()));
        });
        get("/v5/init/index", r -> Reply.result(content.section("init")));
        get("/v5/settings/smart-tv", r -> Reply.result(content.section("settings")));
        get("/v2/version/android", r -> Reply.result(content.section("version")));
        get("/v5/statistics/run-app", r -> Reply.ok(new JsonObject()));
        post("/v2/mobile-device/update", r -> {
            mobileDevices.put(String.valueOf(r.str("id")), r.body.deepCopy());
            return Reply.ok(new JsonObject());
        });
        post("/v2/mobile-device/remove", r -> {
            mobileDevices.remove(String.valueOf(r.str("id")));
            return Reply.ok(new JsonObject());
        });
        // The site where the user enters the code shown on the TV (the start command's "activate" step).
        post("/stub/activate", r -> {
            String code = r.q("code") != null ? r.q("code") : r.str("code");
            return activate(code) ? Reply.ok(new JsonObject()) : Reply.error(400, "Неверный код", "code");
        });

        // The sign-in service vouches for a token it issued (its stand-in or a test calls this).
        post("/stub/sign-in-token", r -> {
            String token = r.q("access_token") != null ? r.q("access_token") : r.str("access_token");
            if (token == null || token.isEmpty()) return Reply.error(400, "Нет токена", "access_token");
            acceptSignInToken(token);
            return Reply.ok(new JsonObject());
        });

        // --- main tabs: shelves, channels, schedule, search ---
        get("/v5/shelves", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : content.list("shelves")) {
                JsonObject o = s.deepCopy();
                o.remove("items");
                o.addProperty("has_more", false);
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("shelves", a);
            return Reply.ok(o);
        });
        get("/v5/shelves/{id}/data", r -> {
            JsonObject shelf = content.byId("shelves", r.var("id"));
            if (shelf == null) return Reply.error(404, "Полка не найдена", null);
            long now = System.currentTimeMillis();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject it : Json.list(shelf, "items")) {
                JsonObject o = (JsonObject) Content.live(it.deepCopy(), now);
                JsonElement d = o.get("data");
                if (d != null && d.isJsonObject()) {
                    JsonObject data = d.getAsJsonObject();
                    int id = Json.i(data, "id", 0);
                    boolean bought = ownsAny(Json.ints(data, "product_ids")) || ("ppv".equals(Json.s(o, "type")) && ppvBought.containsKey(id));
                    data.addProperty("purchased", bought);
                }
                items.add(o);
            }
            int limit = r.qInt("limit", Json.i(shelf, "count_limit", 0));
            int offset = r.qInt("offset", 0);
            return pageOf(items, offset, limit);
        });
        get("/v5/valvoro", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject v : content.list("valvoro")) {
                JsonObject o = v.deepCopy();
                JsonArray events = valvoroEvents(o.remove("events"));
                for (JsonElement e : events) {
                    if ("live".equals(Json.s(e.getAsJsonObject(), "state"))) o.add("current_programme", e);
                }
                items.add(o);
            }
            return pageOf(items, r.qInt("offset", 0), r.qInt("limit", 0));
        });
        get("/v5/valvoro/{id}/events", r -> {
            JsonObject v = content.byId("valvoro", r.var("id"));
            return Reply.result(valvoroEvents(v == null ? null : v.get("events")));
        });
        // The partner channel's player (tv1player) reads its remote config from the showcase
        // client's link, and the streams list that config names.
        get("/tv1/{id}/config", r -> {
            JsonObject v = content.byId("valvoro", r.var("id"));
            return v == null || !v.has("player_config") ? Reply.error(404, "Канал не найден", null) : Reply.result(v.get("player_config").deepCopy());
        });
        get("/tv1/{id}/streams", r -> {
            JsonObject v = content.byId("valvoro", r.var("id"));
            return v == null || !v.has("streams") ? Reply.error(404, "Канал не найден", null) : Reply.ok(v.getAsJsonObject("streams").deepCopy());
        });
        // Its EPG ({"programs"}) and broadcast restrictions ({"restrictions": [{"begin", "end"}]}, in seconds).
        get("/tv1/{id}/epg", r -> {
            JsonObject v = content.byId("valvoro", r.var("id"));
            return v == null ? Reply.error(404, "Канал не найден", null)
                    : Reply.ok(Json.obj("programs", tv1Timed(v, "epg", "start_dt_iso8601", "stop_dt_iso8601", false)));
        });
        get("/tv1/{id}/restrictions", r -> {
            JsonObject v = content.byId("valvoro", r.var("id"));
            return v == null ? Reply.error(404, "Канал не найден", null)
                    : Reply.ok(Json.obj("restrictions", tv1Timed(v, "restrictions", "begin", "end", true)));
        });
        get("/v2/channel/{channel_id}/info", r -> {
            JsonObject c = content.byId("channels", r.var("channel_id"));
            return c == null ? Reply.error(404, "Канал не найден", null) : Reply.result(channel(c, System.currentTimeMillis()));
        });
        get("/v2/channel/{channel_id}/schedule/{date}", r -> {
            JsonObject c = content.byId("channels", r.var("channel_id"));
            if (c == null) return Reply.error(404, "Канал не найден", null);
            long now = System.currentTimeMillis();
            long day = Content.dayStart(Content.parseTime(r.vars.get("date"), now));
            return Reply.result(Json.array(content.day(c, day, now)));
        });
        get("/v5/schedule/week", r -> {
            long now = System.currentTimeMillis();
            long from = Content.dayStart(now) - Content.DAY;
            long to = Content.dayStart(now) + 7 * Content.DAY;
            int wanted = r.qInt("channel", 0);
            JsonArray a = new JsonArray();
            for (JsonObject c : content.list("channels")) {
                if (wanted != 0 && Json.i(c, "id", 0) != wanted) continue;
                JsonObject o = Json.obj("id", Json.i(c, "id", 0), "chat_enabled", Json.b(c, "chat_enabled"));
                o.add("events", Json.array(content.schedule(c, from, to, now)));
                a.add(o);
            }
            return Reply.result(a);
        });
        Handler onAir = r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> out = new ArrayList<>();
            // The free channels first, then the paid ones: the schedule's channel menu groups them so.
            List<JsonObject> channels = new ArrayList<>(content.list("channels"));
            channels.sort(Comparator.comparing(c -> Json.b(c, "paid")));
            for (JsonObject c : channels) {
                JsonObject e = content.current(c, now);
                if (e != null) out.add(e);
            }
            return Reply.result(Json.array(out));
        };
        get("/v5/tv/on-air", onAir);
        get("/api/event_light", onAir);
        Function<Integer, JsonObject> channelCheck = id -> {
            JsonObject c = content.byId("channels", id);
            if (c == null) return null;
            boolean allowed = !Json.b(c, "paid") || ownsAny(Json.ints(c, "products"));
            JsonObject o = check(allowed, Json.s(c, "stream"), content.current(c, System.currentTimeMillis()));
            o.add("channel", content.channelRef(c));
            // The channel's products: a screen that checks a paid channel offers them (schedule).
            if (c.has("products")) o.getAsJsonObject("channel").add("products", c.get("products").deepCopy());
            return o;
        };
        get("/v2/proxy/channel/{channel_id}/check", r -> {
            JsonObject o = channelCheck.apply(r.var("channel_id"));
            return o == null ? Reply.error(404, "Канал не найден", null) : Reply.ok(o);
        });
        get("/v5/proxy/channel/{channel_id}/check", r -> {
            JsonObject o = channelCheck.apply(r.var("channel_id"));
            return o == null ? Reply.error(404, "Канал не найден", null) : Reply.result(o);
        });
        Function<String, JsonObject> ppvCheck = id -> {
            for (JsonObject e : content.ppv(System.currentTimeMillis())) {
                if (String.valueOf(Json.i(e, "id", 0)).equals(id)) {
                    ppvMark(e);
                    // Not bought (nor free): the cards read purchased=false and offer it; no stream URL.
                    boolean allowed = Json.b(e, "ppv_purchased") || Json.b(e, "free");
                    return check(allowed, allowed ? Json.s(e, "stream") : null, e);
                }
            }
            return null;
        };
        for (String p : new String[]{"/v2/user/ppv/{ppv_id}/proxy/check", "/v2/user/ppv/{ppv_id}/proxy/checkppv"}) {
            get(p, r -> {
                JsonObject o = ppvCheck.apply(r.vars.get("ppv_id"));
                if (o == null) return Reply.error(404, "Событие не найдено", null);
                // Only the players read these forms: 403 is their "no access" (they close with result 4).
                return Json.b(o, "purchased") ? Reply.ok(o) : Reply.error(403, "Трансляция не оплачена", null);
            });
        }
        get("/v5/user/ppv/{ppv_id}/proxy/checkppv", r -> {
            JsonObject o = ppvCheck.apply(r.vars.get("ppv_id"));
            return o == null ? Reply.error(404, "Событие не найдено", null) : Reply.result(o);
        });
        Function<String, JsonObject> mediaCheck = id -> {
            for (JsonObject n : content.list("news")) {
                JsonObject item = n.has("item") ? n.getAsJsonObject("item") : n;
                if (id.equals(Json.s(item, "original_id")) || id.equals(String.valueOf(Json.i(item, "id", -1)))) {
                    return check(true, Json.s(item, "stream"), null);
                }
            }
            return null;
        };
        get("/v2/proxy/media/{media_id}/check", r -> {
            JsonObject o = mediaCheck.apply(r.vars.get("media_id"));
            return o == null ? Reply.error(404, "Видео не найдено", null) : Reply.ok(o);
        });
        get("/v5/proxy/media/{media_id}/check", r -> {
            JsonObject o = mediaCheck.apply(r.vars.get("media_id"));
            return o == null ? Reply.error(404, "Видео не найдено", null) : Reply.result(o);
        });
        get("/v2/news/categories", r -> Reply.result(Json.array(content.list("categories"))));
        get("/v2/news/list", r -> pageOf(news(r), r.qInt("offset", 0), r.qInt("limit", 20)));
        get("/v5/news/list", r -> pageOf(news(r), r.qInt("offset", 0), r.qInt("limit", 20)));
        for (String part : new String[]{"events", "players", "statistics", "statistics/goals"}) {
            get("/v5/match/{id}/" + part, r -> {
                JsonObject matches = content.section("matches");
                JsonElement m = matches.get(r.vars.get("id"));
                if (m == null || !m.isJsonObject()) return Reply.error(404, "Матч не найден", null);
                JsonElement v = m.getAsJsonObject().get(part.replace("statistics/", ""));
                return Reply.result(v == null ? new JsonArray() : v);
            });
        }

        // --- PPV ---
        Function<Req, List<JsonObject>> ppvList = r -> {
            long now = System.currentTimeMillis();
            long from = Content.parseTime(r.q("fromTime"), Long.MIN_VALUE);
            long to = Content.parseTime(r.q("toTime"), Long.MAX_VALUE);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : content.ppv(now)) {
                long finish = Content.parseTime(Json.s(e, "dt_finish"), 0);
                if (r.q("fromTime") != null && finish <= from) continue;
                if (r.q("toTime") != null && finish > to) continue;
                out.add(ppvMark(e));
            }
            Comparator<JsonObject> byStart = Comparator.comparingLong(e -> Content.parseTime(Json.s(e, "dt_start"), 0));
            out.sort("desc".equalsIgnoreCase(r.q("sortDirection")) ? byStart.reversed() : byStart);
            return out;
        };
        get("/v5/ppv/list", r -> pageOf(ppvList.apply(r), r.qInt("offset", 0), r.qInt("limit", 0)));
        get("/v5/ppv/today", r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : ppvList.apply(r)) {
                long start = Content.parseTime(Json.s(e, "dt_start"), 0);
                if (Content.dayStart(start) == Content.dayStart(now) || "live".equals(Json.s(e, "state"))) out.add(e);
            }
            return Reply.result(Json.array(out));
        });
        get("/v5/ppv/{id}/moments", r -> {
            JsonObject p = content.byId("ppv", r.var("id"));
            return p == null ? Reply.error(404, "Событие не найдено", null) : Reply.result(p.has("moments") ? p.get("moments") : new JsonArray());
        });
        get("/v5/ppv/{id}", r -> {
            for (JsonObject e : content.ppv(System.currentTimeMillis())) {
                if (String.valueOf(Json.i(e, "id", 0)).equals(r.vars.get("id"))) return Reply.result(ppvMark(e));
            }
            return Reply.error(404, "Событие не найдено", null);
        });
        get("/v5/user/ppv/list", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonArray a = new JsonArray();
            for (JsonObject e : content.ppv(System.currentTimeMillis())) {
                int id = Json.i(e, "id", 0);
                if (!ppvBought.containsKey(id)) continue;
                ppvMark(e);
                JsonObject o = Json.obj("id", id);
                o.add("ppv", e);
                o.add("scheduleEvent", e);
                o.add("purchase_info", ppvBought.get(id).deepCopy());
                a.add(o);
            }
            return Reply.result(a);
        });
        get("/v5/user/ppv/purchase-info", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.qAll("id[]")) {
                JsonObject bought = ppvBought.get(toInt(id, -1));
                if (bought == null) continue;
                JsonObject o = Json.obj("id", toInt(id, -1));
                o.add("purchase_info", bought.deepCopy());
                a.add(o);
            }
            return Reply.result(a);
        });

        // --- chats ---
        for (String kind : new String[]{"channel-chat/{id}", "gm/game-chat/{id}"}) {
            get("/v2/" + kind + "/list", r -> {
                List<JsonObject> msgs = chats.getOrDefault(kind + r.vars.get("id"), new ArrayList<>());
                List<JsonObject> newest = new ArrayList<>(msgs);
                java.util.Collections.reverse(newest);
                return Reply.result(Json.array(Json.page(newest, r.qInt("offset", 0), r.qInt("limit", 0))));
            });
            post("/v2/" + kind + "/message", r -> {
                if (auth(r) == null) return unauthorized(r);
                JsonObject m = r.body.deepCopy();
                m.addProperty("id", nextId++);
                m.addProperty("username", Json.s(user, "username"));
                m.addProperty("user_id", Json.i(user, "id", 0));
                m.addProperty("created_at", Json.date(System.currentTimeMillis()));
                chats.computeIfAbsent(kind + r.vars.get("id"), k -> new ArrayList<>()).add(m);
                return Reply.result(m);
            });
        }

        // --- products, subscriptions, payment ---
        get("/v5/user/product/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : content.list("products")) a.add(product(p, null));
            return Reply.result(a);
        });
        get("/v5/product/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : content.list("products")) a.add(product(p, null));
            return Reply.result(a);
        });
        get("/v2/product/list", r -> {
            int channel = r.qInt("channel", 0);
            JsonArray a = new JsonArray();
            for (JsonObject p : content.list("products")) {
                if (channel == 0 || Json.ints(p, "channels").contains(channel)) a.add(product(p, null));
            }
            return Reply.result(a);
        });
        get("/v5/product/offers", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.qAll("productIds[]")) {
                JsonObject p = content.byId("products", toInt(id, -1));
                if (p == null) continue;
                JsonObject full = product(p, r.q("store"));
                JsonObject o = new JsonObject();
                o.add("offers", full.remove("offers"));
                o.add("product", full);
                a.add(o);
            }
            return Reply.result(a);
        });
        get("/v5/product/{product_id}/offers", r -> {
            JsonObject p = content.byId("products", r.var("product_id"));
            if (p == null) return Reply.error(404, "Продукт не найден", null);
            JsonObject full = product(p, r.q("store"));
            JsonObject o = new JsonObject();
            o.add("offers", full.remove("offers"));
            o.add("product", full);
            return Reply.result(o);
        });
        get("/v2/offer/list", r -> {
            int productId = toInt(r.q("product"), 0);
            int channel = toInt(r.q("channel"), 0);
            List<JsonObject> offers = new ArrayList<>();
            for (JsonObject p : content.list("products")) {
                if (productId != 0 && Json.i(p, "id", 0) != productId) continue;
                if (channel != 0 && !Json.ints(p, "channels").contains(channel)) continue;
                for (JsonObject of : Json.list(p, "offers")) {
                    if (r.q("store") != null && !r.q("store").equals(Json.s(of, "store"))) continue;
                    if (r.q("kind") != null && !r.q("kind").equals(Json.s(of, "kind"))) continue;
                    offers.add(of);
                }
            }
            JsonObject o = new JsonObject();
            o.add("offers", Json.array(Json.page(offers, r.qInt("offset", 0), r.qInt("limit", 0))));
            return Reply.result(o);
        });
        get("/v5/product/additional-options", r -> {
            List<String> ids = r.qAll("products_ids[]");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : content.list("additional_options")) {
                if (ids.isEmpty() || ids.contains(String.valueOf(Json.i(o, "id", -1)))) out.add(o);
            }
            return Reply.result(Json.array(out));
        });
        get("/v5/user/subscriptions", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonArray a = new JsonArray();
            for (Sub s : subscriptions.values()) {
                JsonObject p = content.byId("products", s.product);
                if (p == null || !active(s.product)) continue;
                JsonObject o = subscriptionOf(s.product);
                o.addProperty("expiredAt", Json.date(s.expires));
                o.add("product", content.productShort(p));
                List<Integer> ch = Json.ints(p, "channels");
                JsonObject c = ch.isEmpty() ? null : content.byId("channels", ch.get(0));
                if (c != null) o.add("channel", content.channelRef(c));
                a.add(o);
            }
            return Reply.result(a);
        });
        post("/v5/user/subscriptions/{product-id}/cancel-recurring", r -> {
            if (auth(r) == null) return unauthorized(r);
            Sub s = subscriptions.get(r.var("product-id"));
            if (s == null) return Reply.error(404, "Подписка не найдена", null);
            s.recurring = false;
            return Reply.result(Json.obj("status", "ok", "recurring", false));
        });
        Handler storePurchase = r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonObject t = newTransaction(r.str("offer"), toInt(r.str("event"), 0), "store");
            if (t == null) return Reply.error(404, "Предложение не найдено", "offer");
            t.addProperty("receipt", r.str("receipt"));
            return Reply.result(t.deepCopy());
        };
        post("/v2/transaction/new", storePurchase);
        get("/v5/transaction/{id}", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonObject t = transactions.get(r.var("id"));
            return t == null ? Reply.error(404, "Транзакция не найдена", null) : Reply.result(t.deepCopy());
        });
        post("/v2/purchase/yookassa/init", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonObject t = newTransaction(r.str("offer"), toInt(r.str("scheduleEvent"), 0), "card");
            return t == null ? Reply.error(404, "Предложение не найдено", "offer") : Reply.result(t.deepCopy());
        });
        post("/v2/purchase/yookassa/finish", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonObject t = transactionOf(r);
            return t == null ? Reply.error(404, "Транзакция не найдена", null) : Reply.result(t.deepCopy());
        });
        post("/v2/purchase/yookassa/cancel", r -> auth(r) == null ? unauthorized(r) : cancel(transactionOf(r)));
        post("/v2/purchase/yookassa/unfinished", r -> auth(r) == null ? unauthorized(r) : Reply.ok(new JsonObject()));
        post("/v5/yookassa/init", r -> {
            if (auth(r) == null) return unauthorized(r);
            boolean sbp = "sbp".equals(r.str("paymentType"));
            JsonObject t = newTransaction(r.str("offer"), toInt(r.str("ppv"), 0), sbp ? "sbp" : "card");
            if (t == null) return Reply.error(404, "Предложение не найдено", "offer");
            // SBP pays by a QR code: the app shows this URL as the code and polls the transaction.
            t.addProperty("confirmation_url", sbp ? content.text("sbp_qr_prefix", "sbp://pay/") + Json.i(t, "id", 0) : "");
            return Reply.result(t.deepCopy());
        });
        post("/v5/yookassa/finish", r -> {
            if (auth(r) == null) return unauthorized(r);
            JsonObject t = transactionOf(r);
            return t == null ? Reply.error(404, "Транзакция не найдена", null) : Reply.result(t.deepCopy());
        });
        post("/v5/yookassa/cancel", r -> {
            if (auth(r) == null) return unauthorized(r);
            yookassaCancels.add(String.valueOf(r.str("product")));
            if (r.str("product") == null) return cancel(transactionOf(r));
            // The payment page sends its pending transaction's id as "product" (PurchasePresenter.transactionCancel).
            JsonObject t = transactions.get(toInt(r.str("product"), -1));
            if (t != null) return cancel(t);
            Sub s = subscriptions.get(toInt(r.str("product"), -1));
            if (s == null) return Reply.error(404, "Подписка не найдена", null);
            s.recurring = false;
            return Reply.result(Json.obj("status", "ok", "recurring", false));
        });
        post("/v5/yookassa/update-purchase", r -> auth(r) == null ? unauthorized(r) : Reply.result(Json.obj("status", "ok")));

        // --- tracking (ApiTracking) ---
        post("/11/video_start/v1/", tracking::videoStart);

        // --- player extras ---
        get("/v5/video-player/additional-content", r -> Reply.result(content.section("additional_content")));
        get("/v5/adv/bottom-sheets", r -> Reply.result(Json.array(content.list("adv"))));
    }

    /** Runs the stand-in alone: prints its base URL and serves until stopped. Argument: data file. */
    public static void main(String[] args) throws Exception {
        BackendStandIn b = new BackendStandIn(Paths.get(args.length > 0 ? args[0] : DEFAULT_DATA)).start();
        System.out.println("matchtv.api=" + b.baseUrl());
        Thread.currentThread().join();
    }
}
