/*
 * Stand-in server for tests and the README's start: in-memory state (accounts, rights and points,
 * orders, works, uploads) seeded from the data files in stubs/data, plus the JSON helpers.
 */
package com.dalvilia.cktree.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    static final Gson G = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    final String base;
    final JsonObject cfg, billing, tpl, legacy;
    /** Templates of templates.json, one object per row, in file order. */
    final List<JsonObject> templates = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();
    /** device id -> visitor user id; "authtype:unionid" -> user id. */
    final Map<String, String> visitors = new HashMap<>(), accounts = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final List<JsonObject> advice = new ArrayList<>();
    private int seq = 100000;

    record Sms(String code, long until) {
    }

    static final class User {
        String id, sid, guestid = "0", authKey, name = "", sex = "", photo = "", telephone = "", email = "", openid = "";
        long vipEnd;
        double free, quantity, oil;
        final List<JsonObject> records = new ArrayList<>(), works = new ArrayList<>(), aiWorks = new ArrayList<>(),
                coupons = new ArrayList<>();
    }

    static final class Order {
        String no, user, coupon, invoice = "0";
        JsonObject product;
        double fee;
        long time;
        int id;
        boolean paid;
    }

    /** A reply with a non-"0" code; data is sent when given. */
    static final class Fail extends RuntimeException {
        final String code;
        final JsonElement data;

        Fail(String code, String msg) {
            this(code, msg, null);
        }

        Fail(String code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    Store(String base, Path dir) throws Exception {
        this.base = base;
        cfg = load(dir, "config.json");
        billing = load(dir, "billing.json");
        tpl = load(dir, "templates.json");
        legacy = load(dir, "legacy.json");
        Map<String, String> colors = new HashMap<>();
        for (JsonElement g : tpl.getAsJsonArray("tags"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children"))
                colors.put(str(c.getAsJsonObject(), "name"), str(c.getAsJsonObject(), "key").substring(1));
        String[] keys = {"id", "name", "parentCategory", "category", "style", "color", "usage", "festival"};
        for (JsonElement row : tpl.getAsJsonArray("templates")) {
            JsonArray r = row.getAsJsonArray();
            JsonObject t = new JsonObject();
            for (int i = 0; i < keys.length; i++) t.add(keys[i], r.get(i));
            int w = r.get(8).getAsInt(), h = r.get(9).getAsInt();
            double k = Math.min(1, 400.0 / Math.max(w, h));  // previews are drawn at most 400 px a side
            String preview = img(colors.getOrDefault(str(t, "color"), "cccccc"), (int) (w * k), (int) (h * k));
            t.add("width", r.get(8));
            t.add("height", r.get(9));
            t.add("downloads", r.get(10));
            t.addProperty("createTime", r.get(11).getAsString() + " 10:00:00");
            t.addProperty("preview", preview);
            t.addProperty("url", preview);
            t.addProperty("sort", templates.size());
            t.addProperty("isDelete", 0);
            templates.add(t);
        }
    }

    private JsonObject load(Path dir, String name) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve(name)).replace("{base}", base)).getAsJsonObject();
    }

    String img(String hex, int w, int h) {
        return base + "/img/" + hex + "/" + w + "x" + h + ".png";
    }

    /** Stores bytes under a name and returns the URL that serves them. */
    String putFile(String name, byte[] bytes) {
        String key = name.replaceAll("[^A-Za-z0-9._/-]", "_").replaceAll("^/+", "");
        files.put(key, bytes);
        return base + "/files/" + key;
    }

    /** The bytes behind a URL this server gave out (any scheme/host), or null. */
    byte[] fetch(String url) {
        int i = url.indexOf("/files/");
        if (i >= 0) return files.get(url.substring(i + 7));
        i = url.indexOf("/img/");
        return i < 0 ? null : StubServer.image(url.substring(i + 5));
    }

    int next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** A new account: free trial points and the welcome coupons of billing.json. */
    User newUser() {
        User u = new User();
        u.id = String.valueOf(next());
        u.sid = token();
        u.free = cfg.get("newUserPoints").getAsDouble();
        long start = now();
        for (JsonElement e : billing.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("starttime", String.valueOf(start * 1000));
            c.addProperty("endtime", String.valueOf((start + c.remove("days").getAsLong() * 86400) * 1000));
            u.coupons.add(c);
        }
        users.put(u.id, u);
        record(u, true, "新用户赠送", u.free);
        return u;
    }

    void record(User u, boolean add, String desc, double quantity) {
        long t = now();
        u.records.add(0, obj("id", next(), "userid", Integer.parseInt(u.id), "flag", add ? "add" : "expend", "desc", desc,
                "quantity", (int) Math.round(quantity), "recordtype", "102", "consumeType", add ? 0 : 1, "sellGroup", 3,
                "fromDesc", desc, "time", t * 1000, "timeStr", time(t, "yyyy-MM-dd HH:mm:ss"),
                "timeformat", time(t, "yyyy-MM-dd HH:mm")));
    }

    /** GetUserRight's data: membership and the points group (sellgroup 3). */
    JsonObject rights(User u) {
        boolean vip = u.vipEnd > now();
        return obj("vipstatus", vip ? 1 : 0, "vipendtime", u.vipEnd == 0 ? "" : time(u.vipEnd, "yyyy-MM-dd HH:mm:ss"),
                "numberdetail", List.of(obj("sellgroup", 3, "sellname", "积分", "remainingfree", u.free,
                        "remainingquantity", u.quantity, "oil", vip ? u.oil : 0, "free", cfg.get("newUserPoints"),
                        "quantity", u.quantity, "svipquantity", 0, "resettime", "", "resetunit", 0, "note", "")));
    }

    /** Login reply data. */
    JsonObject login(User u, boolean first) {
        return obj("userid", u.id, "guestid", u.guestid, "sid", u.sid, "name", u.name, "isfirstlogin", first,
                "isbind", u.authKey != null, "sex", u.sex, "photo", u.photo, "telephone", u.telephone, "email", u.email,
                "qq", "", "wexin", "", "openid", u.openid, "unionid", u.authKey == null ? "" : u.authKey.substring(
                        u.authKey.indexOf(':') + 1), "usercode", u.id, "appid", "andcks", "status", "1");
    }

    /** Drops an account with every way to reach it. */
    void remove(User u) {
        users.remove(u.id);
        accounts.values().remove(u.id);
        visitors.values().remove(u.id);
    }

    boolean hasVipBill(User u) {
        return orders.values().stream().anyMatch(o -> o.paid && o.user.equals(u.id)
                && o.product.get("producttype").getAsInt() == 101);
    }

    /**
     * Marks an order paid and grants what it bought: membership days and its points (the period's
     * "remainingquantity"), or a point pack ("oil", the app's 加油包, counted while a member).
     */
    void pay(String no) {
        Order o = orders.get(no);
        User u = o == null || o.paid ? null : users.get(o.user);
        if (u == null) return;
        o.paid = true;
        JsonObject p = o.product;
        if (p.get("producttype").getAsInt() == 101) {
            u.vipEnd = Math.max(u.vipEnd, now()) + p.get("duration").getAsLong() * 86400;
            u.quantity += p.get("quantity").getAsDouble();
            record(u, true, "开通" + str(p, "title"), p.get("quantity").getAsDouble());
        } else {
            u.oil += p.get("sellquantity").getAsDouble();
            record(u, true, "购买" + str(p, "title"), p.get("sellquantity").getAsDouble());
        }
        u.coupons.removeIf(c -> str(c, "coupoid").equals(o.coupon));
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : G.toJsonTree(v);
    }

    /** A member as text ("" when absent or null; numbers as written). */
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Backend reply: {"code":"0","msg":"","data":…}. */
    static JsonObject ok(Object data) {
        return obj("code", "0", "msg", "", "data", data);
    }

    /** Template service reply: {"code":0,"success":true,"value":…}. */
    static JsonObject value(Object v) {
        return obj("code", 0, "success", true, "message", "", "time", System.currentTimeMillis(), "value", v);
    }

    /** One page of a list (pageNum from 1) in the shape the list screens read. */
    static JsonObject page(List<JsonObject> all, int pageNum, int size) {
        int from = Math.min(all.size(), Math.max(0, pageNum - 1) * size);
        return obj("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size(),
                "current", pageNum, "pageNum", pageNum, "size", size, "pages", (all.size() + size - 1) / size);
    }

    static Comparator<JsonObject> by(String field) {
        return Comparator.comparing(o -> str(o, field));
    }
}
