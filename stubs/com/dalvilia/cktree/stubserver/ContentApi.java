/*
 * Stand-in server for tests and the README's start: templates and works (/aides/template,
 * /aides/image), AI image commands (/chat/api3, /tools/aides, /tuiwen/tts/api, /chat/api) and
 * the legacy tool API (routes "L<cmd>").
 *
 * AI generation here is a stand-in: no model runs. The "result" is the uploaded input image
 * itself, or a solid image of the asked size/ratio in a colour taken from the prompt, stored
 * as the user's AI work like a real result.
 */
package com.dalvilia.cktree.stubserver;

import static com.dalvilia.cktree.stubserver.Store.by;
import static com.dalvilia.cktree.stubserver.Store.num;
import static com.dalvilia.cktree.stubserver.Store.obj;
import static com.dalvilia.cktree.stubserver.Store.ok;
import static com.dalvilia.cktree.stubserver.Store.page;
import static com.dalvilia.cktree.stubserver.Store.str;
import static com.dalvilia.cktree.stubserver.Store.value;

import com.dalvilia.cktree.stubserver.StubServer.Call;
import com.dalvilia.cktree.stubserver.StubServer.Handler;
import com.dalvilia.cktree.stubserver.Store.Fail;
import com.dalvilia.cktree.stubserver.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class ContentApi {
    private static final Set<String> PAGING = Set.of("pageNum", "pageSize", "rank", "type");

    private ContentApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("19032", q -> value(rows(q.s.tpl, "banners").map(b -> withImage(q.s, b, 750, 300)).toList()));
        r.put("19019", q -> value(obj("records", tree(q.s))));
        r.put("19018", q -> value(obj("records", tree(q.s))));
        r.put("19021", q -> value(obj("records", q.s.tpl.get("tags"))));
        r.put("19011", q -> value(q.s.tpl.get("hotWords")));
        r.put("19016", ContentApi::topPicks);
        for (String c : List.of("19010", "19012", "19015")) {
            r.put(c, q -> value(page(query(q.s, q.param), num(q.param, "pageNum", 1), num(q.param, "pageSize", 20))));
        }
        r.put("19017", q -> {
            List<JsonObject> works = new ArrayList<>(q.user().works);
            Collections.reverse(works);
            works.sort(by(rankField(q.param, "updateTime")).reversed());
            return value(page(works, num(q.param, "pageNum", 1), num(q.param, "pageSize", 25)));
        });
        r.put("19025", ContentApi::copyWork);
        r.put("19024", q -> {
            Set<String> ids = new LinkedHashSet<>();
            if (q.param.get("ids") instanceof JsonArray a) a.forEach(e -> ids.add(e.getAsString()));
            if (!q.user().works.removeIf(w -> ids.contains(str(w, "id")))) throw new Fail("-1", "作品不存在");
            return value(null);
        });
        r.put("19035", q -> {
            if (q.p("name").isBlank()) throw new Fail("-1", "名称不能为空");
            JsonObject w = work(q.user(), q.p("id"));
            w.addProperty("name", q.p("name"));
            w.addProperty("updateTime", Store.time(Store.now(), "yyyy-MM-dd HH:mm:ss"));
            return value(null);
        });
        r.put("19027", q -> ok(obj("list", rows(q.s.tpl, "styles").map(s -> withImage(q.s, s, 300, 300)).toList())));
        r.put("19030", q -> ok(q.s.tpl.getAsJsonObject("paint").get("categories")));
        r.put("19031", ContentApi::paintPage);
        for (String c : List.of("14311", "14296", "14316", "14321", "14327", "14328", "14324", "13092", "17020")) {
            r.put(c, ContentApi::generate);
        }
        r.put("14038", q -> {
            checkWords(q);
            // Stand-in for text expansion: the text comes back as written.
            return obj("code", 0, "msg", "", "data", q.p("content"));
        });
        r.put("14295", q -> {
            Set<String> types = Set.of(q.p("funcType").split(","));
            List<JsonObject> list = q.user().aiWorks.stream()
                    .filter(w -> q.p("funcType").isEmpty() || types.contains(str(w, "funcType"))).toList();
            JsonObject pg = page(list, num(q.param, "pageNo", 1), num(q.param, "pageSize", 10));
            return ok(obj("pageNo", pg.get("current"), "pageSize", pg.get("size"), "total", pg.get("total"),
                    "results", pg.get("records")));
        });
        r.put("14320", q -> {
            if (!q.user().aiWorks.removeIf(w -> str(w, "id").equals(q.p("id")))) throw new Fail("-1", "作品不存在");
            return ok(null);
        });
        // Stand-in: no watermark is drawn; the marked copy is the same image.
        r.put("14326", q -> {
            q.user().aiWorks.stream().filter(w -> str(w, "id").equals(q.p("id")))
                    .forEach(w -> w.addProperty("watermarkPicUrl", q.p("picUrl")));
            return ok(obj("watermarkPicUrl", q.p("picUrl")));
        });
        r.put("14325", q -> ok(obj("watermarkUrl", q.p("imageurl"))));
        registerLegacy(r);
    }

    // ---- templates ----

    private static Stream<JsonObject> rows(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list.stream();
    }

    /** A copy of a data item whose "color" becomes an image "url". */
    private static JsonObject withImage(Store s, JsonObject item, int w, int h) {
        JsonObject o = item.deepCopy();
        o.addProperty("url", s.img(str(o, "color"), w, h));
        o.remove("color");
        return o;
    }

    /** The category tree with template counts per category and sub-category. */
    private static List<JsonObject> tree(Store s) {
        return rows(s.tpl, "categories").map(rec -> {
            JsonObject r = withImage(s, rec, 96, 96);
            String key = str(r, "key");
            r.addProperty("type", "category");
            r.addProperty("prentId", "0");
            r.addProperty("number", s.templates.stream().filter(t -> str(t, "parentCategory").equals(key)).count());
            for (JsonElement e : r.getAsJsonArray("children")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("type", "category");
                c.addProperty("prentId", str(r, "id"));
                c.addProperty("url", str(r, "url"));
                c.addProperty("number", s.templates.stream().filter(t -> str(t, "parentCategory").equals(key)
                        && str(t, "category").equals(str(c, "name"))).count());
                c.add("children", new JsonArray());
            }
            return r;
        }).toList();
    }

    private static JsonObject category(Store s, String idKeyOrName) {
        return rows(s.tpl, "categories").filter(r -> Stream.of("id", "key", "name")
                .anyMatch(k -> str(r, k).equals(idKeyOrName))).findFirst().orElse(null);
    }

    private static String rankField(JsonObject param, String normal) {
        String f = str(param.getAsJsonObject("rank"), "field");
        return f.isEmpty() || f.equals("normal") ? normal : f;
    }

    /** Templates matching the filters of a list/search request, sorted by its rank. */
    private static List<JsonObject> query(Store s, JsonObject param) {
        Set<String> tagKeys = new LinkedHashSet<>();
        rows(s.tpl, "tags").forEach(t -> tagKeys.add(str(t, "key")));
        Predicate<JsonObject> match = t -> true;
        for (Map.Entry<String, JsonElement> e : param.entrySet()) {
            String k = e.getKey(), v = str(param, k);
            if (PAGING.contains(k) || v.isEmpty() || v.equals("[]")) continue;
            Predicate<JsonObject> p;
            if (k.equals("festivals")) {
                JsonArray names = e.getValue().getAsJsonArray();
                p = t -> names.contains(t.get("festival"));
            } else if (k.equals("name")) {
                p = t -> Stream.of("name", "category", "style", "color", "usage", "festival").anyMatch(f -> str(t, f).contains(v))
                        || str(category(s, str(t, "parentCategory")), "name").contains(v);
            } else if (k.equals("parentCategory")) {
                JsonObject rec = category(s, v);
                String key = rec == null ? v : str(rec, "key");
                p = t -> str(t, "parentCategory").equals(key);
            } else if (k.equals("category")) {
                p = t -> str(t, "category").equals(v) || str(category(s, str(t, "parentCategory")), "name").equals(v);
            } else if (tagKeys.contains(k)) {
                Set<String> wanted = Set.of(v.split(","));
                p = t -> wanted.contains(str(t, k));
            } else {
                continue;
            }
            match = match.and(p);
        }
        String field = rankField(param, "sort");
        Comparator<JsonObject> order = field.equals("downloads") || field.equals("sort")
                ? Comparator.comparingInt(t -> t.get(field).getAsInt()) : by(field);
        boolean desc = !field.equals("sort") && !str(param.getAsJsonObject("rank"), "order").equals("asc");
        return s.templates.stream().filter(match).sorted(desc ? order.reversed() : order).toList();
    }

    private static List<JsonObject> picks(Store s, JsonObject filter) {
        filter.add("rank", obj("field", "downloads", "order", "desc"));
        return query(s, filter).stream().limit(6).map(t -> obj("id", t.get("id"), "parentCategory",
                t.get("parentCategory"), "category", t.get("category"), "preview", t.get("preview"))).toList();
    }

    /** Home sections: festivals by days to go (next occurrence), category and tag picks by downloads. */
    private static JsonObject topPicks(Call q) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        LocalDate today = LocalDate.now();
        return value(rows(q.s.tpl, "picks").map(pick -> {
            JsonObject v = pick.deepCopy();
            String type = str(v, "type");
            if (type.equals("hotCalendar")) {
                v.add("data", Store.tree(rows(v, "data").map(d -> {
                    LocalDate date = LocalDate.parse(str(d, "date"), f);
                    while (date.isBefore(today)) date = date.plusYears(1);
                    JsonObject festival = d.deepCopy();
                    festival.addProperty("date", date.format(f));
                    festival.addProperty("days", ChronoUnit.DAYS.between(today, date));
                    festival.add("templates", Store.tree(picks(q.s, obj("festivals", List.of(str(d, "name"))))));
                    return festival;
                }).sorted(Comparator.comparingInt(d -> d.get("days").getAsInt())).toList()));
            } else {
                JsonObject filter = type.equals("tag") ? obj(str(v, "firstLevel"), v.get("secondLevel"))
                        : obj("parentCategory", v.get("firstLevel"), "category", v.get("secondLevel"));
                v.add("templates", Store.tree(picks(q.s, filter)));
            }
            return v;
        }).sorted(Comparator.comparingInt(v -> v.get("sort").getAsInt())).toList());
    }

    private static JsonObject work(User u, String id) {
        return u.works.stream().filter(w -> str(w, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail("-1", "作品不存在"));
    }

    /** A new work copied from a template (which counts a download) or from one of the user's works. */
    private static JsonObject copyWork(Call q) {
        User u = q.user();
        String id = q.p("id"), now = Store.time(Store.now(), "yyyy-MM-dd HH:mm:ss");
        JsonObject t = q.s.templates.stream().filter(x -> str(x, "id").equals(id)).findFirst().orElse(null);
        JsonObject w;
        if (t != null) {
            t.addProperty("downloads", t.get("downloads").getAsInt() + 1);
            w = obj("templateId", id, "name", t.get("name"), "preview", t.get("preview"), "url", t.get("url"),
                    "parentCategory", t.get("parentCategory"), "category", t.get("category"),
                    "width", t.get("width"), "height", t.get("height"));
        } else {
            w = work(u, id).deepCopy();
            w.addProperty("name", str(w, "name") + "副本");
        }
        String workId = "w" + q.s.next();
        w.addProperty("id", workId);
        w.addProperty("userId", Integer.parseInt(u.id));
        w.addProperty("createBy", u.id);
        w.addProperty("updateBy", u.id);
        w.addProperty("createTime", now);
        w.addProperty("updateTime", now);
        w.addProperty("isDelete", 0);
        w.addProperty("sort", 0);
        u.works.add(w);
        return value(workId);
    }

    private static JsonObject paintPage(Call q) {
        JsonObject paint = q.s.tpl.getAsJsonObject("paint");
        Map<String, String> names = new HashMap<>();
        rows(paint, "categories").forEach(c -> names.put(str(c, "id"), str(c, "name")));
        List<JsonObject> list = rows(paint, "items")
                .filter(i -> q.p("parentCategory").isEmpty() || str(i, "parentCategory").equals(q.p("parentCategory")))
                .filter(i -> str(i, "prompt").contains(q.p("name")))
                .map(i -> {
                    JsonObject o = withImage(q.s, i, i.get("width").getAsInt(), i.get("height").getAsInt());
                    o.addProperty("categoryName", names.get(str(i, "parentCategory")));
                    return o;
                }).toList();
        return value(page(list, num(q.param, "pageNum", 1), num(q.param, "pageSize", 20)));
    }

    // ---- AI images (stand-in, see the file comment) ----

    private static void checkWords(Call q) {
        String text = q.param.toString();
        List<String> hits = new ArrayList<>();
        q.s.cfg.getAsJsonArray("bannedWords").forEach(w -> {
            if (text.contains(w.getAsString())) hits.add(w.getAsString());
        });
        if (!hits.isEmpty()) throw new Fail("AW-200100", "内容包含敏感词", obj("illegalTexts", hits));
    }

    private static JsonObject generate(Call q) {
        User u = q.user();
        checkWords(q);
        BizApi.charge(q, u, q.c);
        String prompt = q.p("prompt"), input = Stream.of(q.p("inputurl"), q.p("inputUrl"), q.p("imageurl"),
                q.param.get("inputurls") instanceof JsonArray a && a.size() > 0 ? a.get(0).getAsString() : "")
                .filter(x -> !x.isEmpty()).findFirst().orElse("");
        byte[] image = input.isEmpty() ? null : q.s.fetch(input);
        int[] size = size(q.p("resolution"));
        if (image == null) {
            int rgb = 0x808080 | (prompt.hashCode() & 0x7F7F7F);
            image = StubServer.png(size[0], size[1], (x, y) -> rgb);
        } else if (image[0] == (byte) 0x89 && q.p("resolution").isEmpty()) {
            size = new int[]{ByteBuffer.wrap(image, 16, 8).getInt(), ByteBuffer.wrap(image, 20, 4).getInt()};
        }
        String url = q.s.putFile("ai/" + Store.token() + (image[0] == (byte) 0xFF ? ".jpg" : ".png"), image);
        String id = "a" + q.s.next();
        u.aiWorks.add(0, obj("id", id, "opusName", prompt.isEmpty() ? q.c : prompt.substring(0, Math.min(20, prompt.length())),
                "funcCode", q.p("funccode").isEmpty() ? q.cmd : q.p("funccode"), "funcType", input.isEmpty() ? "3" : "4",
                "statusCode", 1, "picUrl", url, "createTime", Store.time(Store.now(), "yyyy-MM-dd HH:mm:ss"),
                "width", size[0], "height", size[1], "picWidth", size[0], "picHeight", size[1],
                "resolution", size[0] + "x" + size[1], "watermarkPicUrl", ""));
        return ok(obj("imageUrl", url, "id", id, "width", size[0], "height", size[1]));
    }

    /** "W:H", "WxH" or a ratio such as "9:16" (longer side 1024); 1024x1024 when blank. */
    private static int[] size(String resolution) {
        String[] p = resolution.split("[:xX*]");
        try {
            double w = Double.parseDouble(p[0].trim()), h = Double.parseDouble(p[1].trim());
            double scale = Math.max(w, h) <= 64 ? 1024 / Math.max(w, h) : Math.min(1, 2048 / Math.max(w, h));
            return new int[]{Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale))};
        } catch (RuntimeException e) {
            return new int[]{1024, 1024};
        }
    }

    // ---- legacy tool API ----

    private static JsonObject legacyOk(String key, Object data) {
        return obj("code", 0, "msg", "", key, data);
    }

    private static JsonObject card(Store s, JsonArray r) {
        String url = s.img(r.get(4).getAsString(), r.get(5).getAsInt(), r.get(6).getAsInt());
        return obj("belongtype", r.get(0), "typeid", r.get(1), "name", r.get(2), "prompt", r.get(3), "resulturl", url,
                "coverurl", List.of(url), "viewcount", r.get(7));
    }

    private static Stream<JsonObject> cards(Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.legacy.getAsJsonArray("cards")) list.add(card(s, e.getAsJsonArray()));
        return list.stream();
    }

    private static JsonObject product(Store s, JsonArray r) {
        String url = s.img(r.get(4).getAsString(), 768, 1024);
        return obj("typeid", r.get(0), "name", r.get(1), "prompt", r.get(2), "resolution", r.get(3), "tplurl", url,
                "mainimg", url, "resulturl", url, "coverurl", url, "productimgs", List.of(url));
    }

    private static <T> List<T> slice(List<T> all, Call q) {
        int size = num(q.param, "pagesize", 10), from = Math.min(all.size(), (Math.max(1, num(q.param, "page", 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Creation cards filtered by belongtype, typeid and keyword, one page. */
    private static JsonObject creations(Call q) {
        String belong = q.p("belongtype"), type = q.p("typeid"), word = q.p("keyword");
        List<JsonObject> list = cards(q.s).filter(c -> belong.isEmpty() || str(c, "belongtype").equals(belong))
                .filter(c -> type.isEmpty() || str(c, "typeid").equals(type))
                .filter(c -> str(c, "name").contains(word) || str(c, "prompt").contains(word)).toList();
        return legacyOk("data", obj("list", slice(list, q)));
    }

    private static void registerLegacy(Map<String, Handler> r) {
        r.put("L1185", q -> switch (q.p("content")) {
            case "aiCreateImg" -> legacyOk("data", rows(q.s.legacy, "types").map(t -> obj("title", t.get("name"),
                    "typeid", t.get("typeid"), "data", cards(q.s).filter(c -> str(c, "typeid").equals(str(t, "typeid")))
                            .toList())).toList());
            case "AiCreationPoster" -> legacyOk("data", obj("styles",
                    rows(q.s.legacy, "posterStyles").map(x -> withImage(q.s, x, 300, 400)).toList()));
            case "logoDesigned" -> legacyOk("data", q.s.legacy.get("logo"));
            default -> throw new Fail("1", "未知内容 " + q.p("content"));
        });
        r.put("L1197", q -> legacyOk("data", q.s.legacy.get("logo")));
        r.put("L1258", q -> legacyOk("types", q.s.legacy.get("types")));
        r.put("L1256", q -> legacyOk("types", slice(rows(q.s.legacy, "types")
                .filter(t -> str(t, "belongtype").equals(q.p("belongtype"))).toList(), q)));
        r.put("L1257", ContentApi::creations);
        r.put("L1259", ContentApi::creations);
        r.put("L1260", q -> legacyOk("list", cards(q.s).filter(c -> str(c, "belongtype").equals(q.p("belongtype")))
                .map(c -> str(c, "name")).distinct().limit(10).map(n -> obj("name", n)).toList()));
        r.put("L1302", q -> legacyOk("types", rows(q.s.legacy, "productTypes").map(t -> {
            JsonObject o = t.deepCopy();
            o.add("list", Store.tree(products(q.s, str(t, "typeid")).stream().limit(4).toList()));
            return o;
        }).toList()));
        r.put("L1303", q -> legacyOk("data", obj("list", slice(products(q.s, q.p("typeid")), q))));
    }

    private static List<JsonObject> products(Store s, String typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.legacy.getAsJsonArray("products")) {
            JsonObject p = product(s, e.getAsJsonArray());
            if (typeId.isEmpty() || str(p, "typeid").equals(typeId)) list.add(p);
        }
        return list;
    }
}
