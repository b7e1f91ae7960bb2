// Stand-in for the sign-in service of the sign-in SDK ru.ralveto.sdk (its GID server and the
// partner backend it talks to): a small JDK HTTP server on 127.0.0.1, written from the SDK's own
// request classes (GidApi, SimpleBackendApi). It keeps users, one-time codes and tokens in memory:
// a code it issues is the one that signs in, a wrong, used or foreign code is refused. The SMS it
// would send is kept and can be read at GET /stand-in/sms?phone=... .
// Run: java stubs/servers/signin/SignInStandIn.java [port]   (default 8781, the port in strings_signin.xml)
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInStandIn {

    private static final String API = "/api/v0.3";

    private static final class Otp {
        final String phone;
        final String code;
        final String challenge;
        final boolean registration;
        boolean used;

        Otp(String phone, String code, String challenge, boolean registration) {
            this.phone = phone;
            this.code = code;
            this.challenge = challenge;
            this.registration = registration;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> users = new ConcurrentHashMap<>();      // phone -> user id
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();          // otp_sid -> code
    private final Map<String, String> sms = new ConcurrentHashMap<>();        // phone -> last code
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();  // token -> phone
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> phone
    /** Told of each access token issued (the TV backend stand-in's acceptSignInToken), or null. */
    private volatile java.util.function.Consumer<String> vouch;
    /** The last one-time code "sent" (the start command's sms step types it). */
    private volatile String lastSms;

    private SignInStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SignInStandIn start(int port) throws IOException {
        return new SignInStandIn(port);
    }

    /** Vouches for every access token issued from now on to the given backend (e.g. acceptSignInToken). */
    public SignInStandIn vouchTo(java.util.function.Consumer<String> backend) {
        vouch = backend;
        return this;
    }

    public String lastSms() {
        return lastSms;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SignInStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8781);
        System.out.println("sign-in stand-in on " + standIn.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = "POST".equals(exchange.getRequestMethod())
                ? parseFlatJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                : new HashMap<>();
        String[] answer;
        synchronized (this) {
            switch (path) {
                case API + "/sdk/actions/check_phone/": answer = checkPhone(query.get("phone")); break;
                case API + "/sdk/actions/send_otp_password/": answer = issueOtp(body, false); break;
                case API + "/sdk/accounts/register/": answer = issueOtp(body, true); break;
                case API + "/backend/auth": answer = authOtp(body); break;
                case API + "/backend/oauth/token": answer = refresh(body); break;
                case API + "/backend/oauth/revoke": answer = revoke(body); break;
                case "/stand-in/sms": answer = readSms(query.get("phone")); break;
                default: answer = error(404, "not_found", "No such endpoint: " + path);
            }
        }
        byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String[] checkPhone(String rawPhone) {
        String phone = digits(rawPhone);
        if (!isPhone(rawPhone)) return error(400, "invalid_phone_field", "Phone is empty or invalid");
        boolean known = users.containsKey(phone);
        return ok("{\"success\":" + known + ",\"confirmed\":" + known + ",\"inactive\":false,\"tos\":" + known
                + ",\"has_password\":false,\"restore_password_window\":0,\"accept_targeting\":false"
                + ",\"deleted\":false,\"lite\":false,\"has_reset_password\":false}");
    }

    private String[] issueOtp(Map<String, String> body, boolean registration) {
        String phone = digits(body.get("phone"));
        if (phone.isEmpty()) return error(400, "empty_phone_field", "Phone is empty");
        if (!registration && !users.containsKey(phone)) return error(404, "not_found", "No user with this phone");
        if (registration && users.containsKey(phone)) return error(409, "user_exists", "User already exists");
        String challenge = body.get("code_challenge");
        if (challenge == null || challenge.isEmpty()) return error(400, "invalid_request", "code_challenge is missing");
        String code = String.format("%06d", random.nextInt(1_000_000));
        String otpSid = UUID.randomUUID().toString();
        String smsId = UUID.randomUUID().toString();
        otps.put(otpSid, new Otp(phone, code, challenge, registration));
        sms.put(phone, code);
        lastSms = code;
        if (registration) {
            return ok("{\"id\":\"" + otpSid + "\",\"phone\":\"" + phone + "\",\"sms_id\":\"" + smsId
                    + "\",\"otp_sid\":\"" + otpSid + "\"}");
        }
        return ok("{\"status\":\"sent\",\"wait_seconds\":60,\"sms_id\":\"" + smsId + "\",\"otp_sid\":\"" + otpSid + "\"}");
    }

    private String[] authOtp(Map<String, String> body) {
        if (!"sdk_otp".equals(body.get("grant_type"))) return error(400, "unsupported_grant_type", "Expected sdk_otp");
        Otp otp = otps.get(String.valueOf(body.get("otp_sid")));
        String phone = digits(body.get("phone"));
        if (otp == null || !otp.phone.equals(phone)) return error(400, "invalid_grant", "Unknown otp_sid for this phone");
        if (otp.used) return error(400, "used_otp_code", "Code already used");
        if (!otp.code.equals(body.get("otp"))) return error(400, "invalid_otp_code", "Wrong code");
        if (!otp.challenge.equals(challengeOf(body.get("code_verifier")))) {
            return error(400, "invalid_grant", "code_verifier does not match code_challenge");
        }
        otp.used = true;
        if (otp.registration) users.putIfAbsent(phone, UUID.randomUUID().toString());
        return tokens(phone);
    }

    private String[] refresh(Map<String, String> body) {
        if (!"refresh_token".equals(body.get("grant_type"))) return error(400, "unsupported_grant_type", "Expected refresh_token");
        String phone = refreshTokens.remove(String.valueOf(body.get("refresh_token")));
        if (phone == null) return error(400, "invalid_grant", "Unknown refresh token");
        return tokens(phone);
    }

    private String[] revoke(Map<String, String> body) {
        String phone = accessTokens.remove(String.valueOf(body.get("token")));
        if (phone == null) return error(400, "invalid_request", "Unknown token");
        refreshTokens.values().removeIf(phone::equals);
        return new String[]{"200", ""};
    }

    private String[] readSms(String rawPhone) {
        String code = sms.get(digits(rawPhone));
        return code == null ? error(404, "not_found", "No code sent to this phone") : ok("{\"otp\":\"" + code + "\"}");
    }

    private String[] tokens(String phone) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, phone);
        refreshTokens.put(refresh, phone);
        if (vouch != null) vouch.accept(access);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sub\":\"" + users.get(phone) + "\",\"phone\":\"" + phone + "\"}")
                .getBytes(StandardCharsets.UTF_8)) + ".";
        return ok("{\"id_token\":\"" + idToken + "\",\"access_token\":\"" + access + "\",\"token_type\":\"bearer\""
                + ",\"refresh_token\":\"" + refresh + "\",\"expires_in\":3600}");
    }

    /** PKCE S256: URL-safe Base64 of SHA-256 of the verifier, without padding. */
    private static String challengeOf(String verifier) {
        if (verifier == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** A phone number: an optional "+", then the country code and number, 11 to 15 digits (spaces, dashes and brackets aside). */
    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9 ()-]+") && digits(phone).length() >= 11 && digits(phone).length() <= 15;
    }

    private static String[] ok(String json) {
        return new String[]{"200", json};
    }

    private static String[] error(int status, String error, String description) {
        return new String[]{String.valueOf(status), "{\"status_code\":" + status + ",\"error\":\"" + error
                + "\",\"error_description\":\"" + description + "\"}"};
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The SDK sends flat JSON objects whose values are all strings (GidObjectFactory.toJsonString). */
    private static Map<String, String> parseFlatJson(String json) {
        Map<String, String> map = new HashMap<>();
        StringBuilder token = new StringBuilder();
        String key = null;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\' && i + 1 < json.length()) {
                    char n = json.charAt(++i);
                    switch (n) {
                        case 'n': token.append('\n'); break;
                        case 't': token.append('\t'); break;
                        case 'u': token.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
                        default: token.append(n);
                    }
                } else if (c == '"') {
                    inString = false;
                    if (key == null) {
                        key = token.toString();
                    } else {
                        map.put(key, token.toString());
                        key = null;
                    }
                    token.setLength(0);
                } else {
                    token.append(c);
                }
            } else if (c == '"') {
                inString = true;
            }
        }
        return map;
    }
}
