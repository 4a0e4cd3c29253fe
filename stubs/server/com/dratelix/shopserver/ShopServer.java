/*
 * Each request is read whole and then routed by its exact path. Login fills SESSIONS with a random
 * UUID mapped to the phone number. On later requests the JSESSIONID cookie is looked up there, and
 * that number picks the User whose cart and order counts answer the two count calls; with no
 * session they get a not-logged-in failure. Pay calls look up the JSON body's payNum in PAYMENTS
 * and answer returnCode 000001 with WeChat or Alipay fields, or 000002 if it is unknown. Answers
 * go out with status 200, as JSON or, for other paths, as HTML titled by the last matching prefix
 * in PAGE_TITLES.
 */
package com.dratelix.shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's web server (it can't be had): listens on 127.0.0.1 and serves, from a
 * small data set of its own, the calls the app makes. POST /api/simulateLogin opens a session
 * (cookie JSESSIONID); /api/appUser/getMySCCount and /api/appUser/countOrder4App answer for the
 * session's user; /b2b/payment/wxPay and /b2b/payment/aliPay answer for a pay number; any other
 * path is a plain page whose title names it. Its threads are daemons: it stops with the tests.
 */
public class ShopServer {

    /** A user of the data set: password, goods in the cart, orders per state. */
    private static final class User {
        final String password;
        final int cartCount;
        final int[] orders;

        User(String password, int cartCount, int... orders) {
            this.password = password;
            this.cartCount = cartCount;
            this.orders = orders;
        }
    }

    private static final Map<String, User> USERS = new HashMap<>();
    /** Pay number to amount and name of what is paid. */
    private static final Map<String, String[]> PAYMENTS = new HashMap<>();
    private static final String[] ORDER_STATES = {"待付款", "待发货", "待收货", "待评价"};
    private static final String[][] PAGE_TITLES = {{"/mobile/index", "首页"}, {"/web/category", "分类"},
            {"/web/search", "搜索"}, {"/gwc/", "购物车"}, {"/pcenter/", "个人中心"}, {"/user/login", "登录"},
            {"/mobile/messages", "消息"}};

    static {
        USERS.put("13800000001", new User("123456", 3, 2, 0, 1, 4));
        USERS.put("13800000002", new User("654321", 0, 0, 0, 0, 0));
        PAYMENTS.put("P20161212001", new String[]{"1234.50", "有机大米 5kg"});
        PAYMENTS.put("P20161212002", new String[]{"88.00", "高山茶叶"});
    }

    private static HttpServer sServer;
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    /**
     * Starts it on 127.0.0.1:port, once for the whole test run.
     */
    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-server");
            thread.setDaemon(true);
            return thread;
        }));
        sServer.createContext("/", ShopServer::handle);
        sServer.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        User user = USERS.get(SESSIONS.get(sessionOf(exchange)));
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/api/simulateLogin":
                Map<String, String> form = parseForm(body);
                String mobile = form.get("cellPhoneNum");
                User candidate = USERS.get(mobile);
                if (candidate == null || !candidate.password.equals(form.get("password"))) {
                    answer.addProperty("success", false);
                    answer.addProperty("errorMessage", "手机号或密码错误");
                } else {
                    String session = UUID.randomUUID().toString();
                    SESSIONS.put(session, mobile);
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
                    answer.addProperty("success", true);
                    answer.addProperty("data", mobile);
                }
                break;
            case "/api/appUser/getMySCCount":
                if (notLoggedIn(user, answer)) {
                    break;
                }
                answer.addProperty("success", true);
                answer.addProperty("data", user.cartCount);
                break;
            case "/api/appUser/countOrder4App":
                if (notLoggedIn(user, answer)) {
                    break;
                }
                List<Map<String, String>> counts = new ArrayList<>();
                for (int i = 0; i < ORDER_STATES.length; i++) {
                    Map<String, String> count = new LinkedHashMap<>();
                    count.put("staType", ORDER_STATES[i]);
                    count.put("num", String.valueOf(user.orders[i]));
                    count.put("status", String.valueOf(i + 1));
                    counts.add(count);
                }
                answer.addProperty("success", true);
                answer.add("data", new Gson().toJsonTree(counts));
                break;
            case "/b2b/payment/wxPay":
            case "/b2b/payment/aliPay":
                pay(path.endsWith("wxPay"), new Gson().fromJson(body, JsonObject.class), answer);
                break;
            default:
                send(exchange, "text/html", page(path));
                return;
        }
        send(exchange, "application/json", answer.toString());
    }

    private static boolean notLoggedIn(User user, JsonObject answer) {
        if (user == null) {
            answer.addProperty("success", false);
            answer.addProperty("errorMessage", "请先登录");
        }
        return user == null;
    }

    private static void pay(boolean weixin, JsonObject request, JsonObject answer) {
        String payNum = request.has("payNum") ? request.get("payNum").getAsString() : "";
        String[] payment = PAYMENTS.get(payNum);
        if (payment == null) {
            answer.addProperty("returnCode", "000002");
            answer.addProperty("returnMsg", "支付单" + payNum + "不存在");
            return;
        }
        JsonObject data = new JsonObject();
        if (weixin) {
            data.addProperty("paymentCode", "wx" + payNum + "prepay");
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        } else {
            data.addProperty("payNum", payNum);
            data.addProperty("payName", payment[1]);
            data.addProperty("payDesc", payment[1] + "，支付单" + payNum);
            data.addProperty("price", payment[0]);
            data.addProperty("notifyUrl", "http://127.0.0.1/b2b/payment/aliNotify");
        }
        answer.addProperty("returnCode", "000001");
        answer.add("data", data);
    }

    private static String page(String path) {
        String title = "页面";
        for (String[] pageTitle : PAGE_TITLES) {
            if (path.startsWith(pageTitle[0])) {
                title = pageTitle[1];
            }
        }
        return "<html><head><title>商城-" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static String sessionOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith("JSESSIONID=")) {
                return cookie.substring("JSESSIONID=".length());
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
