// Stand-in for the app's own backend (the api/v1/qsy/ calls of app/network/api/ApiService.java); listens on 127.0.0.1 only.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps devices, users, tokens, phone codes, orders, questionnaire answers, invitations and
 * rewards in memory; content comes from data.json in the data folder, and media/ there is served
 * as /media/. "{base}" in data.json stands for this server's own address. Orders are never paid.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8480;
    /** System property naming the data folder; relative to the working directory. */
    public static final String DATA_PROPERTY = "backend.data";
    private static final String API = "/api/v1/qsy/";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final JsonObject data;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> devices = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, Integer> pendingInvites = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int lastUserId;

    private static final class User {
        int id;
        String uuid = UUID.randomUUID().toString();
        String mobile = "";
        String openid;
        String name = "";
        String avatar = "";
        String gender = "";
        int isRegister;
        long levelExpire;
        int shareDays;
        Integer inviterId;
        boolean activated;
        boolean inviteClaimed;
        long registerTime = System.currentTimeMillis();
        Map<String, String> device = new HashMap<>();
        Map<String, String> questionnaire = new HashMap<>();
        Set<Integer> claimedPopups = new HashSet<>();
    }

    private static final class Order {
        String outTradeNo;
        User user;
        long createTime = System.currentTimeMillis() / 1000;
    }

    /** An error answered in the envelope. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    BackendServer(Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        data = JsonParser.parseString(Files.readString(this.dataDir.resolve("data.json"))).getAsJsonObject();
    }

    /** Arguments: [port] (default 8480; 0 picks a free one). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one: read it from getAddress()); stop with stop(0). */
    public static HttpServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(Paths.get(System.getProperty(DATA_PROPERTY, "stubs/backend")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Map<String, String> form = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), form);
            readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
            if (path.startsWith("/media/")) {
                Path file = dataDir.resolve("media").resolve(path.substring("/media/".length())).normalize();
                if (file.startsWith(dataDir.resolve("media")) && Files.isRegularFile(file)) {
                    String type = Files.probeContentType(file);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/share")) {
                send(exchange, 200, "text/html; charset=utf-8", invitePage(form).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay")) {
                Order order = orders.get(form.get("out_trade_no"));
                String page = order == null ? "没有这个订单" : "订单 " + order.outTradeNo + " 未支付：这里不能付款。";
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>" + escape(page) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(API)) {
                JsonObject answer;
                try {
                    answer = api(path.substring(API.length()), form, token, base);
                } catch (Failure failure) {
                    answer = envelope(failure.code, failure.getMessage(), null);
                } catch (RuntimeException e) {
                    answer = envelope(400, "参数错误: " + e.getMessage(), null);
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject api(String name, Map<String, String> form, String token, String base) {
        User user = token == null ? null : tokens.get(token);
        switch (name) {
            case "init-start": {
                // A known token keeps its user (logged in before); otherwise the device gets its guest user.
                if (user == null) {
                    String appUuid = need(form, "app_uuid");
                    user = devices.computeIfAbsent(appUuid, key -> newUser());
                    user.device.putAll(form);
                    token = issueToken(user);
                }
                JsonObject init = new JsonObject();
                init.addProperty("token", token);
                init.addProperty("uuid", user.uuid);
                init.addProperty("is_register", user.isRegister);
                init.addProperty("is_vip", isVip(user));
                return ok(init);
            }
            case "send-phone-code": {
                String mobile = needMobile(form);
                String code = String.format("%06d", random.nextInt(1_000_000));
                phoneCodes.put(mobile, code);
                // A real sign-in backend texts the code to the phone; this stub only prints it, so
                // a login has to take the code from the server's output.
                System.out.println("send-phone-code: mobile " + mobile + " scenes " + form.get("scenes") + " code " + code);
                return ok(new JsonArray());
            }
            case "login": {
                String mobile = needMobile(form);
                if (!need(form, "code").equals(phoneCodes.get(mobile))) {
                    throw new Failure(403, "验证码错误");
                }
                phoneCodes.remove(mobile);
                User account = usersByMobile.computeIfAbsent(mobile, key -> {
                    User created = newUser();
                    created.isRegister = 1;
                    created.mobile = mobile;
                    created.name = mask(mobile);
                    created.inviterId = pendingInvites.remove(mobile);
                    return created;
                });
                return ok(tokenAnswer(issueToken(account)));
            }
            case "wechat-login": {
                String openid = need(form, "code");
                User account = usersByOpenid.computeIfAbsent(openid, key -> {
                    User created = newUser();
                    created.isRegister = 1;
                    created.openid = openid;
                    return created;
                });
                account.name = form.getOrDefault("nickname", account.name);
                account.avatar = form.getOrDefault("headimgurl", account.avatar);
                account.gender = form.getOrDefault("sex", account.gender);
                return ok(tokenAnswer(issueToken(account)));
            }
            case "logout":
                need(user);
                tokens.remove(token);
                return ok(new JsonArray());
            case "close-user": {
                User closed = need(user);
                users.remove(closed.id);
                usersByMobile.values().remove(closed);
                usersByOpenid.values().remove(closed);
                devices.values().remove(closed);
                tokens.values().removeIf(closed::equals);
                return ok(new JsonArray());
            }
            case "user-info":
                return ok(userInfo(need(user)));
            case "index":
                return ok(data.get("index"));
            case "ability":
                return ok(data.getAsJsonObject("index").get("ability"));
            case "version":
                return ok(data.get("version"));
            case "popup":
                return ok(data.get("popup"));
            case "app-recommend":
                return ok(data.get("app_recommend"));
            case "order-info":
                return ok(data.get("order_info"));
            case "article": {
                JsonElement content = data.getAsJsonObject("article").get(need(form, "type"));
                if (content == null) {
                    throw new Failure(404, "没有这篇文章");
                }
                JsonObject article = new JsonObject();
                article.add("content", content);
                return ok(article);
            }
            case "questionnaire": {
                User answering = need(user);
                for (String key : new String[]{"gender", "age", "info_from"}) {
                    answering.questionnaire.put(key, need(form, key));
                }
                System.out.println("questionnaire: user " + answering.id + " " + answering.questionnaire);
                return ok(new JsonArray());
            }
            case "reward":
                return claimReward(need(user), Integer.parseInt(need(form, "popup_id")), "1".equals(form.get("finish_task")));
            case "unified-order":
                return ok(createOrder(need(user), Integer.parseInt(need(form, "trade_type")), Integer.parseInt(need(form, "order_type")), Integer.parseInt(need(form, "pay_type")), base));
            case "order-status": {
                Order order = orders.get(need(form, "out_trade_no"));
                if (order == null || order.user != need(user)) {
                    throw new Failure(404, "没有这个订单");
                }
                JsonObject status = new JsonObject();
                status.addProperty("out_trade_no", order.outTradeNo);
                status.addProperty("pay_status", 0);
                status.addProperty("create_time", String.valueOf(order.createTime));
                return ok(status);
            }
            case "url-decode": {
                String content = need(form, "content");
                for (JsonElement video : data.getAsJsonArray("videos")) {
                    if (content.equals(video.getAsJsonObject().get("link").getAsString())) {
                        return envelope(200, "ok", video.getAsJsonObject().get("data"));
                    }
                }
                return envelope(404, "无法解析这个链接", null);
            }
            case "activity-info":
                return ok(shareInfo(need(user), base));
            case "share-list": {
                JsonArray list = new JsonArray();
                for (User invitee : invitees(need(user))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", invitee.id);
                    item.addProperty("avatar", invitee.avatar);
                    item.addProperty("nickname", invitee.name);
                    item.addProperty("status", invitee.inviteClaimed ? 2 : invitee.activated ? 1 : 0);
                    list.add(item);
                }
                return ok(list);
            }
            case "receive": {
                User inviter = need(user);
                User invitee = users.get(Integer.parseInt(need(form, "id")));
                if (invitee == null || !Objects.equals(invitee.inviterId, inviter.id)) {
                    throw new Failure(404, "没有这位好友");
                } else if (!invitee.activated) {
                    throw new Failure(409, "好友还没有完成任务");
                } else if (invitee.inviteClaimed) {
                    throw new Failure(409, "奖励已领取");
                }
                invitee.inviteClaimed = true;
                int days = data.getAsJsonObject("share").get("reward_days").getAsInt();
                addVipDays(inviter, days);
                inviter.shareDays += days;
                return ok(shareInfo(inviter, base));
            }
            case "share-activation":
                need(user).activated = true;
                return ok(new JsonArray());
            default:
                throw new Failure(404, "没有这个接口: " + name);
        }
    }

    private JsonObject claimReward(User user, int popupId, boolean doubled) {
        if (user.isRegister != 1) {
            throw new Failure(403, "请先登录");
        }
        for (Map.Entry<String, JsonElement> place : data.getAsJsonObject("popup").entrySet()) {
            JsonObject popup = place.getValue().isJsonObject() ? place.getValue().getAsJsonObject() : null;
            if (popup != null && popup.get("id").getAsInt() == popupId) {
                if (!user.claimedPopups.add(popupId)) {
                    throw new Failure(409, "奖励已领取");
                }
                addVipDays(user, popup.get("reward_days").getAsInt() * (doubled ? 2 : 1));
                return ok(new JsonArray());
            }
        }
        throw new Failure(404, "没有这个奖励");
    }

    private JsonObject createOrder(User user, int tradeType, int memberId, int payType, String base) {
        JsonObject member = null;
        for (JsonElement item : data.getAsJsonObject("order_info").getAsJsonArray("list")) {
            if (item.getAsJsonObject().get("id").getAsInt() == memberId) {
                member = item.getAsJsonObject();
            }
        }
        if (member == null) {
            throw new Failure(404, "没有这个会员商品");
        } else if (tradeType != 1 && tradeType != 2) {
            throw new Failure(400, "不支持的支付方式");
        }
        Order order = new Order();
        order.outTradeNo = order.createTime + randomHex(4);
        order.user = user;
        orders.put(order.outTradeNo, order);
        String price = member.get("activity_price").getAsString();
        String sdkParam;
        if (tradeType == 2 && payType == 1) {
            JsonObject pay = data.getAsJsonObject("pay");
            JsonObject wechat = new JsonObject();
            wechat.addProperty("appid", pay.get("wechat_appid").getAsString());
            wechat.addProperty("partnerid", pay.get("wechat_partnerid").getAsString());
            wechat.addProperty("prepayid", order.outTradeNo);
            wechat.addProperty("noncestr", randomHex(16));
            wechat.addProperty("timestamp", String.valueOf(order.createTime));
            wechat.addProperty("package", "Sign=WXPay");
            // WeChat's app pay expects a prepay id issued by WeChat Pay and a merchant signature
            // over these fields; this stub uses the order number as prepayid and leaves sign
            // empty.
            wechat.addProperty("sign", "");
            sdkParam = wechat.toString();
        } else if (payType == 1 && member.get("is_subscribe").getAsInt() != 1) {
            sdkParam = "out_trade_no=" + order.outTradeNo + "&total_amount=" + price
                    + "&subject=" + URLEncoder.encode(member.get("title").getAsString(), StandardCharsets.UTF_8);
        } else {
            sdkParam = base + "pay?out_trade_no=" + order.outTradeNo;
        }
        System.out.println("unified-order: " + order.outTradeNo + " user " + user.id + " member " + memberId + " price " + price + " (stays unpaid)");
        JsonObject answer = new JsonObject();
        answer.addProperty("out_trade_no", order.outTradeNo);
        answer.addProperty("sdk_param", sdkParam);
        return answer;
    }

    /** The invitation link: with mobile, records that this number was invited (it counts once it logs in). */
    private String invitePage(Map<String, String> form) {
        String inviter = form.getOrDefault("inviter", "");
        String mobile = form.get("mobile");
        if (mobile != null && mobile.matches("1\\d{10}") && inviter.matches("\\d+")
                && users.containsKey(Integer.parseInt(inviter)) && !usersByMobile.containsKey(mobile)) {
            pendingInvites.put(mobile, Integer.parseInt(inviter));
            return "<html><body><p>已接受邀请，请用 " + mobile + " 登录。</p></body></html>";
        }
        return "<html><body><form action=\"share\"><input type=\"hidden\" name=\"inviter\" value=\"" + escape(inviter)
                + "\"><input name=\"mobile\" placeholder=\"手机号\"><button>接受邀请</button></form></body></html>";
    }

    private JsonObject shareInfo(User user, String base) {
        JsonObject share = data.getAsJsonObject("share");
        JsonObject info = new JsonObject();
        info.add("title", share.get("title"));
        info.add("text", share.get("text"));
        info.addProperty("url", base + "share?inviter=" + user.id);
        info.addProperty("parent_count", String.valueOf(invitees(user).size()));
        info.addProperty("day", String.valueOf(user.shareDays));
        info.addProperty("level_expire", String.valueOf(user.levelExpire));
        return info;
    }

    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("app_uuid", user.uuid);
        info.addProperty("name", user.name);
        info.addProperty("mobile", user.mobile);
        info.addProperty("phone", user.mobile);
        info.addProperty("avatar", user.avatar);
        info.addProperty("gender", user.gender);
        info.addProperty("is_register", user.isRegister);
        info.addProperty("is_vip", isVip(user));
        info.addProperty("level_expire", String.valueOf(user.levelExpire));
        info.addProperty("questionnaire_state", user.questionnaire.isEmpty() ? 0 : 1);
        info.addProperty("is_share", data.has("share") ? 1 : 0);
        info.addProperty("register_time", user.registerTime);
        info.addProperty("response_time", System.currentTimeMillis());
        return info;
    }

    private List<User> invitees(User inviter) {
        List<User> list = new ArrayList<>();
        for (User candidate : users.values()) {
            if (Objects.equals(candidate.inviterId, inviter.id)) {
                list.add(candidate);
            }
        }
        return list;
    }

    private User newUser() {
        User user = new User();
        user.id = ++lastUserId;
        users.put(user.id, user);
        return user;
    }

    private String issueToken(User user) {
        String token = randomHex(16);
        tokens.put(token, user);
        return token;
    }

    private static JsonObject tokenAnswer(String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return answer;
    }

    private static int isVip(User user) {
        return user.levelExpire > System.currentTimeMillis() / 1000 ? 1 : 0;
    }

    /** level_expire is in seconds; days add to what is left, or start now. */
    private static void addVipDays(User user, int days) {
        user.levelExpire = Math.max(user.levelExpire, System.currentTimeMillis() / 1000) + days * 86400L;
    }

    private static User need(User user) {
        if (user == null) {
            throw new Failure(401, "登录信息已失效");
        }
        return user;
    }

    private static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "缺少参数 " + key);
        }
        return value;
    }

    private static String needMobile(Map<String, String> form) {
        String mobile = need(form, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(400, "手机号格式错误");
        }
        return mobile;
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(200, "ok", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return envelope;
    }

    private static void readForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            form.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
    }

    /** url-decode's content is sent unencoded, so a stray % stays as it is. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A HEAD answer tells the length a GET would send (downloaders size their files by it).
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
