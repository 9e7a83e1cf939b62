/*
 * Stand-in server for tests and the README's start. It answers, on loopback, the app's backend
 * (RxHttpUtils.baseUrl: <path>/c=<cmd>&v=<v>&a=andcks&t=<t>, AES envelope), the legacy tool API
 * (.../api.php?c=<cmd>, DES body) and object-storage uploads, from the state in Store. It also
 * draws the images it hands out: /img/<rrggbb>/<w>x<h>.png (solid colour) and /qr/<token>.png.
 * The app is pointed here by the system property "cktree.server" (app/ServerSetting).
 */
package com.dalvilia.cktree.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    interface Handler {
        JsonObject handle(Call q);
    }

    /** One decoded request: its command id, the "base" block and the "param" block. */
    static final class Call {
        final Store s;
        final String c, cmd;
        final JsonObject base, param;

        Call(Store s, String c, JsonObject body) {
            this.s = s;
            this.c = c;
            cmd = Store.str(body, "cmd");
            base = body.get("base") instanceof JsonObject b ? b : new JsonObject();
            param = body.get("param") instanceof JsonObject p ? p : new JsonObject();
        }

        String p(String k) {
            return Store.str(param, k);
        }

        /** The signed-in account of base.userid/base.sid, or null. */
        Store.User userOrNull() {
            Store.User u = s.users.get(Store.str(base, "userid"));
            return u != null && u.sid.equals(Store.str(base, "sid")) ? u : null;
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Store.Fail("200301", "请先登录");
            return u;
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Pattern PART = Pattern.compile("[; ]name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private static final Pattern IMG = Pattern.compile("([0-9a-fA-F]{6})/(\\d{1,4})x(\\d{1,4})\\.png");
    private static HttpServer server;
    private static Store store;

    static {
        BizApi.register(ROUTES);
        ContentApi.register(ROUTES);
    }

    private StubServer() {
    }

    /** Starts once (data from stubs/data under the working directory) and returns the base URL. */
    public static synchronized String start() {
        if (server != null) return store.base;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            store = new Store("http://127.0.0.1:" + s.getAddress().getPort(), Paths.get("stubs", "data"));
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            return store.base;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        store = null;
    }

    /** Orders stay unpaid; only a test's own call marks one paid (as the payment callback would). */
    public static void markOrderPaid(String outTradeNo) {
        Store s = store;
        synchronized (s) {
            s.pay(outTradeNo);
        }
    }

    /** Sets an AI work's statusCode (0 generating, 1 done, -1 failed), as the generation job would. */
    public static void setAiWorkStatus(String workId, int statusCode) {
        Store s = store;
        synchronized (s) {
            for (Store.User u : s.users.values())
                u.aiWorks.stream().filter(w -> Store.str(w, "id").equals(workId))
                        .forEach(w -> w.addProperty("statusCode", statusCode));
        }
    }

    /** Sets one value of the app's gray config (cmd 10301), as the server's operators would; returns the old one. */
    public static String setGrayConfig(String key, String value) {
        Store s = store;
        synchronized (s) {
            JsonObject gray = s.cfg.getAsJsonObject("gray");
            String old = Store.str(gray, key);
            gray.addProperty(key, value);
            return old;
        }
    }

    /** The SMS code last sent to a phone (what the phone would receive), or null. */
    public static String smsCode(String phone) {
        Store s = store;
        synchronized (s) {
            Store.Sms sms = s.sms.get(phone);
            return sms == null ? null : sms.code();
        }
    }

    /** Copies of the feedback and complaints received (cmd 10501), oldest first. */
    public static List<JsonObject> advice() {
        Store s = store;
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : s.advice) list.add(a.deepCopy());
            return list;
        }
    }

    /** Takes all of a user's points, as uses on other devices would. */
    public static void spendAllPoints(String userId) {
        Store s = store;
        synchronized (s) {
            Store.User u = s.users.get(userId);
            u.free = u.quantity = u.oil = 0;
        }
    }

    /** The out-trade numbers of the orders made so far (paid or not), oldest first. */
    public static java.util.List<String> orderNos() {
        Store s = store;
        synchronized (s) {
            return new java.util.ArrayList<>(s.orders.keySet());
        }
    }

    /** Sets an order's invoice state as the invoicing desk would ("0" none .. "3" issued). */
    public static void setInvoiceStatus(String outTradeNo, String status) {
        Store s = store;
        synchronized (s) {
            s.orders.get(outTradeNo).invoice = status;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Store s = store;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/") || path.startsWith("/qr/") || path.startsWith("/files/")) {
                byte[] b = path.startsWith("/qr/") ? qr(path.substring(4)) : s.fetch(path);
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b);
            } else if (path.startsWith("/upload")) {
                send(ex, 200, "application/json; charset=utf-8", upload(s, path, ex.getRequestHeaders()
                        .getFirst("Content-Type"), body).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("api.php")) {
                Map<String, String> q = pairs(ex.getRequestURI().getRawQuery());
                String key = Envelope.legacyKey(path.endsWith("/api/api.php"), q.get("c"), q.get("a"));
                String reply = call(s, "L" + q.get("c"), open(body, t -> Envelope.des(false, t, key)));
                send(ex, 200, "application/json; charset=utf-8", Envelope.des(true, reply, key).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("c=")) {
                Map<String, String> q = pairs(path.substring(path.indexOf("c=")));
                String c = q.get("c"), a = q.get("a"), t = q.get("t");
                String reply = call(s, c, open(body, x -> Envelope.aes(false, x, c, a, t)));
                if (!Envelope.PLAIN_REPLY.contains(c)) reply = Envelope.aes(true, reply, c, a, t);
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Decoder {
        String decode(String text) throws Exception;
    }

    /** The request JSON: the body decrypted, or as sent when it is plain JSON. */
    private static JsonObject open(byte[] body, Decoder decoder) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return JsonParser.parseString(text.startsWith("{") ? text : decoder.decode(text)).getAsJsonObject();
    }

    private static String call(Store s, String c, JsonObject body) {
        Handler h = ROUTES.get(c);
        JsonObject reply;
        synchronized (s) {
            try {
                if (h == null) throw new Store.Fail("404", "未知接口 " + c);
                reply = h.handle(new Call(s, c, body));
            } catch (Store.Fail f) {
                reply = Store.obj("code", f.code, "msg", f.getMessage(), "message", f.getMessage(), "data", f.data);
            }
        }
        return reply.toString();
    }

    /**
     * POST <base>/upload as the app's uploader sends it: multipart with fields "dir", "name" (a file
     * name, or just its extension) and a "file" part; or the raw file to <base>/upload/<dir>/<name>.
     * Replies {code:"0",data:{url}}.
     */
    private static String upload(Store s, String path, String type, byte[] body) {
        String name = path.length() > 8 ? path.substring(8) : "";
        byte[] data = body;
        if (type != null && type.startsWith("multipart/")) {
            Map<String, String> fields = new HashMap<>();
            String text = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            for (int at = text.indexOf(sep), next; at >= 0 && (next = text.indexOf(sep, at + sep.length())) > 0; at = next) {
                int head = text.indexOf("\r\n\r\n", at);
                Matcher m = PART.matcher(text.substring(at, Math.max(at, head)));
                if (head < 0 || head > next || !m.find()) continue;
                if (m.group(2) == null) {
                    fields.put(m.group(1), new String(body, head + 4, next - 2 - head - 4, StandardCharsets.UTF_8));
                } else {
                    fields.put("filename", m.group(2));
                    data = Arrays.copyOfRange(body, head + 4, next - 2);
                }
            }
            String file = fields.getOrDefault("name", ""), dir = fields.getOrDefault("dir", "");
            name = (dir.isEmpty() ? "upload" : dir) + "/" + (file.contains(".") ? file : UUID.randomUUID()
                    + (file.isEmpty() ? "-" + fields.getOrDefault("filename", "file") : "." + file));
        }
        if (name.isEmpty()) name = "upload/" + UUID.randomUUID() + ".png";
        synchronized (s) {
            return Store.ok(Store.obj("url", s.putFile(name, data))).toString();
        }
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> m = new HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) m.put(kv[0], kv[1]);
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** "rrggbb/WxH.png" as a solid PNG (sides up to 2048), or null. */
    static byte[] image(String spec) {
        Matcher m = IMG.matcher(spec);
        if (!m.matches()) return null;
        int rgb = Integer.parseInt(m.group(1), 16);
        return png(Math.min(2048, Integer.parseInt(m.group(2))), Math.min(2048, Integer.parseInt(m.group(3))), (x, y) -> rgb);
    }

    /** A QR-style picture of a token: three finder squares and modules from the token's hash. */
    private static byte[] qr(String token) {
        byte[] bits = Envelope.sha256(token).getBytes(StandardCharsets.US_ASCII);
        return png(232, 232, (x, y) -> {
            int mx = x / 8 - 2, my = y / 8 - 2;
            if (mx < 0 || my < 0 || mx > 24 || my > 24) return 0xFFFFFF;
            int fx = mx < 7 ? mx : mx - 18, fy = my < 7 ? my : my - 18;
            if (fx >= 0 && fx < 7 && fy >= 0 && fy < 7 && !(mx > 17 && my > 17)) {
                int r = Math.max(Math.abs(fx - 3), Math.abs(fy - 3));
                return r == 2 ? 0xFFFFFF : 0;
            }
            return (bits[(mx * 25 + my) % bits.length] + mx * my) % 2 == 0 ? 0 : 0xFFFFFF;
        });
    }

    /** An RGB PNG whose pixels come from rgb(x, y). */
    static byte[] png(int w, int h, IntBinaryOperator rgb) {
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb.applyAsInt(x, y);
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
