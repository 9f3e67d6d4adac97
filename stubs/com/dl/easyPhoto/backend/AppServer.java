// Stands for the app's own backend server (http/MyRequestServer: https://app-server.example/ + api/),
// which can't be had. A plain stand-in that serves, on a port of this machine, every path the api
// classes name and answers {success, message, data} as the app parses it. Sign-in and billing are
// plain: the SMS code it issues is printed in its output, users it creates are never VIP, orders it
// creates stay unpaid. Profile, avatar (stored and served back under /avatar/), packages (products.json
// beside this file, read from the class path), init and update answers work from the request (an update
// is optional unless forcedUpgrade is set). The city
// look-up answers each position with the province, city and district of the nearest place in places.tsv
// (beside this file, read from the class path).
// Start: main(port) (default 8080), or start(port) in-process (0 = a free port); the app reaches it
// with -DeasyPhoto.server=http://127.0.0.1:<port>/ (read by MyRequestServer.getHost).
package com.dl.easyPhoto.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public class AppServer {

    private static final Gson GSON = new Gson();

    private final List<Map<String, Object>> products;
    private final List<String[]> places;                                   // province, city, district, lat, lng
    private final Map<String, String> smsCodes = new HashMap<>();          // mobile -> code sent
    private final Map<String, Map<String, Object>> users = new HashMap<>(); // token -> user
    private final Map<String, byte[]> avatars = new HashMap<>();           // file name -> image bytes
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Random random = new Random();
    private int nextUserNo = 100001;
    /** What App/Upgrade answers as forced_upgrade: 0 an optional update, 1 a forced one (a test may set it). */
    public static int forcedUpgrade = 0;

    private AppServer() throws IOException {
        try (Reader reader = new InputStreamReader(AppServer.class.getResourceAsStream("products.json"), StandardCharsets.UTF_8)) {
            products = GSON.fromJson(reader, new TypeToken<List<Map<String, Object>>>() {}.getType());
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppServer.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            places = reader.lines().filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).collect(Collectors.toList());
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("easyPhoto backend stand-in: point the app at it with -DeasyPhoto.server=http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    /** Starts serving on the port (0: a free one) and returns the server; getAddress().getPort() tells which. */
    public static HttpServer start(int port) throws IOException {
        AppServer app = new AppServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", app::api);
        server.createContext("/avatar/", app::avatar);
        server.start();
        return server;
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Map<String, Object> user = users.get(exchange.getRequestHeaders().getFirst("__requestverificationtoken"));
        System.out.println("backend: " + exchange.getRequestMethod() + " /api/" + path + " " + params.keySet());
        Map<String, Object> reply;
        switch (path) {
            case "App/Init":
                reply = init(params);
                break;
            case "App/Upgrade":
                reply = answer(true, "", Map.of("forced_upgrade", forcedUpgrade, "update_content", "发现新版本，建议更新", "url", "market://details?id=com.dl.easyPhoto"));
                break;
            case "SMS/Send":
                reply = sendCode(params);
                break;
            case "Account/Login":
                reply = login(params);
                break;
            case "App/product_list":
                reply = answer(true, "", products);
                break;
            case "App/city_info":
                reply = answer(true, "", cityInfo(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                break;
            case "Users/UserInfo":
            case "Users/SetAvatar":
            case "Users/SetNickname":
            case "Users/CloseAccount":
            case "Pay/create":
                reply = user == null ? answer(false, "请先登录", null) : signedIn(path, params, user, exchange);
                break;
            default:
                send(exchange, 404, "application/json", GSON.toJson(answer(false, "no such api: " + path, null)).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> init(Map<String, String> params) {
        System.out.println("backend: app has " + params.get("i_qty") + " photos in " + params.get("a_qty") + " albums");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_open_city_memory", 1);
        data.put("is_release", true);
        data.put("no_vip_city_memory_year", 1);
        data.put("feedback_is_show", 1);
        data.put("share_url", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dl.easyPhoto");
        data.put("share_title", "相册整理");
        data.put("share_description", "已有" + params.get("i_qty") + "张照片等你整理");
        return answer(true, "", data);
    }

    /** For each {id, lat, lng} of the JSON array, the nearest place's province, city and district under that id. */
    private List<Map<String, Object>> cityInfo(String json) {
        List<Map<String, String>> positions = GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> position : positions) {
            double lat = Double.parseDouble(position.get("lat"));
            double lng = Double.parseDouble(position.get("lng"));
            // squared distance on a flat map, a degree of longitude shrunk by cos(latitude)
            String[] place = places.stream().min(Comparator.comparingDouble(p -> Math.pow(Double.parseDouble(p[3]) - lat, 2)
                    + Math.pow((Double.parseDouble(p[4]) - lng) * Math.cos(Math.toRadians(lat)), 2))).get();
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", position.get("id"));
            address.put("province", place[0]);
            address.put("city", place[1]);
            address.put("district", place[2]);
            data.add(address);
        }
        return data;
    }

    private Map<String, Object> sendCode(Map<String, String> params) {
        String mobile = params.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return answer(false, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("backend: SMS code for " + mobile + ": " + code);
        return answer(true, "验证码已发送", null);
    }

    private Map<String, Object> login(Map<String, String> params) {
        Map<String, Object> user;
        if ("2".equals(params.get("login_type"))) {
            user = newUser("", "游客");
        } else {
            String mobile = params.get("mobile");
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(params.get("sms_code"))) {
                return answer(false, "验证码错误", null);
            }
            smsCodes.remove(mobile);
            user = users.values().stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElse(null);
            if (user == null) {
                user = newUser(mobile, "用户" + mobile.substring(mobile.length() - 4));
            } else {
                users.remove(user.get("token"));
            }
        }
        user.put("token", UUID.randomUUID().toString());
        users.put((String) user.get("token"), user);
        return answer(true, "登录成功", userInfo(user));
    }

    private Map<String, Object> newUser(String mobile, String nickName) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", UUID.randomUUID().toString());
        user.put("user_no", String.valueOf(nextUserNo++));
        user.put("nick_name", nickName);
        user.put("mobile", mobile);
        user.put("register_date", LocalDate.now().toString());
        user.put("avatar", "");
        return user;
    }

    /** The user as the app reads it; never a VIP. */
    private static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.put("user_type", "NU");
        data.put("total_days", ChronoUnit.DAYS.between(LocalDate.parse((String) user.get("register_date")), LocalDate.now()) + 1);
        data.put("vip_end_date", "");
        data.put("vip_usable_days", 0);
        data.put("is_forever_vip", 0);
        return data;
    }

    private Map<String, Object> signedIn(String path, Map<String, String> params, Map<String, Object> user, HttpExchange exchange) {
        switch (path) {
            case "Users/UserInfo":
                return answer(true, "", userInfo(user));
            case "Users/SetAvatar": {
                String name = user.get("user_no") + "-" + UUID.randomUUID() + ".jpg";
                avatars.put(name, Base64.getMimeDecoder().decode(params.getOrDefault("avatar", "")));
                user.put("avatar", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar/" + name);
                return answer(true, "头像更新成功", user.get("avatar"));
            }
            case "Users/SetNickname": {
                String nickName = params.get("nick_name");
                if (nickName == null || nickName.trim().isEmpty()) {
                    return answer(false, "昵称不可为空", null);
                }
                user.put("nick_name", nickName.trim());
                return answer(true, "设置成功", user.get("nick_name"));
            }
            case "Users/CloseAccount":
                users.values().removeIf(u -> u.get("user_id").equals(user.get("user_id")));
                return answer(true, "账号已注销", null);
            default:
                return createOrder(params, user);
        }
    }

    /** An unpaid order for a listed package, with the pay parameters of the chosen channel (1 WeChat, 3 Alipay). */
    private Map<String, Object> createOrder(Map<String, String> params, Map<String, Object> user) {
        Map<String, Object> product = products.stream().filter(p -> p.get("product_id").equals(params.get("product_id"))).findFirst().orElse(null);
        if (product == null) {
            return answer(false, "商品不存在", null);
        }
        String orderNo = "EP" + System.currentTimeMillis() + random.nextInt(10);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_no", orderNo);
        order.put("user_no", user.get("user_no"));
        order.put("product_id", product.get("product_id"));
        order.put("amount", product.get("sales_price"));
        order.put("pay_channel", params.get("pay_channel"));
        order.put("paid", false);
        orders.put(orderNo, order);
        System.out.println("backend: order " + order + " created, unpaid");
        Map<String, Object> data = new LinkedHashMap<>();
        if ("3".equals(params.get("pay_channel"))) {
            // Alipay's app pay string carries sign, sign_type, charset, timestamp, version and a
            // biz_content JSON holding out_trade_no, total_amount and subject; this one has only
            // app_id and method besides the three order fields, which stand unencoded at top
            // level, so the Alipay SDK could not pay it, and this stub's PayTask never reads it.
            data.put("ali_app_pay_param", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + product.get("sales_price") + "&subject=" + product.get("product_title"));
        } else {
            // The WeChat SDK needs the merchant's app id and partner id, a prepay id issued by
            // WeChat and a real signature; here appid and partnerid are fixed text, prepayid is
            // this server's own order number and sign is the word unsigned, so WeChat would not
            // accept the request.
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "stand-in");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", orderNo);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "unsigned");
            data.put("wx_app_pay_param", wx);
        }
        return answer(true, "下单成功", data);
    }

    private void avatar(HttpExchange exchange) throws IOException {
        byte[] image = avatars.get(exchange.getRequestURI().getPath().substring("/avatar/".length()));
        if (image == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/jpeg", image);
        }
    }

    private static Map<String, Object> answer(boolean success, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
