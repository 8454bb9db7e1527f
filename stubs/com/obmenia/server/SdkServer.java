/*
 * Stand-in for the SDK's game server, on 127.0.0.1, for the tests and the example. It keeps users,
 * roles, orders and events; an order is paid, and a notice, a gift or a verified user exists, only
 * when a test's own call sets it.
 */
package com.obmenia.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer implements HttpHandler {
    private static SdkServer sInstance;
    private final String root;
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final List<String> roles = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> verifiedAge = new ConcurrentHashMap<>();
    //wx_switch / ali_switch -> {装了钱包应用时的op, 未装时的op}
    public final Map<String, String[]> switches = new ConcurrentHashMap<>();
    public volatile String notice;
    public volatile String gift;
    public volatile int discountPercent = 100;

    private SdkServer(String url) throws IOException {
        root = url;
        switches.put("wx_switch", new String[]{"wftWxApp", "w_htm"});
        switches.put("ali_switch", new String[]{"AliAppOfficial", "w_ym"});
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static synchronized SdkServer start(String url) throws IOException {
        if (sInstance == null) {
            sInstance = new SdkServer(url);
        }
        return sInstance;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        //GET：收银台、游戏中心等页面
        String body = "<html><body>" + path + "</body></html>";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            Object info = answer("/sdk".equals(path) ? p.get("do") : "/pay".equals(path) ? p.get("op") : "switch", p);
            body = new Gson().toJson(Map.of("ret", 1, "msg", "", "requestId", UUID.randomUUID().toString(), "info", info));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String action, Map<String, String> p) {
        Map<String, Object> info = new HashMap<>();
        switch (action) {
            case "login":
                return users.computeIfAbsent(p.get("dev"), dev -> {
                    Map<String, String> user = new HashMap<>();
                    user.put("userID", String.valueOf(10001 + users.size()));
                    user.put("username", "be" + user.get("userID"));
                    user.put("sessionId", UUID.randomUUID().toString());
                    return user;
                });
            case "report":
                roles.add(p.get("uri") + " " + p.get("role"));
                break;
            case "event":
                events.add(p.get("event") + " " + p.get("extra"));
                break;
            case "auth":
                Integer age = verifiedAge.get(p.get("uri"));
                info.put("verified", age == null ? 0 : 1);
                info.put("age", age == null ? 0 : age);
                break;
            case "pmd":
            case "gift":
                info.put("title", "pmd".equals(action) ? notice : gift);
                break;
            case "order":
                orders.put(p.get("oi"), p.get("uri"));
                info.put("platform", "buer");
                info.put("discount", Map.of("has_discount", discountPercent < 100 ? 1 : 0, "discount_label", discountPercent / 10.0 + "折",
                        "after_discount_money", Integer.parseInt(p.get("oiM")) * discountPercent / 100.0 + "元"));
                break;
            case "switch":
                String[] ops = switches.get(p.get("do"));
                info.put("pay_do", ops[0]);
                info.put("pay_do_code", ops[1]);
                break;
            case "Payquery":
                info.put("success", paid.contains(p.get("oi")) ? "1" : "0");
                break;
            default:
                //各支付op：收银台地址（支付宝APP支付为订单串）与支付完成地址
                String oi = p.get("oi");
                info.put("mll", "AliAppOfficial".equals(action) ? "biz_content=" + oi : root + "/cashier?op=" + action + "&oi=" + oi);
                info.put("now", System.currentTimeMillis());
                info.put("sU", root + "/paid?oi=" + oi);
        }
        return info;
    }
}
