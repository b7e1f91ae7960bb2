// Stand-in (stubs/): the phone app's backend (com.zentafen.club, the Retrofit interfaces ApiService
// and AuthApiService), a small JDK HTTP server on 127.0.0.1 with a port chosen at start. Its one
// routes table (routes()) maps each endpoint the phone jobs call to a handler; content comes from
// stubs/servers/phone/data.json (-Dclub.backend.data= for another file), state (the app version it
// asks for, sessions, the user's profile, interests and devices, the smart TVs waiting for a code and
// those paired) is kept here. Not part of the app; compiled with the test sources.
package phone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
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

    /** An answer other than 200: the status and the message the app shows. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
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
    private JsonObject user;
    /** Who chooses interests without a sign-in: the same content, no account. */
    private final JsonObject guest;
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> vouchedCodes = new HashSet<>();
    private String signInUrl;
    private final JsonArray devices = new JsonArray();
    private final Map<String, String> waitingTvs = new HashMap<>();
    private final JsonArray smartDevices = new JsonArray();

    public PhoneStandIn() throws IOException {
        this(Paths.get(System.getProperty("club.backend.data", DEFAULT_DATA)));
    }

    public PhoneStandIn(Path dataFile) throws IOException {
        content = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        appUpdate = content.getAsJsonObject("app_update").deepCopy();
        user = content.getAsJsonObject("user").deepCopy();
        guest = user.deepCopy();
        guest.addProperty("id", 0);
        guest.addProperty("passMediaId", "");
        guest.remove("name");
        guest.remove("email");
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
        route("GET", "/v1/social-networks", r -> items(content.getAsJsonArray("social_networks")));
        route("GET", "/v1/auth/gid-info", r -> result(gidInfo()));
        route("POST", "/v1/auth/gid", this::signInGid);
        // VK and Yandex sign-in run on stand-ins that never give a token: any token is refused.
        route("POST", "/v1/auth/vk", r -> { throw new Refusal(401, "Не удалось войти"); });
        route("POST", "/v1/auth/yandex", r -> { throw new Refusal(401, "Не удалось войти"); });
        route("GET", "/v1/profile", r -> { signedIn(r); return result(user()); });
        route("PATCH", "/v1/profile", this::updateProfile);
        route("PUT", "/v1/profile/avatar", this::updateAvatar);
        route("DELETE", "/v1/profile", r -> { signedIn(r); signOut(); return new JsonObject(); });
        route("GET", "/v1/profile/interests", r -> result(interestsOf(r).get("interests").deepCopy()));
        route("POST", "/v1/profile/interests", this::setInterests);
        route("PATCH", "/v1/profile/interests", this::setInterests);
        route("GET", "/v1/profile/devices", r -> { signedIn(r); return items(devices()); });
        route("PUT", "/v1/profile/devices", this::uploadDevice);
        route("DELETE", "/v1/profile/devices", r -> { signedIn(r); return remove(devices, "id", r.json().get("deviceId").getAsString()); });
        route("GET", "/v1/smart-devices", r -> { signedIn(r); return items(smartDevices()); });
        route("GET", "/v1/smart-devices/max-count", r -> result(content.get("smart_devices_max_count")));
        route("POST", "/v1/smart-devices/activate", this::pairTv);
        route("POST", "/v1/smart-devices/unpair", this::pairTv);
        route("DELETE", "/v1/smart-devices", r -> { signedIn(r); return removeSmartDevice(r.json().get("smartDeviceId").getAsString()); });
        route("POST", "/stub/sign-in-code", r -> { vouchSignInCode(r.query.get("code")); return new JsonObject(); });
        route("POST", "/stub/tv-code", r -> { waitTv(r.query.get("code"), r.query.get("name")); return new JsonObject(); });
        // Stories: the cards of the feed's row, one story, and its view report.
        route("GET", "/v1/stories", r -> result(content.getAsJsonArray("stories")));
        route("GET", "/v1/stories/{id}", r -> {
            for (JsonElement story : content.getAsJsonArray("stories")) {
                if (story.getAsJsonObject().get("id").getAsString().equals(r.vars.get("id"))) return result(story);
            }
            throw new Refusal(404, "no story " + r.vars.get("id"));
        });
        route("POST", "/v1/stories/{id}/view", r -> {
            viewedStories.add(r.vars.get("id"));
            return new JsonObject();
        });
        // Sports, tournaments and matches (a match's "day" is its day from today)
        route("GET", "/v1/sports", r -> {
            JsonArray sports = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject m : matchesOn(r.query.get("date"), null)) {
                JsonObject sport = m.getAsJsonObject("tournament").getAsJsonObject("sport");
                if (seen.add(sport.get("id").getAsString())) sports.add(sport);
            }
            return result(sports);
        });
        route("GET", "/v1/tournaments", r -> {
            JsonArray list = new JsonArray();
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "100"));
            for (JsonElement t : content.getAsJsonArray("tournaments")) {
                if (list.size() < limit) list.add(tournament(t.getAsJsonObject().get("id").getAsInt()));
            }
            return result(list);
        });
        route("GET", "/v1/tournaments/by-sports", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement sport : content.getAsJsonArray("sports")) {
                JsonArray list = new JsonArray();
                for (JsonElement t : content.getAsJsonArray("tournaments")) {
                    if (t.getAsJsonObject().get("sport").equals(sport.getAsJsonObject().get("id"))) list.add(tournament(t.getAsJsonObject().get("id").getAsInt()));
                }
                JsonObject group = new JsonObject();
                group.add("sport", sport);
                group.add("tournaments", list);
                groups.add(group);
            }
            return result(groups);
        });
        route("GET", "/v1/tournaments/{id}", r -> result(tournament(Integer.parseInt(r.vars.get("id")))));
        route("GET", "/v1/tournaments/{id}/tabs", r -> result(tournamentPart(r, "tabs")));
        route("GET", "/v1/tournaments/{id}/table", r -> result(tournamentPart(r, "table")));
        route("GET", "/v1/tournaments/{id}/statistics", r -> result(tournamentPart(r, "statistics")));
        route("GET", "/v1/olympiad/{id}/medals", r -> result(tournamentPart(r, "medals")));
        // an olympiad's schedule (tournament_content "schedule": its matches, a match's "day" from today, its
        // broadcast starting with it): the days it has, and a day's matches under their groupTitle
        route("GET", "/v1/olympiad/{id}/schedule/dates", r -> {
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (JsonElement m : tournamentPart(r, "schedule").getAsJsonArray()) days.add(match(m.getAsJsonObject()).get("date").getAsString().substring(0, 10));
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            return result(list);
        });
        route("GET", "/v1/olympiad/{id}/schedule", r -> {
            Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            for (JsonElement stored : tournamentPart(r, "schedule").getAsJsonArray()) {
                JsonObject m = match(stored.getAsJsonObject());
                if (!m.get("date").getAsString().startsWith(r.query.get("date"))) continue;
                if (m.has("ppv")) m.getAsJsonObject("ppv").add("dateStart", m.get("date"));
                groups.computeIfAbsent(m.get("groupTitle").getAsString(), title -> new JsonArray()).add(m);
            }
            JsonArray list = new JsonArray();
            groups.forEach((title, matches) -> {
                JsonObject schedule = new JsonObject();
                schedule.addProperty("title", title);
                schedule.add("matches", matches);
                list.add(schedule);
            });
            return result(list);
        });
        route("GET", "/v1/matches/dates", r -> {
            java.time.LocalDate from = java.time.LocalDate.parse(r.query.get("date"));
            java.time.LocalDate to = java.time.LocalDate.parse(r.query.get("end_date"));
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (JsonElement m : content.getAsJsonArray("matches")) {
                java.time.LocalDate day = java.time.LocalDate.now().plusDays(m.getAsJsonObject().get("day").getAsInt());
                if (!day.isBefore(from) && !day.isAfter(to)) days.add(day.toString());
            }
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            return result(list);
        });
        route("GET", "/v1/tournaments/{id}/tours", r -> {
            JsonObject tours = new JsonObject();
            JsonObject parts = content.getAsJsonObject("tournament_content").getAsJsonObject(r.vars.get("id"));
            if (parts == null) throw new Refusal(404, "no tournament " + r.vars.get("id"));
            for (String kind : new String[]{"tours", "disciplines"}) {
                JsonArray list = new JsonArray();
                if (parts.has(kind)) for (JsonElement stored : parts.getAsJsonArray(kind)) list.add(tour(stored.getAsJsonObject()));
                tours.add(kind, list);
            }
            return result(tours);
        });
        route("GET", "/v1/results", r -> {
            JsonArray all = new JsonArray();
            String tournamentId = r.query.get("tournament_id");
            for (JsonElement t : content.getAsJsonArray("tournaments")) {
                String id = t.getAsJsonObject().get("id").getAsString();
                JsonObject parts = content.getAsJsonObject("tournament_content").getAsJsonObject(id);
                if ((tournamentId == null || tournamentId.equals(id)) && parts != null && parts.has("results")) all.addAll(parts.getAsJsonArray("results"));
            }
            // a tour's or a discipline's results are the compilations stored under its id
            for (String kind : new String[]{"tour_id", "discipline_id"}) {
                String wanted = r.query.get(kind);
                if (wanted == null) continue;
                JsonArray kept = new JsonArray();
                for (JsonElement c : all) if (c.getAsJsonObject().has(kind) && c.getAsJsonObject().get(kind).getAsString().equals(wanted)) kept.add(c);
                all = kept;
            }
            JsonArray page = new JsonArray();
            slice(all, r.query.get("offset"), r.query.get("limit")).forEach(page::add);
            return result(page);
        });
        route("GET", "/v1/matches", r -> {
            JsonArray list = new JsonArray();
            String tournamentId = r.query.get("tournament_id");
            String teamId = r.query.get("team_id"), playerId = r.query.get("player_id");
            JsonObject tour = null;
            if (r.query.get("tour_id") != null) {
                for (JsonElement t : tournamentPart(r, "tours", tournamentId).getAsJsonArray()) {
                    if (t.getAsJsonObject().get("id").getAsString().equals(r.query.get("tour_id"))) tour = tour(t.getAsJsonObject());
                }
                if (tour == null) throw new Refusal(404, "no tour " + r.query.get("tour_id"));
            }
            for (JsonObject m : matchesOn(r.query.get("date"), r.query.get("sport_id"))) {
                if (tournamentId != null && !tournamentId.equals(m.getAsJsonObject("tournament").get("id").getAsString())) continue;
                // a tour holds the matches dated within it
                if (tour != null && (m.get("date").getAsString().compareTo(tour.get("startDate").getAsString()) < 0
                        || m.get("date").getAsString().compareTo(tour.get("endDate").getAsString()) > 0)) continue;
                if ((teamId != null || playerId != null) && !plays(m, teamId, playerId)) continue;
                list.add(m);
            }
            // A team's or sportsman's calendar asks by date (sort), page by page (page of page_size)
            List<JsonElement> sorted = new ArrayList<>();
            list.forEach(sorted::add);
            if (r.query.get("sort") != null) sorted.sort(java.util.Comparator.comparing(m -> m.getAsJsonObject().get("date").getAsString()));
            String size = r.query.get("page_size");
            JsonArray all = new JsonArray(), page = new JsonArray();
            sorted.forEach(all::add);
            slice(all, size == null ? null : String.valueOf(Integer.parseInt(r.query.getOrDefault("page", "0")) * Integer.parseInt(size)), size).forEach(page::add);
            return result(page);
        });
        // a match's page: the match with its tabs, events and goals (data.json match_info, by the match's id)
        route("GET", "/v1/matches/{id}", r -> {
            JsonObject info = find(content.getAsJsonArray("match_info"), r.vars.get("id")).deepCopy();
            info.add("match", match(find(content.getAsJsonArray("matches"), r.vars.get("id"))));
            return result(info);
        });
        route("GET", "/v1/matches/{id}/events", r -> result(find(content.getAsJsonArray("match_info"), r.vars.get("id")).get("events")));
        route("GET", "/v1/matches/{id}/highlights", r -> result(new JsonArray()));
        // a match's statistics rows and its sides' shots and goals (match_info "statistics", "goal_statistics")
        route("GET", "/v1/matches/{id}/statistics", r -> result(find(content.getAsJsonArray("match_info"), r.vars.get("id")).get("statistics")));
        route("GET", "/v1/matches/{id}/goal-statistics", r -> result(find(content.getAsJsonArray("match_info"), r.vars.get("id")).get("goal_statistics")));
        // teams and sportsmen (data.json teams, players): a page, a team's players, the tournaments with
        // statistics and the statistics of one of them
        for (String kind : new String[] {"teams", "players"}) {
            route("GET", "/v1/" + kind + "/{id}", r -> {
                JsonObject page = find(content.getAsJsonArray(kind), r.vars.get("id")).deepCopy();
                page.remove("players");
                page.remove("tournaments");
                return result(page);
            });
            route("GET", "/v1/" + kind + "/{id}/tournaments", r -> {
                JsonArray list = new JsonArray();
                for (JsonElement t : find(content.getAsJsonArray(kind), r.vars.get("id")).getAsJsonArray("tournaments")) {
                    JsonObject tournament = new JsonObject();
                    tournament.add("id", t.getAsJsonObject().get("id"));
                    tournament.add("name", t.getAsJsonObject().get("name"));
                    list.add(tournament);
                }
                return result(list);
            });
            route("GET", "/v1/" + kind + "/{id}/statistics", r -> result(find(find(content.getAsJsonArray(kind), r.vars.get("id"))
                .getAsJsonArray("tournaments"), r.query.get("tournament_id")).get("statistic")));
        }
        route("GET", "/v1/teams/{id}/players", r -> result(find(content.getAsJsonArray("teams"), r.vars.get("id")).get("players")));
        // The TV channels (the partner channels' tab among them) and a channel's schedule of a
        // date, built from its daily programme grid (tv_schedules: id, title, start and end time of day).
        route("GET", "/v1/tv-channels", r -> result(content.get("tv_channels")));
        // The partner channels' links ("{tv1}") name the TV stand-in's partner player servers (remote config, streams, EPG, ads).
        route("GET", "/v1/channels", r -> result(JsonParser.parseString(content.get("valvoro_channels").toString().replace("{tv1}", tv1().baseUrl()))));
        // A partner channel's programmes: the partner player's EPG (the TV stand-in's).
        route("GET", "/v1/channels/{id}/schedule", r -> result(valvoroSchedule(r.vars.get("id"))));
        route("GET", "/v1/tv-channels/{id}/schedule", r -> result(schedule(r.vars.get("id"), r.query.get("date"))));
        // A channel's live stream and the user's access (tv_channel_live: free, else a trial of
        // trial_seconds until the app reports it used; subscription_ids open it); the trial's end.
        route("GET", "/v1/tv-channels/{id}/live", r -> result(channelLive(r.vars.get("id"))));
        route("POST", "/v1/tv-channels/{id}/trial", r -> { usedTrials.add(r.vars.get("id")); return new JsonObject(); });
        // Broadcasts (data.json "broadcasts": day from today, start and end time of day): a date's (a
        // tournament's) list not finished by finish_date, by pages (page of limit items); one with its
        // chat room; the access (free or bought, else the trial of trial_seconds until the app reports it).
        route("GET", "/v1/broadcasts", r -> result(broadcasts(r)));
        // the days of the broadcasts (of the tournament types[] names: the olympiad's broadcasts tab)
        route("GET", "/v1/broadcasts/dates", r -> {
            java.util.TreeSet<String> dates = new java.util.TreeSet<>();
            String tournament = r.query.get("types[]");
            for (JsonElement e : content.getAsJsonArray("broadcasts")) {
                JsonObject b = broadcast(e.getAsJsonObject());
                if (tournament != null && !(b.has("match") && tournament.equals(b.getAsJsonObject("match").getAsJsonObject("tournament").get("id").getAsString()))) continue;
                dates.add(b.get("dt_start").getAsString().substring(0, 10));
            }
            JsonArray out = new JsonArray();
            dates.forEach(out::add);
            return result(out);
        });
        route("GET", "/v1/products/{id}/broadcasts", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : content.getAsJsonArray("broadcasts")) {
                for (JsonElement product : e.getAsJsonObject().getAsJsonArray("products")) {
                    if (product.getAsJsonObject().get("id").getAsString().equals(r.vars.get("id"))) out.add(broadcast(e.getAsJsonObject()));
                }
            }
            return result(out);
        });
        route("GET", "/v1/broadcasts/{id}", r -> result(broadcast(find(content.getAsJsonArray("broadcasts"), r.vars.get("id")))));
        route("GET", "/v1/broadcasts/{id}/access", r -> result(broadcastAccess(find(content.getAsJsonArray("broadcasts"), r.vars.get("id")))));
        route("POST", "/v1/broadcasts/{id}/trial", r -> { usedTrials.add("broadcast-" + r.vars.get("id")); return new JsonObject(); });
        route("POST", "/v1/broadcasts/{id}/like", r -> {
            signedIn(r);
            JsonObject likes = new JsonObject();
            likes.addProperty("likes", find(content.getAsJsonArray("broadcasts"), r.vars.get("id")).get("likes").getAsInt()
                + (r.json().get("type").getAsString().equals("like") ? 1 : 0));
            return result(likes);
        });
        route("POST", "/v1/broadcasts/{id}/share", r -> result(new JsonObject()));
        // News, articles and authors: the news list pages by item offset (page_size, page),
        // an author's articles by limit and offset; a signed-in user's likes are kept.
        route("GET", "/v1/news", r -> {
            JsonArray page = new JsonArray();
            for (JsonElement news : slice(newsOf(r.query.get("type"), r.query.get("categories[]"), r.query.get("teams[]"),
                    "1".equals(r.query.get("favorites")) ? chosenInterests(r) : null), r.query.get("page"), r.query.get("page_size"))) {
                JsonObject entry = new JsonObject();
                entry.add("news", liked(news.getAsJsonObject(), r));
                entry.add("date", news.getAsJsonObject().get("publishDate"));
                page.add(entry);
            }
            return result(page);
        });
        route("GET", "/v1/news/categories", r -> result(content.getAsJsonArray("news_categories")));
        route("GET", "/v1/authors/{id}", r -> {
            JsonObject author = find(content.getAsJsonArray("authors"), r.vars.get("id"));
            JsonObject answer = author.deepCopy();
            answer.addProperty("articlesCount", authorArticles(author).size());
            return result(answer);
        });
        route("GET", "/v1/authors/{id}/articles", r -> {
            JsonArray page = new JsonArray();
            for (JsonElement news : slice(authorArticles(find(content.getAsJsonArray("authors"), r.vars.get("id"))), r.query.get("offset"), r.query.get("limit"))) {
                page.add(liked(news.getAsJsonObject(), r));
            }
            return result(page);
        });
        route("GET", "/v1/articles/{id}", r -> {
            JsonObject article = liked(find(content.getAsJsonArray("news"), r.vars.get("id")), r);
            JsonArray authors = new JsonArray();
            for (JsonElement author : content.getAsJsonArray("authors")) {
                for (JsonElement id : author.getAsJsonObject().getAsJsonArray("articles")) {
                    if (id.getAsString().equals(r.vars.get("id"))) authors.add(author.getAsJsonObject());
                }
            }
            article.add("authors", authors);
            return result(article);
        });
        route("POST", "/v1/articles/{id}/like", r -> {
            signedIn(r);
            JsonObject article = find(content.getAsJsonArray("news"), r.vars.get("id"));
            synchronized (this) {
                if ("like".equals(r.json().get("type").getAsString())) likedArticles.add(r.vars.get("id"));
                else likedArticles.remove(r.vars.get("id"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("likes", liked(article, r).get("likes").getAsInt());
            return result(answer);
        });
        route("POST", "/v1/articles/{id}/share", r -> new JsonObject());
        // A video checked for playing (a news item's "video" is its media id): the local HLS test stream
        route("GET", "/v1/videos/{id}/check", r -> {
            JsonObject video = new JsonObject();
            video.addProperty("media_id", Integer.parseInt(r.vars.get("id")));
            video.addProperty("url", baseUrl() + "/media/video-" + r.vars.get("id") + "/index.m3u8");
            JsonObject platform = new JsonObject();
            platform.addProperty("id", "1");
            platform.addProperty("name", "WEBCASTER");
            video.add("video_platform", platform);
            return result(video);
        });
        // The region check, the subscriptions, payments and their transactions (kept pending
        // until a test marks one paid: markPaid or POST /stub/paid?id=)
        route("GET", "/v1/payments/check-ip", r -> result(content.get("check_ip")));
        route("GET", "/v1/subscriptions", r -> result(subscriptions()));
        route("POST", "/v1/payments", r -> result(createPayment(r.json())));
        route("GET", "/v1/transactions/{id}", r -> result(transaction(Integer.parseInt(r.vars.get("id")))));
        route("POST", "/v1/transactions/cancel", r -> new JsonObject());
        route("POST", "/stub/paid", r -> { markPaid(Integer.parseInt(r.query.get("id"))); return new JsonObject(); });
        route("GET", "/v1/profile/purchases", r -> { signedIn(r); return items(purchases()); });
        // the saved ways to pay (data.json "payment_types"); a payment with one is kept pending as any other
        route("GET", "/v1/profile/payment-types", r -> result(content.get("payment_types")));
        route("POST", "/v1/payments/main-card", r -> result(createPayment(r.json())));
        // the user's purchases of the asked broadcasts (ids[]), from the paid transactions
        route("GET", "/v1/profile/purchase-info", r -> { signedIn(r); return items(purchaseInfo(r.query.get("ids[]"))); });
        // the phone's id registered for the account once its terms are accepted (the receipt data)
        route("POST", "/v1/profile/devices/{id}/register", r -> { signedIn(r); return new JsonObject(); });
        // Search: the news whose title holds the query (any case), texts ("text") apart from
        // videos and highlights ("video"); a compilation for the type asked (each type for none),
        // its items a page by offset and limit; total_compilations counts what it found in all.
        // The popular queries are data.json's "search_popular".
        route("GET", "/v1/search", r -> {
            String query = r.query.get("query").toLowerCase(java.util.Locale.ROOT), asked = r.query.get("type");
            JsonArray compilations = new JsonArray(), available = new JsonArray();
            int total = 0;
            for (String type : new String[] {"text", "video"}) {
                JsonArray found = new JsonArray();
                for (JsonElement e : content.getAsJsonArray("news")) {
                    JsonObject news = e.getAsJsonObject();
                    boolean video = !news.get("type").getAsString().equals("TEXT");
                    if (video == type.equals("video") && news.get("title").getAsString().toLowerCase(java.util.Locale.ROOT).contains(query)) found.add(liked(news, r));
                }
                if (found.size() == 0) continue;
                available.add(type);
                if (asked != null && !asked.equalsIgnoreCase(type)) continue;
                total += found.size();
                JsonObject compilation = new JsonObject();
                compilation.addProperty("type", type);
                JsonArray items = new JsonArray();
                slice(found, r.query.get("offset"), r.query.get("limit")).forEach(items::add);
                compilation.add("items", items);
                compilations.add(compilation);
            }
            JsonObject answer = new JsonObject();
            answer.add("compilations", compilations);
            answer.add("available_types", available);
            answer.addProperty("total_compilations", total);
            return result(answer);
        });
        route("GET", "/v1/search/popular", r -> result(content.get("search_popular")));
    }

    /** A channel's programmes of the date (today without one) as the app counts a day: from 06:00 to 06:00 of the next
     *  day (a programme running at either end is in both days); ids are unique per calendar day. */
    private JsonArray schedule(String channelId, String date) {
        java.time.LocalDate from = date == null ? java.time.LocalDateTime.now().minusHours(6).toLocalDate() : java.time.LocalDate.parse(date);
        JsonElement grid = content.getAsJsonObject("tv_schedules").get(channelId);
        if (grid == null) throw new Refusal(404, "no channel " + channelId);
        JsonArray out = new JsonArray();
        for (java.time.LocalDate day = from; !day.isAfter(from.plusDays(1)); day = day.plusDays(1)) for (JsonElement e : grid.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            java.time.LocalDateTime start = day.atTime(java.time.LocalTime.parse(item.remove("start").getAsString()));
            java.time.LocalTime end = java.time.LocalTime.parse(item.remove("end").getAsString());
            java.time.LocalDateTime stop = (end.equals(java.time.LocalTime.MIDNIGHT) ? day.plusDays(1) : day).atTime(end);
            if (!stop.isAfter(from.atTime(6, 0)) || !start.isBefore(from.plusDays(1).atTime(6, 0))) continue;
            item.addProperty("id", item.get("id").getAsInt() + day.getDayOfYear() * 1000);
            item.addProperty("startTime", start.toString());
            item.addProperty("endTime", stop.toString());
            out.add(item);
        }
        return out;
    }

    /** The tournament with its sport. */
    private JsonObject tournament(int id) {
        for (JsonElement t : content.getAsJsonArray("tournaments")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("id").getAsInt() != id) continue;
            o = o.deepCopy();
            for (JsonElement sport : content.getAsJsonArray("sports")) {
                if (sport.getAsJsonObject().get("id").equals(o.get("sport"))) o.add("sport", sport);
            }
            return o;
        }
        throw new Refusal(404, "no tournament " + id);
    }

    /** Part of a tournament's content (data.json "tournament_content", by the tournament's id): its tabs, table, statistics. */
    private JsonElement tournamentPart(Request r, String part) {
        return tournamentPart(r, part, r.vars.get("id"));
    }

    private JsonElement tournamentPart(Request r, String part, String id) {
        JsonObject all = id == null ? null : content.getAsJsonObject("tournament_content").getAsJsonObject(id);
        if (all == null || !all.has(part)) throw new Refusal(404, "no " + part + " of tournament " + id);
        return all.get(part);
    }

    /** A tour as the app reads it: from the start of its first day (startDay, from today) to the end of its last. */
    private JsonObject tour(JsonObject stored) {
        JsonObject t = stored.deepCopy();
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        t.addProperty("startDate", today.plusDays(t.remove("startDay").getAsInt()).atStartOfDay(zone).toOffsetDateTime().toString());
        t.addProperty("endDate", today.plusDays(t.remove("endDay").getAsInt()).atTime(23, 59, 59).atZone(zone).toOffsetDateTime().toString());
        return t;
    }

    /** A match as the app reads it: its date from its day and time, its tournament whole. */
    private JsonObject match(JsonObject stored) {
        JsonObject m = stored.deepCopy();
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(m.remove("day").getAsInt());
        java.time.LocalTime time = java.time.LocalTime.parse(m.remove("time").getAsString());
        m.addProperty("date", java.time.ZonedDateTime.of(day, time, java.time.ZoneId.systemDefault()).toOffsetDateTime().toString());
        m.add("tournament", tournament(m.get("tournament").getAsInt()));
        return m;
    }

    /** Whether the team (its id) or the sportsman plays the match: as one side, or in a team (data.json teams' players) that does. */
    private boolean plays(JsonObject match, String teamId, String playerId) {
        Set<String> teams = new HashSet<>();
        if (teamId != null) teams.add(teamId);
        if (playerId != null) for (JsonElement team : content.getAsJsonArray("teams")) {
            for (JsonElement player : team.getAsJsonObject().getAsJsonArray("players")) {
                if (player.getAsJsonObject().get("id").getAsString().equals(playerId)) teams.add(team.getAsJsonObject().get("id").getAsString());
            }
        }
        for (String side : new String[] {"home", "away"}) {
            JsonElement team = match.get(side + "Team"), player = match.get(side + "Player");
            if (team != null && team.isJsonObject() && teams.contains(team.getAsJsonObject().get("id").getAsString())) return true;
            if (playerId != null && player != null && player.isJsonObject() && player.getAsJsonObject().has("player")
                    && playerId.equals(player.getAsJsonObject().getAsJsonObject("player").get("id").getAsString())) return true;
        }
        return false;
    }

    /** The matches of a day (all days when null), of one sport when sportId is given. */
    private List<JsonObject> matchesOn(String date, String sportId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement stored : content.getAsJsonArray("matches")) {
            JsonObject m = match(stored.getAsJsonObject());
            if (date != null && !m.get("date").getAsString().startsWith(date)) continue;
            if (sportId != null && !sportId.equals(m.getAsJsonObject("tournament").getAsJsonObject("sport").get("id").getAsString())) continue;
            list.add(m);
        }
        return list;
    }

    /** The articles the user likes. */
    private final Set<String> likedArticles = new HashSet<>();

    /** The items from offset (a number; none: 0), at most size of them (none: all). */
    static List<JsonElement> slice(JsonArray all, String offset, String size) {
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        int from = Math.min(list.size(), offset == null ? 0 : Integer.parseInt(offset));
        int to = size == null ? list.size() : Math.min(list.size(), from + Integer.parseInt(size));
        return list.subList(from, to);
    }

    /** The object with this id, else a 404. */
    static JsonObject find(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Refusal(404, "Не найдено: " + id);
    }

    /**
     * The news of a kind (VIDEO, HIGHLIGHT, NEWS = a text), a category (its id), a team (data.json news' "teams")
     * and of the asker's interests (favorites=1: the news whose category an interest chosen names), each where given.
     */
    private JsonArray newsOf(String type, String category, String team, List<String> interests) {
        String categoryName = null;
        if (category != null) categoryName = find(content.getAsJsonArray("news_categories"), category).get("name").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : content.getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            String kind = news.get("type").getAsString();
            if (type != null && !type.equals(kind.equals("TEXT") ? "NEWS" : kind)) continue;
            if (categoryName != null && !categoryName.equals(news.get("category").getAsString())) continue;
            if (interests != null && !interests.contains(news.get("category").getAsString())) continue;
            if (team != null && (!news.has("teams") || !news.getAsJsonArray("teams").contains(new JsonPrimitive(Integer.parseInt(team))))) continue;
            list.add(news);
        }
        return list;
    }

    private JsonArray authorArticles(JsonObject author) {
        JsonArray articles = new JsonArray();
        for (JsonElement id : author.getAsJsonArray("articles")) articles.add(find(content.getAsJsonArray("news"), id.getAsString()));
        return articles;
    }

    /** A copy of the news item as the asking user sees it: its likes count theirs, userLiked is 1 for a liked one. */
    private synchronized JsonObject liked(JsonObject news, Request r) {
        JsonObject copy = news.deepCopy();
        boolean mine = likedArticles.contains(news.get("id").getAsString());
        copy.addProperty("likes", news.get("likes").getAsInt() + (mine ? 1 : 0));
        copy.addProperty("userLiked", mine && accessTokens.contains(r.header("X-AUTH-TOKEN")) ? 1 : 0);
        return copy;
    }

    /** The payments the app created, by transaction id: the request and the transaction's status. */
    private final Map<Integer, JsonObject> transactions = new HashMap<>();

    private synchronized JsonObject createPayment(JsonObject request) {
        int id = transactions.size() + 1;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("status", "PENDING");
        t.add("request", request);
        transactions.put(id, t);
        JsonObject answer = new JsonObject();
        answer.addProperty("transactionId", id);
        answer.addProperty("status", "PENDING");
        return answer;
    }

    private synchronized JsonObject transaction(int id) {
        JsonObject t = transactions.get(id);
        if (t == null) throw new Refusal(404, "no transaction " + id);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.add("status", t.get("status"));
        return answer;
    }

    /** For tests: the backend learns that this transaction was paid. */
    public synchronized void markPaid(int id) {
        transaction(id);
        transactions.get(id).addProperty("status", "APPROVED");
        transactions.get(id).addProperty("paidAt", java.time.OffsetDateTime.now().toString());
    }

    /** The subscriptions; one with a paid offer (a paid transaction without a ppvId) runs a month from its payment. */
    private synchronized JsonArray subscriptions() {
        JsonArray all = content.getAsJsonArray("subscriptions").deepCopy();
        for (JsonObject t : transactions.values()) {
            JsonElement ppvId = t.getAsJsonObject("request").get("ppvId");
            if (!t.has("paidAt") || (ppvId != null && !ppvId.isJsonNull())) continue;
            for (JsonElement s : all) {
                for (JsonElement offer : s.getAsJsonObject().getAsJsonArray("offers")) {
                    if (!offer.getAsJsonObject().get("id").equals(t.getAsJsonObject("request").get("offerId"))) continue;
                    JsonObject current = new JsonObject();
                    current.addProperty("expiredAt", java.time.OffsetDateTime.parse(t.get("paidAt").getAsString()).plusMonths(1).toString());
                    current.add("offer", offer);
                    current.addProperty("isRecurring", true);
                    current.addProperty("subscriptionAdv", false);
                    s.getAsJsonObject().add("currentSubscription", current);
                }
            }
        }
        // a subscription to which a running one ("upgrade": from) can be changed: its offer of that
        // period is the surcharge (REBATE, discountAmount), its other offers are not for sale
        for (JsonElement s : all) {
            JsonObject upgrade = s.getAsJsonObject().getAsJsonObject("upgrade");
            if (upgrade == null || s.getAsJsonObject().has("currentSubscription")) continue;
            boolean fromRuns = false;
            for (JsonElement from : all) {
                if (from.getAsJsonObject().get("id").equals(upgrade.get("from")) && from.getAsJsonObject().has("currentSubscription")) fromRuns = true;
            }
            if (!fromRuns) continue;
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("offers")) {
                JsonObject offer = e.getAsJsonObject();
                boolean surcharge = offer.get("period").equals(upgrade.get("period"));
                offer.addProperty("purchasableState", surcharge ? "REBATE" : "NOT_AVAILABLE");
                if (surcharge) offer.add("discountAmount", upgrade.get("discountAmount"));
            }
        }
        return all;
    }

    /** The paid pay-per-views (paid transactions that name a ppvId), the latest first; each PPV from data.json "ppv". */
    private synchronized JsonArray purchases() {
        JsonArray out = new JsonArray();
        for (int id = transactions.size(); id >= 1; id--) {
            JsonObject t = transactions.get(id);
            JsonElement ppvId = t.getAsJsonObject("request").get("ppvId");
            if (!t.has("paidAt") || ppvId == null || ppvId.isJsonNull()) continue;
            for (JsonElement e : content.getAsJsonArray("ppv")) {
                JsonObject ppv = e.getAsJsonObject();
                if (!ppv.get("id").equals(ppvId)) continue;
                JsonObject purchase = new JsonObject();
                purchase.addProperty("id", String.valueOf(id));
                purchase.add("ppv", ppv);
                purchase.add("purchaseDate", t.get("paidAt"));
                purchase.add("amount", ppv.get("amount"));
                out.add(purchase);
            }
        }
        return out;
    }

    /** The purchase of the broadcast with this id, when a paid transaction names it. */
    private synchronized JsonArray purchaseInfo(String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : purchases()) {
            JsonObject purchase = e.getAsJsonObject();
            if (!purchase.getAsJsonObject("ppv").get("id").getAsString().equals(id)) continue;
            JsonObject info = new JsonObject();
            info.add("purchaseDate", purchase.get("purchaseDate"));
            info.add("amount", purchase.get("amount"));
            JsonObject item = new JsonObject();
            item.add("id", purchase.getAsJsonObject("ppv").get("id"));
            item.add("purchaseInfo", info);
            out.add(item);
        }
        return out;
    }

    /** The payments the app created so far (each with the app's request), in order. */
    public synchronized List<JsonObject> payments() {
        List<JsonObject> all = new ArrayList<>();
        for (int id = 1; id <= transactions.size(); id++) all.add(transactions.get(id).deepCopy());
        return all;
    }

    /** The ids of the stories the app reported as viewed, in order. */
    public final List<String> viewedStories = java.util.Collections.synchronizedList(new ArrayList<>());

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

    private synchronized void signedIn(Request r) {
        if (!accessTokens.contains(r.header("X-AUTH-TOKEN"))) throw new Refusal(401, "Требуется вход");
    }

    private synchronized JsonObject user() {
        return user.deepCopy();
    }

    private synchronized JsonArray devices() {
        return devices.deepCopy();
    }

    private synchronized JsonArray smartDevices() {
        return smartDevices.deepCopy();
    }

    /** The sign-in service the backend names (gid-info's url): a sign-in stand-in on its port. */
    public synchronized PhoneStandIn signIn(String url) {
        signInUrl = url;
        return this;
    }

    private synchronized JsonObject gidInfo() {
        JsonObject info = content.getAsJsonObject("gid_info").deepCopy();
        if (signInUrl != null) info.addProperty("url", signInUrl);
        return info;
    }

    /** The sign-in service vouched for this authorization code (its code check gave tokens for it). */
    public synchronized void vouchSignInCode(String code) {
        vouchedCodes.add(code);
    }

    /** A smart TV shows this code and waits for a phone to send it. */
    public synchronized void waitTv(String code, String name) {
        waitingTvs.put(code, name == null ? "Smart TV" : name);
    }

    /** Whether the TV that showed this code is logged in now. */
    public synchronized boolean tvLoggedIn(String code) {
        for (JsonElement e : smartDevices) if (code.equals(e.getAsJsonObject().getAsJsonObject("item").get("code").getAsString())) return true;
        return false;
    }

    private synchronized JsonElement signInGid(Request r) {
        JsonObject body = r.json();
        String code = body.getAsJsonObject("gid").get("code").getAsString();
        if (!vouchedCodes.remove(code)) throw new Refusal(400, "Неверный код авторизации");
        String access = UUID.randomUUID().toString();
        accessTokens.add(access);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", access);
        token.addProperty("refreshToken", UUID.randomUUID().toString());
        token.addProperty("expiresIn", 3600);
        JsonObject auth = new JsonObject();
        auth.addProperty("id", user.get("id").getAsInt());
        auth.add("token", token);
        auth.add("username", user.get("name"));
        auth.add("image", user.get("image"));
        auth.add("passMediaId", user.get("passMediaId"));
        auth.add("isNew", user.get("isNew"));
        auth.add("hideResults", user.get("hideResults"));
        auth.add("terms", user.get("terms"));
        JsonObject device = new JsonObject();
        device.addProperty("id", body.get("deviceId").getAsString());
        device.addProperty("name", body.get("deviceModel").getAsString());
        device.addProperty("model", body.get("deviceModel").getAsString());
        remove(devices, "id", body.get("deviceId").getAsString());
        devices.add(device);
        return result(auth);
    }

    private synchronized void signOut() {
        accessTokens.clear();
        user = content.getAsJsonObject("user").deepCopy();
        while (devices.size() > 0) devices.remove(0);
        while (smartDevices.size() > 0) smartDevices.remove(0);
    }

    private synchronized JsonElement updateProfile(Request r) {
        signedIn(r);
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!e.getValue().isJsonNull()) user.add(e.getKey(), e.getValue());
        }
        return result(user());
    }

    /** The image last uploaded as the user's avatar (the app sends it as Base64 in "path"), or null. */
    public synchronized byte[] avatar() {
        return avatar;
    }

    private byte[] avatar;

    private synchronized JsonElement updateAvatar(Request r) {
        signedIn(r);
        JsonObject image = new JsonObject();
        avatar = java.util.Base64.getDecoder().decode(r.json().get("path").getAsString());
        String url = baseUrl() + "/img/avatar-" + UUID.randomUUID() + ".png";
        image.addProperty("thumbUrl", url);
        image.addProperty("originalUrl", url);
        user.add("image", image);
        return result(user());
    }

    /** Whose interests a request reads and sets: the signed-in user's, else the guest's (the onboarding chooses before any sign-in). */
    private synchronized JsonObject interestsOf(Request r) {
        return accessTokens.contains(r.header("X-AUTH-TOKEN")) ? user : guest;
    }

    /**
     * The chosen interests, by package (category): POST sets the whole choice (an interest not named is
     * no longer chosen), PATCH changes only the interests it names.
     */
    private synchronized JsonElement setInterests(Request r) {
        JsonObject owner = interestsOf(r);
        Map<String, Boolean> named = new HashMap<>();
        for (JsonElement e : r.json().getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement i : item.getAsJsonArray("interests")) {
                JsonObject interest = i.getAsJsonObject();
                named.put(item.get("packageId").getAsInt() + "/" + interest.get("interestId").getAsInt(), interest.get("favorite").getAsBoolean());
            }
        }
        for (JsonElement c : owner.getAsJsonArray("interests")) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement s : category.getAsJsonArray("settings")) {
                JsonObject setting = s.getAsJsonObject();
                Boolean chosen = named.get(category.get("id").getAsInt() + "/" + setting.get("id").getAsInt());
                if (chosen != null || r.exchange.getRequestMethod().equals("POST")) setting.addProperty("isSelected", Boolean.TRUE.equals(chosen));
            }
        }
        return result(owner.deepCopy());
    }

    /** The labels of the interests chosen by the signed-in user (or, false, by the guest). */
    public synchronized List<String> chosenInterests(boolean ofUser) {
        List<String> chosen = new ArrayList<>();
        for (JsonElement c : (ofUser ? user : guest).getAsJsonArray("interests")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("settings")) {
                if (s.getAsJsonObject().get("isSelected").getAsBoolean()) chosen.add(s.getAsJsonObject().get("label").getAsString());
            }
        }
        return chosen;
    }

    /** The labels of the interests chosen by who asks (the signed-in user, else the guest). */
    private synchronized List<String> chosenInterests(Request r) {
        return chosenInterests(interestsOf(r) == user);
    }

    private synchronized JsonElement uploadDevice(Request r) {
        signedIn(r);
        JsonObject device = r.json();
        remove(devices, "id", device.get("id").getAsString());
        devices.add(device);
        return new JsonObject();
    }

    /** The code a smart TV shows (typed or read from its QR image): that TV is logged in to this account. */
    private synchronized JsonElement pairTv(Request r) {
        signedIn(r);
        String code = r.json().get("code").getAsString().trim();
        String name = waitingTvs.remove(code);
        if (name == null) throw new Refusal(400, "Код не найден или устарел");
        if (smartDevices.size() >= content.get("smart_devices_max_count").getAsInt()) throw new Refusal(400, "Подключено максимальное число устройств");
        JsonObject item = new JsonObject();
        item.addProperty("id", UUID.randomUUID().toString());
        item.addProperty("name", name);
        item.addProperty("model", name);
        item.addProperty("code", code);
        JsonObject entry = new JsonObject();
        entry.add("item", item);
        entry.addProperty("position", smartDevices.size());
        smartDevices.add(entry);
        return new JsonObject();
    }

    private synchronized JsonElement removeSmartDevice(String id) {
        for (int i = 0; i < smartDevices.size(); i++) {
            if (id.equals(smartDevices.get(i).getAsJsonObject().getAsJsonObject("item").get("id").getAsString())) {
                smartDevices.remove(i);
                return new JsonObject();
            }
        }
        throw new Refusal(404, "Устройство не найдено");
    }

    private static JsonElement remove(JsonArray list, String key, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getAsJsonObject().get(key).getAsString())) {
                list.remove(i);
                break;
            }
        }
        return new JsonObject();
    }

    private final java.util.Set<String> usedTrials = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private backend.BackendStandIn tv1;

    /** The TV stand-in that serves the partner player, started when a partner channel is first asked for. */
    public synchronized backend.BackendStandIn tv1() throws IOException {
        if (tv1 == null) tv1 = new backend.BackendStandIn().start();
        return tv1;
    }

    /** A partner channel's programmes: those of the EPG its player reads (its client's link, config -> epg), so the list and the player agree. */
    private JsonArray valvoroSchedule(String channelId) throws IOException {
        JsonElement link = find(content.getAsJsonArray("valvoro_channels"), channelId).getAsJsonArray("clients").get(0).getAsJsonObject().get("link");
        if (link.isJsonNull()) throw new Refusal(404, "no schedule of channel " + channelId);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        JsonArray out = new JsonArray();
        try (InputStream in = new java.net.URL(link.getAsString().replace("{tv1}", tv1().baseUrl()).replace("/config", "/epg")).openStream()) {
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("programs")) {
                JsonObject programme = e.getAsJsonObject(), item = new JsonObject();
                item.add("title", programme.getAsJsonArray("titles").get(0).getAsJsonObject().get("title"));
                item.addProperty("start_dt", java.time.ZonedDateTime.parse(programme.get("start_dt_iso8601").getAsString()).format(format));
                item.addProperty("stop_dt", java.time.ZonedDateTime.parse(programme.get("stop_dt_iso8601").getAsString()).format(format));
                out.add(item);
            }
        }
        return out;
    }

    /** The channel's stream ({base}/media/channel-<id>/live.m3u8, the TV stand-in's live stream) and access. */
    private JsonObject channelLive(String id) {
        JsonObject channel = find(content.getAsJsonArray("tv_channels"), id);
        JsonObject live = content.getAsJsonObject("tv_channel_live").getAsJsonObject(id);
        if (channel == null || live == null) throw new Refusal(404, "Канал не найден");
        JsonObject o = new JsonObject();
        o.addProperty("channel_id", channel.get("id").getAsInt());
        o.addProperty("name", channel.get("name").getAsString());
        o.addProperty("stream_url", baseUrl() + "/media/channel-" + id + "/live.m3u8");
        JsonObject access = new JsonObject();
        access.addProperty("granted", live.get("free").getAsBoolean());
        access.addProperty("trial_over", usedTrials.contains(id));
        access.addProperty("trial_seconds", live.has("trial_seconds") ? live.get("trial_seconds").getAsInt() : 0);
        o.add("access", access);
        JsonObject telecast = new JsonObject();
        telecast.add("subscription_ids", live.has("subscription_ids") ? live.get("subscription_ids") : new JsonArray());
        o.add("telecast", telecast);
        JsonObject stream = new JsonObject();
        stream.addProperty("id", "channel-" + id);
        stream.add("title", channel.get("name"));
        stream.addProperty("is_live", true);
        o.add("stream", stream);
        JsonObject platform = new JsonObject();
        platform.addProperty("id", id);
        platform.addProperty("name", "WEBCASTER");
        o.add("platform", platform);
        o.add("quality_restrictions", new JsonArray());
        o.add("feature_restrictions", new JsonArray());
        o.add("cameras", new JsonArray());
        o.add("audio_tracks", new JsonArray());
        return o;
    }

    /** A broadcast as the app reads it: its start and end from its day and times of day. */
    private JsonObject broadcast(JsonObject stored) {
        JsonObject b = stored.deepCopy();
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(b.remove("day").getAsInt());
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        b.addProperty("dt_start", day.atTime(java.time.LocalTime.parse(b.remove("start").getAsString())).atZone(zone).toOffsetDateTime().toString());
        b.addProperty("dt_finish", day.atTime(java.time.LocalTime.parse(b.remove("end").getAsString())).atZone(zone).toOffsetDateTime().toString());
        return b;
    }

    /** The broadcasts of the date (all without one) and tournament, not finished by finish_date, page (from 0) of limit items. */
    private JsonArray broadcasts(Request r) {
        String date = r.query.get("date"), tournament = r.query.get("tournament_id"), finish = r.query.get("finish_date");
        JsonArray all = new JsonArray();
        for (JsonElement e : content.getAsJsonArray("broadcasts")) {
            JsonObject b = broadcast(e.getAsJsonObject());
            if (date != null && !b.get("dt_start").getAsString().startsWith(date)) continue;
            if (tournament != null && !(b.has("match") && tournament.equals(b.getAsJsonObject("match").getAsJsonObject("tournament").get("id").getAsString()))) continue;
            if (finish != null && b.get("dt_finish").getAsString().substring(0, 16).compareTo(finish) < 0) continue;
            all.add(b);
        }
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        slice(all, String.valueOf(Integer.parseInt(r.query.getOrDefault("page", "0")) * limit), String.valueOf(limit)).forEach(page::add);
        return page;
    }

    /** Free or bought (a paid transaction names its ppv_media_id): its stream; else the trial, unless reported watched. */
    private JsonObject broadcastAccess(JsonObject b) {
        boolean bought = false;
        for (JsonElement purchase : purchases()) bought |= purchase.getAsJsonObject().getAsJsonObject("ppv").get("id").equals(b.get("ppv_media_id"));
        JsonObject o = new JsonObject();
        o.addProperty("accessible", b.get("free").getAsBoolean() || bought);
        o.addProperty("stream_url", baseUrl() + "/media/broadcast-" + b.get("id").getAsString() + "/live.m3u8");
        JsonObject demo = new JsonObject();
        demo.addProperty("seconds", usedTrials.contains("broadcast-" + b.get("id").getAsString()) ? 0 : b.get("trial_seconds").getAsInt());
        o.add("demo", demo);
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

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (tv1 != null) tv1.stop();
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
        if (path.startsWith("/media/")) {
            backend.BackendStandIn.media(exchange);
            return;
        }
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
            } catch (Refusal e) {
                status = e.status;
                answer = new Gson().toJson(error(e.getMessage()));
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

    /** The error shape the app reads (ErrorMapper): {"error": {"message": ...}}. */
    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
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
