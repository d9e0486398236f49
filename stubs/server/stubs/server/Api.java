// Stand-in for the app's REST server: the state (accounts, orders, wallet, cards) and the /api endpoints.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

class Api {
    static final String HOST = "http://www.homestay.example";
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    static final Set<String> LISTS = new HashSet<>(Arrays.asList("/shop/hot", "/help/slideshow/1", "/shop/room_hot_city",
            "/shop/all_city", "/shop/list", "/shop/room/list", "/shop/comment/list", "/activity/list", "/user/mylike/shop",
            "/user/mylike/activity", "/order/room_reserve/list", "/order/join_activity/list", "/user/wallet_log",
            "/user/bankcard/list", "/help/icon/4", "/help/question/list", "/trip/doing", "/trip/history"));

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static class User {
        String id, mobile = "", password = "", userName, realName = "", headImg = "", birthday = "", email = "", city = "", openKey;
        int sex;
        long vipInvalidTime, cents;
        final List<JsonObject> log = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final Map<String, Long> likeShops = new LinkedHashMap<>(), likeEvents = new LinkedHashMap<>();
    }

    static class Order {
        String no, type, userId, roomId, eventId;
        LocalDate in, out;
        int num, reserve, pay, join;
        long cents, date, checkIn, checkOut;
        boolean deleted;
    }

    final JsonObject data;
    final Map<String, JsonObject> houses = new LinkedHashMap<>(), rooms = new HashMap<>(), events = new LinkedHashMap<>(),
            hosts = new HashMap<>(), services = new HashMap<>(), banks = new LinkedHashMap<>();
    final Map<String, String> roomShop = new HashMap<>();
    final Map<String, Map<Integer, Double>> nightPrices = new HashMap<>();
    final Map<String, Set<Integer>> seedReserved = new HashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Random random = new Random();
    int seq;
    String msg;

    Api(JsonObject data) {
        this.data = data;
        absolute(data);
        LocalDate today = today();
        long now = now();
        for (JsonElement e : data.getAsJsonArray("services")) {
            services.put(str(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("hosts")) {
            hosts.put(str(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("banks")) {
            banks.put(str(e, "code"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("houses")) {
            houses.put(str(e, "shopId"), e.getAsJsonObject());
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rooms")) {
                String id = str(r, "roomId");
                rooms.put(id, r.getAsJsonObject());
                roomShop.put(id, str(e, "shopId"));
                Map<Integer, Double> prices = new TreeMap<>();
                for (Map.Entry<String, JsonElement> p : r.getAsJsonObject().getAsJsonObject("prices").entrySet()) {
                    prices.put(ymd(today.plusDays(Integer.parseInt(p.getKey()))), p.getValue().getAsDouble());
                }
                nightPrices.put(id, prices);
                Set<Integer> reserved = new TreeSet<>();
                for (JsonElement d : r.getAsJsonObject().getAsJsonArray("reserved")) {
                    reserved.add(ymd(today.plusDays(d.getAsInt())));
                }
                seedReserved.put(id, reserved);
            }
        }
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            long begin = sec(today.plusDays(ev.get("begin").getAsInt()), ev.get("hour").getAsInt());
            ev.addProperty("beginTime", begin);
            ev.addProperty("endTime", begin + 3600L * ev.get("hours").getAsInt());
            events.put(str(e, "activityId"), ev);
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            reviews.add(o("shopId", str(r, "shopId"), "user", o("userName", str(r, "userName"), "headImg", str(r, "headImg")),
                    "star", r.get("star"), "time", now - 86400L * r.get("ago").getAsInt(), "content", str(r, "content")));
        }
        reviews.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = newUser(str(e, "userName"));
            u.mobile = str(e, "mobile");
            u.password = str(e, "password");
            u.cents = cents(str(e, "money"));
        }
    }

    /** Answers the envelope for an /api path, or null for an unknown path. */
    synchronized JsonObject call(String path, Map<String, String> p, String token, Map<String, byte[]> files) {
        msg = "ok";
        try {
            JsonElement out = route(path, p, token == null ? null : tokens.get(token), token, files);
            if (out == null) {
                return null;
            }
            JsonObject r = o("code", "0", "msg", msg);
            if (!out.isJsonNull()) {
                r.add("data", out);
            }
            return r;
        } catch (Fail f) {
            JsonObject r = o("code", f.code, "msg", f.getMessage());
            if (LISTS.contains(path)) {
                r.add("data", new JsonArray());
            }
            return r;
        }
    }

    private JsonElement route(String path, Map<String, String> p, User u, String token, Map<String, byte[]> files) {
        JsonElement none = JsonNull.INSTANCE;
        if (path.matches("/sms/\\w+/send")) {
            return sendCode(path.split("/")[2], p.get("mobile"));
        }
        switch (path) {
            case "/shop/hot": {
                JsonArray out = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject h : houses.values()) {
                        if (h.get("hot").getAsBoolean() && str(h, "city").equals(str(c, "city"))) {
                            list.add(house(h, u));
                        }
                    }
                    if (list.size() > 0) {
                        out.add(o("city", str(c, "city"), "icon", str(c, "icon"), "shopList", list));
                    }
                }
                return out;
            }
            case "/help/slideshow/1":
                return data.get("banners");
            case "/shop/room_hot_city": {
                JsonArray out = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    if (c.getAsJsonObject().get("hot").getAsBoolean()) {
                        out.add(o("city", str(c, "city"), "icon", str(c, "icon")));
                    }
                }
                return out;
            }
            case "/shop/all_city": {
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject h : houses.values()) {
                    names.add(str(h, "city"));
                }
                return G.toJsonTree(names);
            }
            case "/shop/list": {
                String k = p.getOrDefault("keyword", "").trim();
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject h : houses.values()) {
                    String text = str(h, "province") + str(h, "city") + str(h, "area") + str(h, "address") + str(h, "shopName");
                    if (text.contains(k)) {
                        out.add(house(h, u));
                    }
                }
                return page(out, p);
            }
            case "/shop/index":
                return house(find(houses, p.get("shopId"), "民宿不存在"), u);
            case "/shop/room/list": {
                JsonArray out = new JsonArray();
                for (JsonElement r : find(houses, p.get("shopId"), "民宿不存在").getAsJsonArray("rooms")) {
                    out.add(room(r.getAsJsonObject()));
                }
                return out;
            }
            case "/shop/room/index": {
                String id = find(rooms, p.get("roomId"), "房间不存在").get("roomId").getAsString();
                JsonArray prices = new JsonArray();
                for (Map.Entry<Integer, Double> e : nightPrices.get(id).entrySet()) {
                    prices.add(o("date", e.getKey(), "price", e.getValue()));
                }
                JsonArray reserved = new JsonArray();
                for (int d : reserved(id)) {
                    reserved.add(String.valueOf(d));
                }
                return o("priceList", prices, "reserveList", reserved);
            }
            case "/shop/room/reserve":
                return reserve(need(u), p);
            case "/shop/comment/list": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject r : reviews) {
                    if (str(r, "shopId").equals(p.get("shopId"))) {
                        out.add(r);
                    }
                }
                return page(out, p);
            }
            case "/shop/comment/do": {
                Order o = order(need(u), p.get("reserveId"));
                if (o.reserve == 4) {
                    throw fail("您已评价过该订单");
                }
                if (!"room".equals(o.type) || o.reserve != 3) {
                    throw fail("离店后才能评价");
                }
                int star = num(p.get("star"), 0);
                String content = p.getOrDefault("content", "").trim();
                if (star < 1 || star > 5) {
                    throw fail("请选择星级");
                }
                if (content.isEmpty()) {
                    throw fail("请填写评价内容");
                }
                reviews.add(0, o("shopId", roomShop.get(o.roomId), "user", o("userName", u.userName, "headImg", u.headImg),
                        "star", star, "time", now(), "content", content));
                o.reserve = 4;
                msg = "评价成功";
                return none;
            }
            case "/shop/like":
            case "/shop/unlike":
                return like(need(u).likeShops, find(houses, p.get("shopId"), "民宿不存在").get("shopId").getAsString(), path.endsWith("/like"));
            case "/activity/list": {
                List<JsonObject> all = new ArrayList<>(events.values());
                long now = now();
                all.sort((a, b) -> {
                    boolean ea = end(a) < now, eb = end(b) < now;
                    return ea != eb ? (ea ? 1 : -1) : (ea ? -1 : 1) * Long.compare(begin(a), begin(b));
                });
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject e : all) {
                    out.add(event(e, u));
                }
                return page(out, p);
            }
            case "/activity/index":
                return event(find(events, p.get("activityId"), "活动不存在"), u);
            case "/activity/join":
                return join(need(u), p);
            case "/activity/like":
            case "/activity/unlike":
                return like(need(u).likeEvents, find(events, p.get("activityId"), "活动不存在").get("activityId").getAsString(), path.endsWith("/like"));
            case "/user/mylike/shop": {
                List<JsonElement> out = new ArrayList<>();
                for (String id : newestFirst(need(u).likeShops.keySet())) {
                    out.add(house(houses.get(id), u));
                }
                return page(out, p);
            }
            case "/user/mylike/activity": {
                List<JsonElement> out = new ArrayList<>();
                for (String id : newestFirst(need(u).likeEvents.keySet())) {
                    out.add(o("date", String.valueOf(u.likeEvents.get(id)), "lastId", String.valueOf(out.size()), "activity", event(events.get(id), u)));
                }
                return page(out, p);
            }
            case "/order/room_reserve/list":
            case "/order/join_activity/list": {
                need(u);
                String type = path.contains("room") ? "room" : "event";
                List<JsonElement> out = new ArrayList<>();
                for (String no : newestFirst(orders.keySet())) {
                    Order o = orders.get(no);
                    if (o.userId.equals(u.id) && type.equals(o.type) && !o.deleted) {
                        out.add(order(o, u));
                    }
                }
                return page(out, p);
            }
            case "/order/cannel":
                return cancel(need(u), order(u, p.get("orderNo")));
            case "/order/delete": {
                Order o = order(need(u), p.get("orderNo"));
                boolean ok = "room".equals(o.type) ? o.reserve < 0 || o.reserve == 4 : o.join == -1 || o.join == 2 || o.join == 4;
                if (!ok) {
                    throw fail("当前订单状态不能删除");
                }
                o.deleted = true;
                msg = "删除成功";
                return none;
            }
            case "/order/request/pay": {
                Order o = order(need(u), p.get("orderNo"));
                payable(o);
                return payParams(o, p.get("payChannel"));
            }
            case "/order/wallet/recharge": {
                long c = money(p.get("money"));
                Order o = newOrder(need(u), "recharge");
                o.cents = c;
                return payParams(o, p.get("payChannel"));
            }
            case "/order/query/pay_status": {
                need(u);
                String no = p.getOrDefault("orderNo", "");
                Order o = null;
                for (Order x : orders.values()) {
                    if (x.userId.equals(u.id) && x.no.equals(no)) {
                        o = x;
                    }
                }
                if (o == null) {
                    throw fail("订单不存在");
                }
                if (o.pay != 1) {
                    throw fail("订单尚未支付");
                }
                msg = "支付成功";
                return none;
            }
            case "/user/wallet":
                return o("money", fmt(need(u).cents));
            case "/user/wallet_log":
                return page(new ArrayList<>(need(u).log), p);
            case "/user/wallet/pay": {
                Order o = order(need(u), p.get("orderNo"));
                payable(o);
                if ("recharge".equals(o.type)) {
                    throw fail("充值订单不能用余额支付");
                }
                if (o.cents > u.cents) {
                    throw fail("余额不足");
                }
                addToWallet(u, -o.cents, "支付订单 " + title(o));
                o.pay = 1;
                if ("room".equals(o.type)) {
                    o.reserve = 1;
                } else {
                    o.join = 1;
                }
                msg = "支付成功";
                return none;
            }
            case "/user/do_withdraw": {
                JsonObject card = null;
                for (JsonObject c : need(u).cards) {
                    if (str(c, "bankCardId").equals(p.get("bankCardId"))) {
                        card = c;
                    }
                }
                if (card == null) {
                    throw fail("请选择银行卡");
                }
                long c = money(p.get("money"));
                if (c > u.cents) {
                    throw fail("提现金额不能大于余额");
                }
                String no = str(card, "bankNo");
                addToWallet(u, -c, "提现到" + str(card, "bankName") + "(尾号" + no.substring(no.length() - 4) + ")");
                msg = "提现申请已提交";
                return none;
            }
            case "/user/bankcard/list":
                return G.toJsonTree(need(u).cards);
            case "/user/delete_bankcard":
                if (!need(u).cards.removeIf(c -> str(c, "bankCardId").equals(p.get("bankCardId")))) {
                    throw fail("银行卡不存在");
                }
                msg = "解绑成功";
                return none;
            case "/user/binding_bankcard": {
                need(u);
                JsonObject bank = find(banks, p.get("bankType"), "请选择银行");
                String no = p.getOrDefault("bankNo", "").replace(" ", "");
                if (!no.matches("\\d{12,19}")) {
                    throw fail("银行卡号不正确");
                }
                if (p.getOrDefault("accountName", "").trim().isEmpty()) {
                    throw fail("请输入持卡人姓名");
                }
                for (JsonObject c : u.cards) {
                    if (str(c, "bankNo").equals(no)) {
                        throw fail("该银行卡已绑定");
                    }
                }
                verify(p.get("mobile"), "binding_bankcard", p.get("verifyCode"));
                JsonObject card = o("bankCardId", "c" + (++seq), "bankNo", no, "bankName", str(bank, "name"),
                        "bankType", str(bank, "code"), "icon", "");
                u.cards.add(card);
                msg = "绑定成功";
                return card;
            }
            case "/help/icon/4":
                return G.toJsonTree(banks.values());
            case "/login": {
                for (User x : users.values()) {
                    if (!x.mobile.isEmpty() && x.mobile.equals(p.get("mobile")) && x.password.equals(p.get("password"))) {
                        msg = "登录成功";
                        return login(x);
                    }
                }
                throw fail("手机号或密码错误");
            }
            case "/third_login": {
                String channel = p.getOrDefault("channel", ""), openId = p.getOrDefault("openId", "");
                if (openId.isEmpty() || channel.isEmpty()) {
                    throw fail("授权失败");
                }
                User x = null;
                for (User y : users.values()) {
                    if ((channel + ":" + openId).equals(y.openKey)) {
                        x = y;
                    }
                }
                if (x == null) {
                    x = newUser(("qq".equals(channel) ? "QQ用户" : "微信用户") + (users.size() + 1));
                    x.openKey = channel + ":" + openId;
                }
                msg = "登录成功";
                return login(x);
            }
            case "/regist": {
                String m = mobile(p.get("mobile"));
                if (byMobile(m) != null) {
                    throw fail("该手机号已注册");
                }
                String pw = password(p.get("password"));
                verify(m, "regist", p.get("verifyCode"));
                User x = newUser("用户" + m.substring(7));
                x.mobile = m;
                x.password = pw;
                msg = "注册成功";
                return none;
            }
            case "/logout":
                if (token != null) {
                    tokens.remove(token);
                }
                msg = "已退出登录";
                return none;
            case "/reset_password": {
                User x = byMobile(mobile(p.get("mobile")));
                if (x == null) {
                    throw fail("该手机号未注册");
                }
                String pw = password(p.get("password"));
                verify(x.mobile, "forget_password", p.get("verifyCode"));
                x.password = pw;
                msg = "密码已重置";
                return none;
            }
            case "/user/check/mobile": {
                User x = byMobile(p.get("mobile"));
                if (x != null && x != u) {
                    msg = "该手机号已注册";
                    return none;
                }
                throw fail("该手机号可以使用");
            }
            case "/user/modify/mobile":
            case "/user/binding/mobile": {
                need(u);
                boolean bind = path.contains("binding");
                if (!bind && !u.password.equals(p.get("password"))) {
                    throw fail("登录密码错误");
                }
                String m = mobile(p.get("mobile"));
                User x = byMobile(m);
                if (x != null && x != u) {
                    throw fail("该手机号已注册");
                }
                String pw = bind ? password(p.get("password")) : u.password;
                verify(m, "change_contact", p.get("verifyCode"));
                if (!bind) {
                    verify(u.mobile, "change_contact", p.get("oldVerifyCode"));
                }
                u.mobile = m;
                u.password = pw;
                msg = bind ? "绑定成功" : "手机号已更换";
                return none;
            }
            case "/user/userdata":
                return user(need(u), token);
            case "/user/modify/data": {
                need(u);
                if (files.containsKey("headImg")) {
                    String name = "/upload/" + u.id + "-" + (++seq) + ".png";
                    HomestayServer.UPLOADS.put(name, files.get("headImg"));
                    u.headImg = HOST + name;
                }
                if (p.containsKey("userName") && p.get("userName").trim().isEmpty()) {
                    throw fail("昵称不能为空");
                }
                u.userName = p.getOrDefault("userName", u.userName).trim();
                u.realName = p.getOrDefault("realName", u.realName);
                u.sex = num(p.get("sex"), u.sex);
                u.birthday = p.getOrDefault("birthday", u.birthday);
                u.email = p.getOrDefault("email", u.email);
                u.city = p.getOrDefault("city", u.city);
                msg = "修改成功";
                return none;
            }
            case "/help/agreement/platform_agreement":
            case "/help/agreement/room_agreement":
            case "/help/aboutus":
                return o("text", data.getAsJsonObject("texts").get(path.substring(path.lastIndexOf('/') + 1)));
            case "/help/feedback": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    throw fail("请输入反馈内容");
                }
                feedback.add(content);
                System.out.println("[homestay] feedback from " + (u == null ? "guest" : u.mobile) + ": " + content);
                msg = "感谢您的反馈";
                return none;
            }
            case "/help/question/list":
                return data.get("faq");
            case "/trip/doing":
            case "/trip/history":
                return trips(need(u), path.endsWith("doing"), p);
            default:
                return null;
        }
    }

    // ---- accounts and codes

    User newUser(String name) {
        User u = new User();
        u.id = "u" + (users.size() + 1);
        u.userName = name;
        users.put(u.id, u);
        return u;
    }

    User need(User u) {
        if (u == null) {
            throw new Fail("999", "请先登录");
        }
        return u;
    }

    User byMobile(String m) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(m)) {
                return u;
            }
        }
        return null;
    }

    JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return o("token", token, "userdata", user(u, token));
    }

    JsonObject user(User u, String token) {
        return o("userId", u.id, "userName", u.userName, "realName", u.realName, "headImg", u.headImg, "mobile", u.mobile,
                "sex", u.sex, "birthday", u.birthday, "email", u.email, "city", u.city,
                "vipInvalidTime", u.vipInvalidTime > now() ? u.vipInvalidTime : 0, // an ended membership is none
                "referralCode", "HS" + (1000 + u.id.hashCode() % 9000), "token", token);
    }

    JsonElement sendCode(String channel, String mobile) {
        String m = mobile(mobile);
        if ("regist".equals(channel) && byMobile(m) != null) {
            throw fail("该手机号已注册");
        }
        if ("forget_password".equals(channel) && byMobile(m) == null) {
            throw fail("该手机号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(channel + ":" + m, code);
        // No text message reaches the phone: the code is only kept in codes, printed, and put in a
        // system property keyed by the number.
        System.setProperty("stubs.server.sms." + m, code);
        System.out.println("[homestay] SMS to " + m + " (" + channel + "): " + code);
        msg = "验证码已发送";
        return JsonNull.INSTANCE;
    }

    void verify(String mobile, String channel, String code) {
        String key = channel + ":" + mobile;
        if (code == null || !code.trim().equals(codes.get(key))) {
            throw fail("验证码错误");
        }
        codes.remove(key);
    }

    static String mobile(String m) {
        if (m == null || !m.trim().matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return m.trim();
    }

    static String password(String pw) {
        if (pw == null || pw.length() < 6) {
            throw fail("密码至少6位");
        }
        return pw;
    }

    JsonElement like(Map<String, Long> likes, String id, boolean add) {
        if (add) {
            likes.put(id, now());
        } else {
            likes.remove(id);
        }
        msg = add ? "收藏成功" : "取消收藏成功";
        return JsonNull.INSTANCE;
    }

    // ---- orders and wallet

    Order newOrder(User u, String type) {
        Order o = new Order();
        o.no = "HS" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + (++seq));
        o.type = type;
        o.userId = u.id;
        o.date = now();
        orders.put(o.no, o);
        return o;
    }

    Order order(User u, String no) {
        Order o = no == null ? null : orders.get(no);
        if (o == null || !o.userId.equals(u.id) || o.deleted) {
            throw fail("订单不存在");
        }
        tick(o);
        return o;
    }

    /** Moves an order on with the calendar: stays start and end, unpaid bookings lapse, events finish. */
    void tick(Order o) {
        LocalDate today = today();
        if ("room".equals(o.type)) {
            if (o.pay == 0 && o.reserve == 0 && today.isAfter(o.in)) {
                o.reserve = -2;
            }
            if (o.pay == 1 && o.reserve == 1 && !today.isBefore(o.in)) {
                o.reserve = 2;
                o.checkIn = sec(o.in, 14);
            }
            if (o.pay == 1 && o.reserve == 2 && !today.isBefore(o.out)) {
                o.reserve = 3;
                o.checkOut = sec(o.out, 12);
            }
        } else if ("event".equals(o.type) && o.pay == 1 && o.join == 1 && now() > end(events.get(o.eventId))) {
            o.join = 4;
        }
    }

    /** Test hook: ends the stay of a paid room order now, so it awaits a review. */
    synchronized boolean finishStay(String no) {
        Order o = orders.get(no);
        if (o == null || !"room".equals(o.type) || o.pay != 1 || o.reserve < 1 || o.reserve > 2) {
            return false;
        }
        o.checkOut = now();
        o.checkIn = o.checkIn == 0 ? o.checkOut - 86400L * o.num : o.checkIn;
        o.reserve = 3;
        return true;
    }

    /** Test hook: VIP for days from now; 0 ends it. */
    synchronized boolean setVip(String mobile, int days) {
        User u = byMobile(mobile);
        if (u != null) {
            u.vipInvalidTime = days == 0 ? 0 : now() + 86400L * days;
        }
        return u != null;
    }

    void payable(Order o) {
        boolean ok = "room".equals(o.type) ? o.reserve == 0 && o.pay == 0
                : "event".equals(o.type) ? (o.join == 0 || o.join == 1) && o.pay == 0 : o.pay == 0;
        if (!ok) {
            throw fail(o.pay == 1 ? "订单已支付" : "当前订单状态不能支付");
        }
    }

    JsonElement reserve(User u, Map<String, String> p) {
        if (u.mobile.isEmpty()) {
            throw new Fail("988", "请先绑定手机号");
        }
        JsonObject room = find(rooms, p.get("roomId"), "房间不存在");
        LocalDate in = day(p.get("checkInTime")), out = day(p.get("checkOutTime"));
        if (in == null || out == null || !out.isAfter(in)) {
            throw fail("请选择入住和离店日期");
        }
        if (in.isBefore(today())) {
            throw fail("入住日期不能早于今天");
        }
        String id = str(room, "roomId");
        Set<Integer> taken = reserved(id);
        long cents = 0;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            if (taken.contains(ymd(d))) {
                throw fail("所选日期已被预订");
            }
            Double night = nightPrices.get(id).get(ymd(d));
            cents += Math.round((night != null ? night : room.get("price").getAsDouble()) * 100);
        }
        Order o = newOrder(u, "room");
        o.roomId = id;
        o.in = in;
        o.out = out;
        o.num = (int) ChronoUnit.DAYS.between(in, out);
        o.cents = cents;
        msg = "预订成功";
        return order(o, u);
    }

    Set<Integer> reserved(String roomId) {
        Set<Integer> out = new TreeSet<>(seedReserved.get(roomId));
        for (Order o : orders.values()) {
            if ("room".equals(o.type) && roomId.equals(o.roomId)) {
                tick(o);
                for (LocalDate d = o.in; o.reserve >= 0 && d.isBefore(o.out); d = d.plusDays(1)) {
                    out.add(ymd(d));
                }
            }
        }
        return out;
    }

    JsonElement join(User u, Map<String, String> p) {
        if (u.mobile.isEmpty()) {
            throw new Fail("988", "请先绑定手机号");
        }
        JsonObject e = find(events, p.get("activityId"), "活动不存在");
        int n = num(p.get("joinNum"), 0);
        boolean vip = u.vipInvalidTime > now();
        if (n < 1) {
            throw fail("请输入报名人数");
        }
        if (now() > end(e)) {
            throw fail("活动已结束");
        }
        if (e.get("joinLimit").getAsInt() != -1 && !vip) {
            throw fail("该活动仅限VIP会员报名");
        }
        if (e.get("joinNum").getAsInt() + n > e.get("totalNum").getAsInt()) {
            throw fail("报名名额不足");
        }
        e.addProperty("joinNum", e.get("joinNum").getAsInt() + n);
        Order o = newOrder(u, "event");
        o.eventId = str(e, "activityId");
        o.num = n;
        o.join = 1;
        o.cents = Math.round(e.get(vip ? "vipJoinCost" : "joinCost").getAsDouble() * 100) * n;
        msg = "报名成功";
        return order(o, u);
    }

    JsonElement cancel(User u, Order o) {
        boolean room = "room".equals(o.type);
        if (room ? o.reserve != 0 && o.reserve != 1 : o.join != 0 && o.join != 1) {
            throw fail("当前订单状态不能取消");
        }
        long days = ChronoUnit.DAYS.between(today(), room ? o.in : day(begin(events.get(o.eventId))));
        long back = o.pay != 1 ? 0 : room ? (days <= 7 ? o.cents * 7 / 10 : o.cents) : (days <= 7 ? 0 : o.cents * 7 / 10);
        if (room) {
            o.reserve = -1;
        } else {
            o.join = -1;
            JsonObject e = events.get(o.eventId);
            e.addProperty("joinNum", e.get("joinNum").getAsInt() - o.num);
        }
        if (back > 0) {
            addToWallet(u, back, "订单退款 " + title(o));
        }
        msg = back > 0 ? "订单已取消，退款￥" + fmt(back) + "已退回钱包" : "订单已取消";
        return JsonNull.INSTANCE;
    }

    void addToWallet(User u, long cents, String remark) {
        u.cents += cents;
        u.log.add(0, o("money", (cents > 0 ? "+" : "-") + fmt(Math.abs(cents)), "date", now(), "remark", remark));
    }

    String title(Order o) {
        if ("room".equals(o.type)) {
            return str(houses.get(roomShop.get(o.roomId)), "shopName") + "·" + str(rooms.get(o.roomId), "roomName");
        }
        return "event".equals(o.type) ? str(events.get(o.eventId), "title") : "钱包充值";
    }

    JsonObject payParams(Order o, String channel) {
        if (!"ALIPAY".equals(channel) && !"WX".equals(channel)) {
            throw fail("不支持的支付方式");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(now());
        String prepay = "wx" + Long.toHexString(o.date) + o.no.substring(o.no.length() - 4);
        String sign;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((o.no + prepay + nonce + time + fmt(o.cents)).getBytes(StandardCharsets.UTF_8));
            sign = String.format("%032X", new java.math.BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        msg = "请完成支付";
        return o("orderNo", o.no, "appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                "noncestr", nonce, "timestamp", time, "sign", sign, "payChannel", channel, "totalMoney", fmt(o.cents));
    }

    JsonElement trips(User u, boolean doing, Map<String, String> p) {
        Map<Integer, List<JsonObject>> days = new TreeMap<>();
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.id) || o.pay != 1) {
                continue;
            }
            tick(o);
            if ("room".equals(o.type) && o.reserve >= 1) {
                JsonObject h = houses.get(roomShop.get(o.roomId));
                String where = str(h, "city") + str(h, "area") + str(h, "address");
                // a stay that has begun or ended is filed under its real times
                trip(days, o.checkIn != 0 ? o.checkIn : sec(o.in, 14), "入住 " + title(o), where, str(h, "shopId"));
                trip(days, o.checkOut != 0 ? o.checkOut : sec(o.out, 12), "离店 " + title(o), where, str(h, "shopId"));
            } else if ("event".equals(o.type) && o.join >= 1) {
                JsonObject e = events.get(o.eventId);
                trip(days, begin(e), "活动 " + str(e, "title"), str(e, "address"), "");
            }
        }
        int today = ymd(today());
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> d : days.entrySet()) {
            if (doing == (d.getKey() >= today)) {
                List<JsonObject> list = d.getValue();
                list.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
                out.add(o("day", d.getKey(), "lastTime", Long.parseLong(str(list.get(list.size() - 1), "time")), "trips", list));
            }
        }
        if (!doing) {
            Collections.reverse(out);
        }
        return doing ? G.toJsonTree(out) : page(out, p);
    }

    static void trip(Map<Integer, List<JsonObject>> days, long sec, String remark, String desc, String shopId) {
        LocalDateTime t = LocalDateTime.ofEpochSecond(sec, 0, ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(sec)));
        days.computeIfAbsent(ymd(t.toLocalDate()), k -> new ArrayList<>()).add(o("time", String.valueOf(sec), "remark", remark,
                "title", t.format(DateTimeFormatter.ofPattern("HH:mm")), "desc", desc, "shopId", shopId, "date", String.valueOf(sec)));
    }

    // ---- JSON views

    JsonObject house(JsonObject h, User u) {
        String id = str(h, "shopId");
        JsonObject host = hosts.get(str(h, "host"));
        long regist = now() - 86400L * host.get("registDays").getAsInt();
        double min = Double.MAX_VALUE;
        for (JsonElement r : h.getAsJsonArray("rooms")) {
            min = Math.min(min, r.getAsJsonObject().get("price").getAsDouble());
        }
        JsonArray comments = new JsonArray();
        int count = 0;
        for (JsonObject r : reviews) {
            if (str(r, "shopId").equals(id) && count++ < 3) {
                comments.add(r);
            }
        }
        JsonArray imgs = h.getAsJsonArray("imgs");
        return o("shopId", id, "shopName", str(h, "shopName"), "img", imgs.get(0), "imgs", imgs, "minPrice", fmtPrice(min),
                "star", h.get("star"), "province", str(h, "province"), "city", str(h, "city"), "area", str(h, "area"),
                "address", str(h, "address"), "introduction", str(h, "introduction"), "services", devices(h.getAsJsonArray("services")),
                "employee", o("headImg", str(host, "headImg"), "nickName", str(host, "nickName"), "identity", str(host, "identity"),
                        "remark", str(host, "remark"), "registTime", regist),
                "registTime", regist, "commentCount", count, "commentList", comments, "isLike", u != null && u.likeShops.containsKey(id));
    }

    JsonObject room(JsonObject r) {
        return o("roomId", str(r, "roomId"), "roomName", str(r, "roomName"), "price", r.get("price"), "livingRoomNum", str(r, "livingRoomNum"),
                "roomNum", str(r, "roomNum"), "bedNum", str(r, "bedNum"), "toiletNum", str(r, "toiletNum"), "imgs", r.get("imgs"),
                "devices", devices(r.getAsJsonArray("devices")));
    }

    JsonArray devices(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = services.get(id.getAsString());
            out.add(o("name", str(s, "name"), "icon", str(s, "icon")));
        }
        return out;
    }

    JsonObject event(JsonObject e, User u) {
        JsonArray imgs = e.getAsJsonArray("imgs");
        String id = str(e, "activityId");
        return o("activityId", id, "title", str(e, "title"), "img", imgs.get(0), "imgs", imgs, "address", str(e, "address"),
                "beginTime", begin(e), "endTime", end(e), "systemTime", now(), "joinCost", e.get("joinCost"),
                "vipJoinCost", e.get("vipJoinCost"), "joinLimit", e.get("joinLimit"), "totalNum", e.get("totalNum"),
                "joinNum", e.get("joinNum"), "introduction", str(e, "introduction"), "isLike", u != null && u.likeEvents.containsKey(id));
    }

    JsonObject order(Order o, User u) {
        tick(o);
        JsonObject j = o("orderNo", o.no, "date", o.date, "payStatus", o.pay, "totalMoney", fmt(o.cents));
        if ("room".equals(o.type)) {
            j = merge(j, o("reserveId", o.no, "reserveStatus", o.reserve, "dayNum", o.num,
                    "reserveTime", o.in + "至" + o.out, "checkInTime", o.checkIn == 0 ? "" : String.valueOf(o.checkIn),
                    "checkOutTime", o.checkOut == 0 ? "" : String.valueOf(o.checkOut),
                    "shop", house(houses.get(roomShop.get(o.roomId)), u), "room", room(rooms.get(o.roomId))));
        } else {
            j = merge(j, o("joinId", o.no, "joinStatus", o.join, "joinNum", o.num, "joinCost", fmt(o.cents / o.num),
                    "isVip", u.vipInvalidTime > now() ? 1 : 0, "activity", event(events.get(o.eventId), u)));
        }
        return j;
    }

    // ---- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        return a;
    }

    /** Turns the data's "/img/..." paths into absolute image URLs. */
    static void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (isImg(m.getValue())) {
                    m.setValue(new JsonPrimitive(HOST + m.getValue().getAsString()));
                } else {
                    absolute(m.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isImg(a.get(i))) {
                    a.set(i, new JsonPrimitive(HOST + a.get(i).getAsString()));
                } else {
                    absolute(a.get(i));
                }
            }
        }
    }

    static boolean isImg(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsString().startsWith("/img/");
    }

    static <T> T find(Map<String, T> map, String id, String error) {
        T t = id == null ? null : map.get(id.trim());
        if (t == null) {
            throw fail(error);
        }
        return t;
    }

    static JsonArray page(List<JsonElement> all, Map<String, String> p) {
        int from = Math.max(0, num(p.get("lastId"), 0));
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + 10; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static <T> List<T> newestFirst(java.util.Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static long cents(String s) {
        return new BigDecimal(s.trim()).movePointRight(2).longValueExact();
    }

    static long money(String s) {
        try {
            long c = cents(s);
            if (c > 0) {
                return c;
            }
        } catch (Exception e) {
            // falls through to the error below
        }
        throw fail("请输入正确的金额");
    }

    static String fmt(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static String fmtPrice(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static int ymd(LocalDate d) {
        return Integer.parseInt(d.format(YMD));
    }

    static LocalDate day(String s) {
        String digits = s == null ? "" : s.replaceAll("\\D", "");
        try {
            return LocalDate.parse(digits, YMD);
        } catch (Exception e) {
            return null;
        }
    }

    static LocalDate day(long sec) {
        return java.time.Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long sec(LocalDate d, int hour) {
        return d.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static long begin(JsonObject e) {
        return e.get("beginTime").getAsLong();
    }

    static long end(JsonObject e) {
        return e.get("endTime").getAsLong();
    }
}
