/*
 * Stand-in server for tests and the README's start: the backend's account, rights, billing and
 * service commands (/biz/base, /biz/base/api, /biz/rights, /biz/product).
 */
package com.dalvilia.cktree.stubserver;

import static com.dalvilia.cktree.stubserver.Store.now;
import static com.dalvilia.cktree.stubserver.Store.obj;
import static com.dalvilia.cktree.stubserver.Store.ok;
import static com.dalvilia.cktree.stubserver.Store.str;

import com.dalvilia.cktree.stubserver.StubServer.Call;
import com.dalvilia.cktree.stubserver.StubServer.Handler;
import com.dalvilia.cktree.stubserver.Store.Fail;
import com.dalvilia.cktree.stubserver.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class BizApi {
    private BizApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("10008", BizApi::visitorLogin);
        r.put("10002", BizApi::login);
        r.put("10009", BizApi::login);
        r.put("10001", BizApi::sendAuthCode);
        r.put("10007", q -> {
            // Stand-in for the carrier's one-key token exchange: the one-key stand-in's token
            // ("gateway:" + number) carries the number; any other token maps to a derived one.
            String token = q.p("accesstoken");
            if (token.isEmpty()) throw new Fail("100010", "一键登录失败");
            if (token.startsWith("gateway:")) return ok(obj("telephone", token.substring(8)));
            return ok(obj("telephone", "139" + String.format("%08d", Math.floorMod(token.hashCode(), 100_000_000))));
        });
        r.put("10003", BizApi::updateUser);
        r.put("10004", q -> ok(q.s.login(q.user(), false)));
        r.put("10005", q -> {
            q.s.remove(q.user());
            return ok(null);
        });
        r.put("10006", q -> ok(q.s.rights(q.user())));
        r.put("10086", BizApi::checkRights);
        r.put("10093", q -> {
            String flag = q.p("flag");
            List<JsonObject> list = q.user().records.stream().filter(x -> flag.isEmpty() || str(x, "flag").equals(flag)).toList();
            return ok(Store.page(list, Store.num(q.param, "pageNum", 1), Store.num(q.param, "pageSize", 25)));
        });
        r.put("10201", q -> ok(products(q.s).stream()
                .filter(p -> q.p("producttype").isEmpty() || str(p, "producttype").equals(q.p("producttype")))
                .sorted(Comparator.comparingInt(p -> p.get("sort").getAsInt())).toList()));
        r.put("10202", q -> {
            User u = q.userOrNull();
            long ms = System.currentTimeMillis();
            return ok(obj("coupo", u == null ? List.of() : u.coupons.stream().filter(c -> live(c, ms)).toList()));
        });
        r.put("10401", BizApi::order);
        r.put("10402", BizApi::order);
        r.put("10403", q -> {
            User u = q.user();
            List<JsonObject> bills = new ArrayList<>();
            // The app reads ordertime as a number and shows it as given: the time's digits, yyyyMMddHHmmss.
            for (Store.Order o : q.s.orders.values())
                if (o.paid && o.user.equals(u.id))
                    bills.add(0, obj("billid", o.id, "billtype", str(o.product, "billtype"), "desc", str(o.product, "title"),
                            "fee", fee(o.fee), "invoicestatus", o.invoice, "ordertime", Long.parseLong(Store.time(o.time, "yyyyMMddHHmmss")), "outtradeno", o.no,
                            "userid", Integer.parseInt(u.id)));
            return ok(obj("bill", bills));
        });
        r.put("10501", q -> {
            if (q.p("advice").isBlank()) throw new Fail("100011", "请填写内容");
            User u = q.userOrNull();
            JsonObject a = q.param.deepCopy();
            a.addProperty("userid", u == null ? "0" : u.id);
            a.addProperty("time", now());
            q.s.advice.add(a);
            return ok(null);
        });
        r.put("10502", q -> {
            String token = Envelope.sha256(q.p("remark")).substring(0, 16);
            return ok(obj("qrcode", q.s.base + "/qr/" + token + ".png", "expirein", 600, "countdown", 600));
        });
        r.put("10301", q -> ok(q.s.cfg.get("gray")));
    }

    /** A device's visitor account, made on its first call. */
    private static JsonObject visitorLogin(Call q) {
        String device = str(q.base, "deviceid");
        if (device.isEmpty()) throw new Fail("100001", "缺少设备标识");
        User u = q.s.users.get(q.s.visitors.get(device));
        boolean first = u == null;
        if (first) {
            u = q.s.newUser();
            u.guestid = u.id;
            u.name = "游客";
            q.s.visitors.put(device, u.id);
        }
        return ok(q.s.login(u, first));
    }

    /** Phone/one-key ("SMS") or third-party login; 10009 also binds the visitor of param guestid. */
    private static JsonObject login(Call q) {
        String type = q.p("authtype"), union = q.p("unionid");
        if (type.isEmpty() || union.isEmpty()) throw new Fail("100002", "登录参数错误");
        if (type.equals("SMS")) checkCode(q, union);
        String key = type + ":" + union;
        User u = q.s.users.get(q.s.accounts.get(key));
        User guest = q.c.equals("10009") ? q.s.users.get(q.p("guestid")) : null;
        if (guest != null && guest.authKey != null) guest = null;
        boolean first = u == null;
        if (u == null) {
            u = guest != null ? guest : q.s.newUser();
        } else if (guest != null) {
            // The visitor's works, points and membership move to the account it binds to.
            u.works.addAll(0, guest.works);
            u.aiWorks.addAll(0, guest.aiWorks);
            u.records.addAll(0, guest.records);
            u.free += guest.free;
            u.quantity += guest.quantity;
            u.oil += guest.oil;
            u.vipEnd = Math.max(u.vipEnd, guest.vipEnd);
            for (Store.Order o : q.s.orders.values()) if (o.user.equals(guest.id)) o.user = u.id;
            q.s.remove(guest);
        }
        if (guest != null) q.s.visitors.values().remove(guest.id);
        u.authKey = key;
        u.guestid = "0";
        u.sid = Store.token();
        u.openid = q.p("openid");
        if (!q.p("name").isEmpty()) u.name = q.p("name");
        if (!q.p("photo").isEmpty()) u.photo = q.p("photo");
        if (!q.p("sex").isEmpty()) u.sex = q.p("sex");
        if (type.equals("SMS")) u.telephone = union;
        q.s.accounts.put(key, u.id);
        return ok(q.s.login(u, first));
    }

    private static JsonObject sendAuthCode(Call q) {
        String phone = q.p("telephone");
        if (!phone.matches("1\\d{10}")) throw new Fail("100003", "手机号格式不正确");
        Store.Sms last = q.s.sms.get(phone);
        if (last != null && last.until() - 240 > now()) throw new Fail("100004", "发送太频繁，请稍后再试");
        // No SMS is sent: the six-digit code goes back in the response itself and is kept for 300
        // seconds for checkCode to compare against.
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        q.s.sms.put(phone, new Store.Sms(code, now() + 300));
        return ok(obj("authcode", code));
    }

    /** Checks param authcode against the code issued to the phone, when the caller sends one. */
    private static void checkCode(Call q, String phone) {
        String code = q.p("authcode");
        if (code.isEmpty()) return;
        Store.Sms sent = q.s.sms.get(phone);
        if (sent == null || sent.until() < now() || !sent.code().equals(code)) throw new Fail("100005", "验证码错误");
        q.s.sms.remove(phone);
    }

    private static JsonObject updateUser(Call q) {
        User u = q.user();
        if (!q.p("telephone").isEmpty()) {
            if (!q.p("telephone").matches("1\\d{10}")) throw new Fail("100003", "手机号格式不正确");
            checkCode(q, q.p("telephone"));
            u.telephone = q.p("telephone");
        }
        if (!q.p("name").isEmpty()) u.name = q.p("name");
        if (!q.p("photo").isEmpty()) u.photo = q.p("photo");
        if (!q.p("sex").isEmpty()) u.sex = q.p("sex");
        if (!q.p("email").isEmpty()) u.email = q.p("email");
        return ok(q.s.login(u, false));
    }

    /**
     * Checks that the user's points cover one use of a function. The app asks this whenever a screen
     * shows its action bar, so nothing is taken here; the use itself is charged by {@link #charge}.
     */
    private static JsonObject checkRights(Call q) {
        User u = q.user();
        afford(q, u, q.p("functionid"), Math.max(1, Store.num(q.param, "quantity", 1)));
        return ok(q.s.rights(u));
    }

    /** The cost of uses of a function, or a refusal (200302 members, 200303 others) when the points fall short. */
    private static double afford(Call q, User u, String functionId, int quantity) {
        JsonObject fn = q.s.cfg.getAsJsonObject("functions").getAsJsonObject(functionId);
        double cost = (fn == null ? q.s.cfg.get("defaultCost").getAsInt() : fn.get("cost").getAsInt()) * quantity;
        boolean vip = u.vipEnd > now();
        if ((vip ? u.oil : 0) + u.free + u.quantity < cost) {
            throw vip ? new Fail("200302", "积分不足，请购买积分包") : new Fail("200303", "免费次数已用完，开通会员继续使用");
        }
        return cost;
    }

    /** Takes the points of one use of a function: member points first, then free, then bought. */
    static void charge(Call q, User u, String functionId) {
        double cost = afford(q, u, functionId, 1);
        JsonObject fn = q.s.cfg.getAsJsonObject("functions").getAsJsonObject(functionId);
        double left = cost, take = Math.min(u.quantity, left);
        u.quantity -= take;
        left -= take;
        take = Math.min(u.free, left);
        u.free -= take;
        u.oil -= left - take;
        q.s.record(u, false, fn == null ? "AI功能" : str(fn, "name"), cost);
    }

    private static List<JsonObject> products(Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.billing.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        return list;
    }

    private static boolean live(JsonObject coupon, long ms) {
        return Long.parseLong(str(coupon, "starttime")) <= ms && ms <= Long.parseLong(str(coupon, "endtime"));
    }

    private static String fee(double yuan) {
        return yuan == Math.rint(yuan) ? String.valueOf((long) yuan) : String.format("%.2f", yuan);
    }

    /** Creates an unpaid order (10401 WeChat, 10402 Alipay) at the server's price, less a held coupon. */
    private static JsonObject order(Call q) {
        User u = q.user();
        JsonObject p = products(q.s).stream().filter(x -> str(x, "productid").equals(q.p("productid"))).findFirst()
                .orElseThrow(() -> new Fail("100006", "商品不存在"));
        String first = str(p, "firstpromoteprice");
        double price = Double.parseDouble(p.get("producttype").getAsInt() == 101 && !first.isEmpty()
                && Double.parseDouble(first) > 0 && !q.s.hasVipBill(u) ? first : str(p, "realprice"));
        String couponId = q.p("coupoid").equals("0") ? "" : q.p("coupoid");
        if (!couponId.isEmpty()) {
            long ms = System.currentTimeMillis();
            JsonObject c = u.coupons.stream().filter(x -> str(x, "coupoid").equals(couponId) && live(x, ms)
                    && x.getAsJsonArray("productid").contains(p.get("productid"))).findFirst()
                    .orElseThrow(() -> new Fail("100007", "优惠券不可用"));
            price -= Double.parseDouble(str(c, "price"));
        }
        Store.Order o = new Store.Order();
        o.id = q.s.next();
        o.no = "SO" + Store.time(now(), "yyyyMMddHHmmss") + o.id;
        o.user = u.id;
        o.product = p;
        o.coupon = couponId;
        o.fee = Math.max(0.01, Math.round(price * 100) / 100.0);
        o.time = now();
        q.s.orders.put(o.no, o);
        if (q.c.equals("10402")) {
            // Unlike a real Alipay order string, this body carries no sign or sign_type; the
            // PayTask stub does not read orderInfo, so nothing checks it.
            return ok(obj("outtradeno", o.no, "fee", fee(o.fee), "paydata", obj("body", "app_id=stand-in&out_trade_no="
                    + o.no + "&total_amount=" + fee(o.fee) + "&subject=" + str(p, "title"))));
        }
        String nonce = Store.token().substring(0, 16), stamp = String.valueOf(now());
        // This sign is the first 32 hex digits of a SHA-256 over order number, nonce and
        // timestamp, not a WeChat Pay signature made with a merchant key, and the prepayId is
        // built from the order number rather than issued by WeChat Pay.
        String sign = Envelope.sha256(o.no + nonce + stamp).substring(0, 32).toUpperCase();
        return ok(obj("mchId", "stand-in", "nonceStr", nonce, "timestamp", stamp, "sign", sign, "outtradeno", o.no,
                "payAppId", "", "fee", fee(o.fee), "paydata", obj("prepayId", "wx" + o.no)));
    }
}
