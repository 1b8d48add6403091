// Stand-in backend (see StubServer): routes of the area home dashboard, menu, listings
// and the start-up (splash image, version). Data in data/home.json; the home menus that users save
// (AppCaiDang/newUpdateCaiDang.html) are kept per account, or per device when not logged in.
package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {
    /** Set by a test: the dashboard answers with no carousel images. */
    public static boolean noBanners;
    /** Saved home menus (ids in order), by "user:<mobile>" or "device:<sheBeiId>". */
    static final Map<String, List<String>> menus = new HashMap<>();

    private HomeRoutes() {
    }

    static void register() {
        menus.clear();
        noBanners = false;

        StubServer.route("/mobilePhoto/mobilePhotoShow.html", r -> StubServer.ok(home().get("welcome")));
        StubServer.route("/versions/moblieVersion.html", r -> StubServer.ok(home().get("version")));

        // the dashboard: its data-analysis lists are today's listing changes (same as guaPai)
        StubServer.route("/sy/mobileHomePageNew.html", r -> {
            JsonObject h = home();
            JsonObject l = h.getAsJsonObject("listing");
            JsonObject d = new JsonObject();
            d.add("imgs", noBanners ? new JsonArray() : h.get("banners"));
            d.add("lyList", h.get("roadshows"));
            d.add("informationList9", h.get("news"));
            d.add("informationList8", h.get("flash"));
            d.add("compay", h.get("hotCompanies"));
            d.add("quoted", l.get("quoted"));
            d.add("market", l.get("market"));
            d.add("covert", l.get("covert"));
            d.add("directional", l.get("directional"));
            d.add("jRTingPais", l.get("tingpai"));
            d.addProperty("quotedCount", size(l, "quoted"));
            d.addProperty("marketCount", size(l, "market"));
            d.addProperty("covertCount", size(l, "covert"));
            d.addProperty("directionalCount", size(l, "directional"));
            d.addProperty("jRTingPaiCount", size(l, "tingpai"));
            d.addProperty("compayCount", size(h, "hotCompanies"));
            d.addProperty("niGpCount", size(h, "applying"));
            d.addProperty("totalCount", h.get("totalCount").getAsString());
            d.addProperty("mmtaCount", h.get("mmtaCount").getAsString());
            return StubServer.ok(d);
        });

        // the home menu: the saved one, else the default entries
        StubServer.route("/AppCaiDang/newSelectSyCaiDang.html", r -> {
            List<String> ids = menus.get(menuKey(r));
            if (ids == null) {
                ids = new ArrayList<>();
                for (JsonElement e : home().getAsJsonArray("defaultMenu")) {
                    ids.add(e.getAsString());
                }
            }
            JsonArray out = new JsonArray();
            for (String id : ids) {
                JsonObject m = menuEntry(id);
                if (m != null) {
                    m.remove("TYPENAME");
                    out.add(m);
                }
            }
            return StubServer.ok(out);
        });
        // every function (应用管理), grouped by TYPENAME
        StubServer.route("/AppCaiDang/newYygl.html", r -> StubServer.ok(home().get("menu")));
        StubServer.route("/AppCaiDang/newUpdateCaiDang.html", r -> {
            String ids = r.param("ids");
            if (ids == null) {
                return StubServer.envelope("100001", "参数错误", "");
            }
            List<String> saved = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (menuEntry(id.trim()) != null) {
                    saved.add(id.trim());
                }
            }
            menus.put(menuKey(r), saved);
            return StubServer.ok("");
        });

        // 挂牌信息: the seven groups of today's changes with their counts
        StubServer.route("/dongcaiAPI/guaPai.html", r -> {
            JsonObject l = home().getAsJsonObject("listing");
            for (String k : Arrays.asList("quoted", "market", "covert", "directional", "fenhong", "tingpai", "zhaipai")) {
                l.addProperty(k + "Count", size(l, k));
            }
            return StubServer.ok(l);
        });

        // 挂牌库: companies applying for listing, and their announcements; paged, filtered by name
        StubServer.route("/dongcaiAPI/niGuaPaiJinDu.html", r -> {
            JsonObject d = page(r, byName(home().getAsJsonArray("applying"), r.param("companyName", "")));
            d.add("niGPJDList", d.remove("list"));
            return StubServer.ok(d);
        });
        StubServer.route("/dongcaiAPI/niGuaPaiList.html", r -> {
            JsonObject h = home();
            JsonArray named = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("applyingNotices")) {
                JsonObject n = e.getAsJsonObject();
                n.addProperty("companyName", companyName(h, n.get("compayCode").getAsString()));
                named.add(n);
            }
            JsonObject d = page(r, byName(named, r.param("companyName", "")));
            d.add("niGPGSList", d.remove("list"));
            return StubServer.ok(d);
        });
        StubServer.route("/dongcaiAPI/niGuaPaiGongGao.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : home().getAsJsonArray("applyingNotices")) {
                if (e.getAsJsonObject().get("compayCode").getAsString().equals(r.param("compayCode", ""))) {
                    out.add(e);
                }
            }
            JsonObject d = new JsonObject();
            d.add("gongSiGongGaoList", out);
            return StubServer.ok(d);
        });
    }

    private static JsonObject home() {
        return StubServer.data("home");
    }

    private static String size(JsonObject o, String key) {
        return String.valueOf(o.getAsJsonArray(key).size());
    }

    /** The account logged in on the request, else the device id (sheBeiId). */
    private static String menuKey(StubServer.Req r) {
        StubServer.Account u = r.user();
        return u != null ? "user:" + u.mobile : "device:" + r.param("sheBeiId", "");
    }

    private static JsonObject menuEntry(String id) {
        for (JsonElement e : home().getAsJsonArray("menu")) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String companyName(JsonObject h, String code) {
        for (JsonElement e : h.getAsJsonArray("applying")) {
            if (e.getAsJsonObject().get("companyCode").getAsString().equals(code)) {
                return e.getAsJsonObject().get("companyName").getAsString();
            }
        }
        return "";
    }

    private static JsonArray byName(JsonArray all, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("companyName").getAsString().contains(name)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page currentPage (from 1) of 10 rows, with totalLines and totalPages. */
    private static JsonObject page(StubServer.Req r, JsonArray all) {
        JsonObject d = new JsonObject();
        d.addProperty("totalLines", String.valueOf(all.size()));
        d.addProperty("totalPages", String.valueOf(StubServer.pages(all.size())));
        d.add("list", StubServer.slice(all, Math.max(1, r.intParam("currentPage", 1))));
        return d;
    }
}
