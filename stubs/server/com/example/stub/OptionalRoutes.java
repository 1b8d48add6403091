// Stand-in backend (see StubServer): routes of the area optional tab: my optional list
// (sy/*Optional*), one-key groups (yiJianZiXuan/*, the "1KEY" other areas use too), announcements,
// news and reports of those stocks, and the filters that fill a group (plate/investor*,
// yjzxShaiXuan/*, getZhongJie/*). Data: stubs/server/data/optional.json; the lists and groups of
// each account live in memory for a run.
package com.example.stub;

import static com.example.stub.StubServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class OptionalRoutes {
    /** One stock of a server optional list. */
    static final class Entry {
        final String code;
        int sortId;

        Entry(String code, int sortId) {
            this.code = code;
            this.sortId = sortId;
        }
    }

    /** A one-key group. */
    static final class Group {
        String id, userId, name, time;
        final List<String> codes = new ArrayList<>();
    }

    static JsonObject data;
    static final Map<String, JsonObject> stocks = new LinkedHashMap<>();
    /** mobile -> optional list */
    static final Map<String, List<Entry>> optional = new HashMap<>();
    /** mobile -> groups in creation order */
    static final Map<String, List<Group>> groups = new HashMap<>();
    static int nextGroupId;

    private OptionalRoutes() {
    }

    /** The codes of the server optional list of that account (newest first), for other areas. */
    static synchronized List<String> optionalCodes(String mobile) {
        List<String> out = new ArrayList<>();
        for (Entry e : sorted(mobile)) {
            out.add(e.code);
        }
        return out;
    }

    /** The codes of a one-key group of that account, or null. */
    static synchronized List<String> groupCodes(String mobile, String optionalId) {
        Group g = group(mobile, optionalId);
        return g == null ? null : new ArrayList<>(g.codes);
    }

    static void register() {
        synchronized (OptionalRoutes.class) {
            data = StubServer.data("optional");
            stocks.clear();
            for (JsonElement e : data.getAsJsonArray("stocks")) {
                stocks.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
            }
            optional.clear();
            for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("optional").entrySet()) {
                List<Entry> l = list(u.getKey());
                JsonArray codes = u.getValue().getAsJsonArray();
                for (int i = 0; i < codes.size(); i++) {
                    l.add(new Entry(codes.get(i).getAsString(), codes.size() - 1 - i));
                }
            }
            groups.clear();
            nextGroupId = 1;
            for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("groups").entrySet()) {
                StubServer.Account a = StubServer.accounts.get(u.getKey());
                for (JsonElement e : u.getValue().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Group g = newGroup(u.getKey(), a == null ? "" : a.userId, o.get("name").getAsString());
                    g.time = o.get("time").getAsString();
                    for (JsonElement c : o.getAsJsonArray("codes")) {
                        g.codes.add(c.getAsString());
                    }
                }
            }
        }

        // ------------------------------------------------ my optional list (sy/*Optional*)
        StubServer.route("/sy/showOptional.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                JsonArray out = new JsonArray();
                for (Entry e : sorted(u.mobile)) {
                    JsonObject s = stock(e.code);
                    JsonObject o = new JsonObject();
                    o.addProperty("stockCode", e.code);
                    o.addProperty("stockName", s.get("name").getAsString());
                    for (String k : new String[]{"zxjg:zxj", "zhangdie:zhangdie", "jrzd:jrzd", "gzzd:gzzd", "cjje:cjje",
                            "scjg:scjg", "zgjg:zgjg", "zdjg:zdjg", "marketId:marketId"}) {
                        String[] kv = k.split(":");
                        o.addProperty(kv[0], s.get(kv[1]).getAsString());
                    }
                    o.addProperty("sortId", String.valueOf(e.sortId));
                    out.add(o);
                }
                return StubServer.ok(out);
            }
        });
        StubServer.route("/sy/addOptional.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                String code = r.param("code", "").trim();
                if (code.isEmpty()) {
                    return StubServer.envelope("100001", "股票代码不能为空", "");
                }
                List<Entry> l = list(u.mobile);
                int max = -1;
                for (Entry e : l) {
                    if (e.code.equals(code)) {
                        return StubServer.envelope("100001", "该股票已在自选中", "");
                    }
                    max = Math.max(max, e.sortId);
                }
                l.add(new Entry(code, max + 1));
                return StubServer.envelope("100000", "添加自选成功", "");
            }
        });
        StubServer.route("/sy/deleteOptional.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                List<String> codes = split(r.param("code", ""), ",");
                boolean removed = list(u.mobile).removeIf(e -> codes.contains(e.code));
                return removed ? StubServer.envelope("100000", "删除自选成功", "")
                        : StubServer.envelope("100001", "该股票不在自选中", "");
            }
        });
        // code = "stockCode,sortId;stockCode,sortId..."
        StubServer.route("/sy/updateOptional.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                for (String pair : split(r.param("code", ""), ";")) {
                    String[] k = pair.split(",");
                    for (Entry e : list(u.mobile)) {
                        if (k.length == 2 && e.code.equals(k[0].trim())) {
                            e.sortId = Integer.parseInt(k[1].trim());
                        }
                    }
                }
                return StubServer.envelope("100000", "排序成功", "");
            }
        });

        // ------------------------------------------------ one-key groups (yiJianZiXuan/*)
        StubServer.route("/yiJianZiXuan/cxyiJianZiXuan.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                JsonObject d = new JsonObject();
                d.add("list", groupList(u.mobile));
                return StubServer.ok(d);
            }
        });
        // creates a group: data {flag (1 created, -1 refused), jieguo, list}
        StubServer.route("/yiJianZiXuan/queryYiJianZiXuan.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                String name = r.param("optionalName", "").trim();
                String refused = checkName(u.mobile, name, null);
                if (refused == null && groups(u.mobile).size() >= 10) {
                    refused = "最多只能创建10个分组";
                }
                if (refused != null) {
                    return StubServer.ok(flag("-1", refused));
                }
                newGroup(u.mobile, u.userId, name);
                JsonObject d = flag("1", "创建成功");
                d.add("list", groupList(u.mobile));
                return StubServer.ok(d);
            }
        });
        StubServer.route("/yiJianZiXuan/updateZiXuanName.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                Group g = group(u.mobile, r.param("optionalId"));
                if (g == null) {
                    return StubServer.ok(flag("0", "分组不存在"));
                }
                String name = r.param("optionalName", "").trim();
                String refused = checkName(u.mobile, name, g);
                if (refused != null) {
                    return StubServer.ok(flag("-1", refused));
                }
                g.name = name;
                return StubServer.ok(flag("1", "修改成功"));
            }
        });
        StubServer.route("/yiJianZiXuan/deleteYiJiZiXuan.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                Group g = group(u.mobile, r.param("optionalId"));
                if (g == null) {
                    return StubServer.ok(flag("0", "分组不存在"));
                }
                groups(u.mobile).remove(g);
                return StubServer.ok(flag("1", "删除成功"));
            }
        });
        // a group's stocks, paged: data {list[{code, ZhongWenJianCheng, zxj, zhangdie, jrzd, sublevel, transferType}], totalPage}
        StubServer.route("/yiJianZiXuan/queryCode.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                Group g = group(u.mobile, r.param("optionalId"));
                if (g == null) {
                    return StubServer.envelope("100001", "分组不存在", "");
                }
                JsonArray all = new JsonArray();
                for (String code : g.codes) {
                    JsonObject s = stock(code);
                    JsonObject o = new JsonObject();
                    o.addProperty("code", code);
                    o.addProperty("ZhongWenJianCheng", s.get("name").getAsString());
                    for (String k : new String[]{"zxj", "zhangdie", "jrzd", "sublevel", "transferType"}) {
                        o.add(k, s.get(k));
                    }
                    all.add(o);
                }
                return StubServer.ok(page(all, r.intParam("currentPage", 1)));
            }
        });
        // adds stocks (Code = "code,code...") to a group: data {flag (1 added, 0 all there already), jieguo}
        StubServer.route("/yiJianZiXuan/insertCode.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                Group g = group(u.mobile, r.param("optionalId"));
                if (g == null) {
                    return StubServer.envelope("100001", "分组不存在", flag("-1", "分组不存在"));
                }
                List<String> codes = split(r.param("Code", ""), ",");
                if (codes.isEmpty()) {
                    return StubServer.envelope("100001", "请选择股票", flag("-1", "请选择股票"));
                }
                int added = 0;
                for (String c : codes) {
                    if (!g.codes.contains(c)) {
                        g.codes.add(c);
                        added++;
                    }
                }
                return StubServer.ok(added > 0 ? flag("1", "成功加入自选股") : flag("0", "股票已在该分组中"));
            }
        });
        StubServer.route("/yiJianZiXuan/deleteYiJiZiXuanCode.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return noLogin();
                }
                Group g = group(u.mobile, r.param("optionalId"));
                if (g == null) {
                    return StubServer.ok(flag("0", "分组不存在"));
                }
                List<String> codes = split(r.param("Code", ""), ",");
                return StubServer.ok(g.codes.removeAll(codes) ? flag("1", "删除成功") : flag("0", "股票不在该分组中"));
            }
        });

        // ------------------------------------------------ announcements, news, reports of the stocks
        // mine: the logged-in account's list, or CODE (the phone's own list) when logged out
        StubServer.route("/infoshow/getGongGao.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                Collection<String> codes = u != null ? optionalCodes(u.mobile) : split(r.param("CODE", ""), ",");
                return StubServer.ok(page(byCode("notices", "SECURITYCODE", "NOTICEDATE", codes), r.intParam("currentPage", 1)));
            }
        });
        StubServer.route("/infoshow/getYiJianZiXuanGongGao.html", r -> {
            synchronized (OptionalRoutes.class) {
                List<String> codes = groupOfRequest(r);
                if (codes == null) {
                    return r.user() == null ? noLogin() : StubServer.envelope("100001", "分组不存在", "");
                }
                return StubServer.ok(page(byCode("notices", "SECURITYCODE", "NOTICEDATE", codes), r.intParam("currentPage", 1)));
            }
        });
        // data {data {totalPage, objectParam}}; logged out the phone's list comes as stockList
        StubServer.route("/broadCast/optionalResearchReport.html", r -> {
            synchronized (OptionalRoutes.class) {
                StubServer.Account u = r.user();
                Collection<String> codes = u != null ? optionalCodes(u.mobile) : split(r.param("stockList", ""), ",");
                return StubServer.ok(reports(codes, r.intParam("currentPage", 1)));
            }
        });
        StubServer.route("/broadCast/onekeYoptionalResearchReport.html", r -> {
            synchronized (OptionalRoutes.class) {
                List<String> codes = groupOfRequest(r);
                if (codes == null) {
                    return r.user() == null ? noLogin() : StubServer.envelope("100001", "分组不存在", "");
                }
                return StubServer.ok(reports(codes, r.intParam("currentPage", 1)));
            }
        });
        // data {informations, totalPage}; not logged in: data {msg: 未登录}
        StubServer.route("/information/onekeYoptionalInformation.html", r -> {
            synchronized (OptionalRoutes.class) {
                if (r.user() == null) {
                    JsonObject d = new JsonObject();
                    d.addProperty("msg", "未登录");
                    return StubServer.envelope("100002", "用户未登录", d);
                }
                List<String> codes = groupOfRequest(r);
                JsonObject p = page(byCode("news", "stock", "create_time", codes == null ? Collections.emptyList() : codes),
                        r.intParam("currentPage", 1));
                JsonObject d = new JsonObject();
                d.add("informations", p.get("list"));
                d.add("totalPage", p.get("totalPage"));
                d.addProperty("msg", "");
                return StubServer.ok(d);
            }
        });

        // ------------------------------------------------ filters that fill a group
        StubServer.route("/plate/investorParameter.html", r -> StubServer.ok(data.get("investorParameter")));
        StubServer.route("/yjzxShaiXuan/hangYeDiQu.html", r -> {
            JsonObject d = new JsonObject();
            d.add("listHangYe", data.get("listHangYe"));
            d.add("listArea", data.get("listArea"));
            return StubServer.ok(d);
        });
        // investor filter: checked condition ids (keys made of digits), zrfs, fenceng, gpDate, industryName, areaId; pageIndex
        StubServer.route("/plate/investorData.html", r -> {
            List<String> ids = new ArrayList<>();
            for (String k : r.params.keySet()) {
                if (k.matches("\\d+")) {
                    ids.add(k);
                }
            }
            String[] dates = r.param("gpDate", ",").split(",", -1);
            JsonArray all = new JsonArray();
            for (JsonObject s : stocks.values()) {
                boolean ok = ids.isEmpty() || has(s, "investor", ids);
                ok &= matches(r.param("zrfs"), s.get("transferType").getAsString());
                ok &= matches(r.param("fenceng"), s.get("sublevel").getAsString());
                ok &= isBlank(r.param("industryName")) || has(s, "industry", Collections.singleton(r.param("industryName")));
                ok &= isBlank(r.param("areaId")) || has(s, "area", Collections.singleton(r.param("areaId")));
                String gp = s.get("gpDate").getAsString();
                ok &= dates.length < 2 || (gp.compareTo(dates[0]) >= 0 && (dates[1].isEmpty() || gp.compareTo(dates[1]) <= 0));
                if (ok) {
                    JsonObject o = new JsonObject();
                    o.add("STOCK_NAME", s.get("name"));
                    o.add("STOCK_CODE", s.get("code"));
                    o.add("SUBLEVEL", s.get("sublevel"));
                    o.addProperty("TRANSFER_TYPE", zuoShi(s));
                    all.add(o);
                }
            }
            return StubServer.ok(page(all, r.intParam("pageIndex", 1)).get("list"));
        });
        // company filter: industry name (hangYeFenLei) and area code (paramchcodeArea); currentPage
        StubServer.route("/yjzxShaiXuan/codeShaiXuan.html", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject s : stocks.values()) {
                if ((isBlank(r.param("hangYeFenLei")) || has(s, "industry", Collections.singleton(r.param("hangYeFenLei"))))
                        && (isBlank(r.param("paramchcodeArea")) || has(s, "area", Collections.singleton(r.param("paramchcodeArea"))))) {
                    JsonObject o = new JsonObject();
                    o.add("STOCK_NAME", s.get("name"));
                    o.add("STOCK_CODE", s.get("code"));
                    o.add("sublevel", s.get("sublevel"));
                    o.addProperty("transferType", zuoShi(s));
                    all.add(o);
                }
            }
            return StubServer.ok(page(all, r.intParam("currentPage", 1)));
        });
        StubServer.route("/getZhongJie/quanShang.html", r -> zhongJie(byName("quanShang", "QSNAME", r.param("quanShangName", ""))));
        StubServer.route("/getZhongJie/getZuoShiShang.html", r -> zhongJie(byName("zuoShiShang", "ZSNAME", r.param("zuoShiShangName", ""))));
        // companies of a market maker / of a sponsor broker
        StubServer.route("/getZhongJie/getZSCom.html", r -> zhongJie(companies(s -> has(s, "zuoShiShang",
                Collections.singleton(r.param("zuoShiShangId", ""))))));
        StubServer.route("/getZhongJie/getCompanay.html", r -> zhongJie(companies(s ->
                s.get("quanShang").getAsString().equals(r.param("quanShangId", "")))));
    }

    // ------------------------------------------------------------------ helpers

    private static List<Entry> list(String mobile) {
        return optional.computeIfAbsent(mobile, k -> new ArrayList<>());
    }

    private static List<Entry> sorted(String mobile) {
        List<Entry> l = new ArrayList<>(list(mobile));
        l.sort((a, b) -> Integer.compare(b.sortId, a.sortId));
        return l;
    }

    private static List<Group> groups(String mobile) {
        return groups.computeIfAbsent(mobile, k -> new ArrayList<>());
    }

    private static Group newGroup(String mobile, String userId, String name) {
        Group g = new Group();
        g.id = String.valueOf(nextGroupId++);
        g.userId = userId;
        g.name = name;
        g.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        groups(mobile).add(g);
        return g;
    }

    private static Group group(String mobile, String id) {
        for (Group g : groups(mobile)) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The codes of the group named by optionalId for the request's account, or null. */
    private static List<String> groupOfRequest(StubServer.Req r) {
        StubServer.Account u = r.user();
        return u == null ? null : groupCodes(u.mobile, r.param("optionalId"));
    }

    private static String checkName(String mobile, String name, Group self) {
        if (name.isEmpty()) {
            return "分组名称不能为空";
        }
        if (name.getBytes(StandardCharsets.UTF_8).length > 24) {
            return "分组名称不能超过24个字节";
        }
        for (Group g : groups(mobile)) {
            if (g != self && g.name.equals(name)) {
                return "该分组名称已存在";
            }
        }
        return null;
    }

    private static JsonArray groupList(String mobile) {
        JsonArray a = new JsonArray();
        for (Group g : groups(mobile)) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", g.id);
            o.addProperty("USER_ID", g.userId);
            o.addProperty("OPTIONAL_NAME", g.name);
            o.addProperty("TIME", g.time);
            a.add(o);
        }
        return a;
    }

    /** A stock's quote and facts; a code not in the data gets its market name (else its code) and no change. */
    private static JsonObject stock(String code) {
        JsonObject s = stocks.get(code);
        if (s != null) {
            return s;
        }
        s = new JsonObject();
        s.addProperty("code", code);
        JsonObject q = MarketRoutes.stock(code); // the market search's stocks
        s.addProperty("name", q == null ? code : StubServer.s(q, "ZhongWenJianCheng"));
        for (String k : new String[]{"zxj", "zhangdie", "jrzd", "gzzd", "scjg", "zgjg", "zdjg"}) {
            s.addProperty(k, "0.00");
        }
        s.addProperty("cjje", "0");
        s.addProperty("marketId", "3");
        s.addProperty("sublevel", "基础层");
        s.addProperty("transferType", "协议");
        return s;
    }

    /** CompanyActivity's lists (CompanyAdapter) read 做市 as "true", 协议 as anything else. */
    private static String zuoShi(JsonObject s) {
        return String.valueOf("做市".equals(s.get("transferType").getAsString()));
    }

    private static JsonObject flag(String flag, String jieguo) {
        JsonObject d = new JsonObject();
        d.addProperty("flag", flag);
        d.addProperty("jieguo", jieguo);
        return d;
    }

    private static String noLogin() {
        return StubServer.envelope("100002", "用户未登录", "");
    }

    /** The items of a data list whose code field is one of codes, newest (by dateField) first. */
    private static JsonArray byCode(String list, String codeField, String dateField, Collection<String> codes) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (codes.contains(e.getAsJsonObject().get(codeField).getAsString())) {
                l.add(e.getAsJsonObject());
            }
        }
        l.sort((a, b) -> b.get(dateField).getAsString().compareTo(a.get(dateField).getAsString()));
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject reports(Collection<String> codes, int page) {
        JsonObject p = page(byCode("reports", "stock", "createTime", codes), page);
        JsonObject result = new JsonObject();
        result.add("totalPage", p.get("totalPage"));
        result.add("objectParam", p.get("list"));
        JsonObject d = new JsonObject();
        d.add("data", result);
        return d;
    }

    private static JsonArray byName(String list, String nameField, String input) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(nameField).getAsString().contains(input.trim())) {
                a.add(e);
            }
        }
        return a;
    }

    private static JsonArray companies(java.util.function.Predicate<JsonObject> which) {
        JsonArray a = new JsonArray();
        for (JsonObject s : stocks.values()) {
            if (which.test(s)) {
                JsonObject o = new JsonObject();
                o.add("SECURITYNAME", s.get("name"));
                o.add("SECURITYCODE", s.get("code"));
                o.add("FenCengType", s.get("sublevel"));
                o.addProperty("zouShiOrXieYi", zuoShi(s));
                a.add(o);
            }
        }
        return a;
    }

    /** getZhongJie/* answer in their own envelope: {state, gjbData: {quanShangList}} */
    private static String zhongJie(JsonArray list) {
        JsonObject g = new JsonObject();
        g.add("quanShangList", list);
        return StubServer.gjb(g);
    }

    private static boolean has(JsonObject s, String field, Collection<String> any) {
        for (JsonElement e : s.getAsJsonArray(field)) {
            if (any.contains(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String filter, String value) {
        return isBlank(filter) || filter.equals(value);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> split(String s, String sep) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (String p : s.split(sep)) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return new ArrayList<>(out);
    }
}
