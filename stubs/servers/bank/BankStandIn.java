// Stand-in for the bank's payment server that the payment SDK (app/payment, spay.sdk) calls: a
// billing service, not rebuilt. A small JDK HTTP server on 127.0.0.1 (port chosen at start) written
// from the SDK's requests (app/payment/SPayApi.kt): the session of an order, the user's cards and
// the order's amount for the order sheet, the BNPL plan, and the payment token. Orders and users are
// kept in memory; every payment is declined (the order stays unpaid) unless the test's own call
// approve(orderId) let it pass. The BNPL offer's pages are served under /bnpl/.
// Alone: java -cp target/test-classes:<gson jar> bank.BankStandIn   (prints spay.server=<base URL>)
package bank;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BankStandIn implements AutoCloseable {

    /** A user of the bank: the cards the order sheet lists. */
    public static final class User {
        final String firstName;
        final String lastName;
        final int gender;
        final List<Map<String, Object>> cards = new ArrayList<>();

        public User(String firstName, String lastName, int gender) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
        }

        /** Adds a card; the first one added is the user's priority card. */
        public User card(int paymentId, String productName, String number, String paymentSystem) {
            cards.add(Map.of("paymentId", paymentId, "productName", productName, "cardNumber", number,
                    "paymentSystemType", paymentSystem, "paymentSourceType", "card",
                    "priorityCard", cards.isEmpty()));
            return this;
        }
    }

    private record Order(String id, long amount, String merchantLogin, User user, boolean bnpl) {
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Order> sessions = new ConcurrentHashMap<>();
    private final Set<String> approved = ConcurrentHashMap.newKeySet();
    /** The payment token requests received, as sent. */
    public final List<JsonObject> tokenRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public BankStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The merchant's order on the bank's server: its amount in kopecks, its buyer, whether it may be paid in parts. */
    public void order(String id, long amount, String merchantLogin, User user, boolean bnpl) {
        orders.put(id, new Order(id, amount, merchantLogin, user, bnpl));
    }

    /** The test's own call: the bank lets the order's payment pass. */
    public void approve(String orderId) {
        approved.add(orderId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/bnpl/")) {
                String name = path.substring(6);
                send(exchange, 200, "text/html", "<html><head><title>" + (name.equals("offer") ? "Условия оплаты частями"
                        : "Договор оплаты частями") + "</title></head><body>" + name + "</body></html>");
                return;
            }
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (exchange.getRequestHeaders().getFirst("Authorization") == null || body == null) {
                error(exchange, "UNAUTHORIZED", "Нет авторизации магазина");
                return;
            }
            switch (path) {
                case "/sessionId" -> session(exchange, body);
                case "/listCards" -> cards(exchange, body);
                case "/paymentPlanBnpl" -> plan(exchange, body);
                case "/paymentToken" -> token(exchange, body);
                default -> send(exchange, 404, "application/json", "{}");
            }
        } catch (RuntimeException e) {
            error(exchange, "BAD_REQUEST", String.valueOf(e.getMessage()));
        }
    }

    private void session(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = orders.get(body.get("orderId").getAsString());
        if (order == null) {
            error(exchange, "ORDER_NOT_FOUND", "Заказ не найден");
            return;
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, order);
        String clientId = body.get("clientId").getAsString();
        send(exchange, 200, "application/json", gson.toJson(Map.of(
                "sessionId", sessionId, "clientId", clientId, "state", UUID.randomUUID().toString(),
                "nonce", UUID.randomUUID().toString(), "isBnplEnabled", order.bnpl(),
                "deeplink", "bank.example/login?client_id=" + clientId + "&scope=openid")));
    }

    private Order sessionOrder(JsonObject body) {
        Order order = sessions.get(body.get("sessionId").getAsString());
        if (order == null || !order.id().equals(body.get("orderId").getAsString())) {
            throw new IllegalArgumentException("Сессия не найдена");
        }
        return order;
    }

    private void cards(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = sessionOrder(body);
        send(exchange, 200, "application/json", gson.toJson(Map.of(
                "sessionId", body.get("sessionId").getAsString(),
                "userInfo", Map.of("firstName", order.user().firstName, "lastName", order.user().lastName, "gender", order.user().gender),
                "orderAmount", Map.of("amount", order.amount(), "currency", "643"),
                "paymentToolInfo", order.user().cards, "merchantName", order.merchantLogin())));
    }

    /** Four equal payments two weeks apart; the last takes what the division leaves. */
    private void plan(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = sessionOrder(body);
        List<Map<String, Object>> payments = new ArrayList<>();
        long part = order.amount() / 4;
        java.time.LocalDate day = java.time.LocalDate.now();
        for (int i = 0; i < 4; i++) {
            payments.add(Map.of("date", day.plusWeeks(2L * i).toString(), "amount", i < 3 ? part : order.amount() - 3 * part,
                    "currencyCode", "₽"));
        }
        send(exchange, 200, "application/json", gson.toJson(Map.of(
                "isBnplEnabled", order.bnpl(),
                "buttonBnpl", Map.of("activeButtonLogo", baseUrl() + "/bnpl/logo", "header", "Оплата частями",
                        "content", "4 платежа без переплаты"),
                "offerText", "Я принимаю <url=>условия</url> и <url=>договор</url> " + baseUrl() + "/bnpl/offer "
                        + baseUrl() + "/bnpl/contract",
                "graphBnpl", Map.of("header", "График платежей", "content", "4 платежа раз в две недели", "count", "4",
                        "payments", payments))));
    }

    private void token(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = sessionOrder(body);
        tokenRequests.add(body);
        boolean known = order.user().cards.stream().anyMatch(c -> c.get("paymentId").equals(body.get("paymentId").getAsInt()));
        if (!known) {
            error(exchange, "CARD_NOT_FOUND", "Карта не найдена");
        } else if (!approved.contains(order.id())) {
            error(exchange, "DECLINED", "Платёж отклонён: заказ не оплачен");
        } else {
            send(exchange, 200, "application/json", gson.toJson(Map.of(
                    "paymentToken", UUID.randomUUID().toString(), "initiateBankInvoiceId", order.id())));
        }
    }

    private void error(HttpExchange exchange, String code, String description) throws IOException {
        send(exchange, 400, "application/json", gson.toJson(Map.of("errorCode", code, "description", description)));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BankStandIn bank = new BankStandIn();
        User user = new User("Иван", "Петров", 1).card(1, "Дебетовая карта", "1234", "МИР").card(2, "Кредитная карта", "5678", "VISA");
        bank.order("1001", 199000, "example-shop", user, true);
        bank.order("1002", 50000, "example-shop", new User("Анна", "Смирнова", 2), false);
        System.out.println("spay.server=" + bank.baseUrl());
    }
}
