// Stand-in backend (see StubServer): routes of the area finance, placements, industries, M&A, leaderboards, broker data.
// Data in data/finance.json: listed companies (quotes, financials, industry, placements count), bonds,
// bond knowledge, private placements, M&A demands and deals, leaderboard entries (dated in days before
// today). Followed industries and published M&A demands are kept in memory for a run.
package com.example.stub;

import static com.example.stub.StubServer.d;
import static com.example.stub.StubServer.fmt;
import static com.example.stub.StubServer.gjb;
import static com.example.stub.StubServer.pages;
import static com.example.stub.StubServer.s;
import static com.example.stub.StubServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FinanceRoutes {
    static JsonObject data;
    /** followed sub-industries (ERJI) by mobile */
    static final Map<String, List<String>> follows = new HashMap<>();

    private FinanceRoutes() {
    }

    static void register() {
        synchronized (FinanceRoutes.class) {
            data = StubServer.data("finance");
            follows.clear();
        }

        // ------------------------------------------------------------ bonds and bond knowledge
        // code, time (index of 全部/近一周/近一个月/近三个月/近六个月/近一年), jindu, zhaiquanType, cxcyZhai ("0" = all)
        StubServer.route("/qiZhai/index.html", r -> {
            int[] days = {0, 7, 30, 91, 182, 365};
            int t = Math.max(0, Math.min(5, r.intParam("time", 0)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : list("bonds")) {
                JsonObject c = company(s(b, "CODE"));
                if (!is(r.param("code", ""), s(b, "CODE")) || !is(r.param("jindu", "0"), s(b, "FANGANJINGDU"))
                        || !is(r.param("zhaiquanType", "0"), s(b, "ZHAIJUANTYPE")) || !is(r.param("cxcyZhai", "0"), s(b, "CXCYSTU"))
                        || t > 0 && LocalDate.parse(s(b, "DSHYAGONGGAORI")).isBefore(today().minusDays(days[t]))) {
                    continue;
                }
                JsonObject o = b.deepCopy();
                o.remove("list");
                o.addProperty("NAME", s(c, "name"));
                o.addProperty("FenCengType", s(c, "layer"));
                o.addProperty("zouShiOrXieYi", s(c, "zuoShi"));
                o.addProperty("NUM", b.getAsJsonArray("list").size());
                rows.add(o);
            }
            return gjb(paged(rows, r.intParam("currentPage", 1)));
        });
        StubServer.route("/qiZhai/xiangqing.html", r -> {
            JsonObject d = new JsonObject();
            JsonArray l = new JsonArray();
            for (JsonObject b : list("bonds")) {
                if (s(b, "CODE").equals(r.param("code", ""))) {
                    l = b.getAsJsonArray("list");
                }
            }
            d.add("list", l);
            return gjb(d);
        });
        StubServer.route("/zqzsk/queryAll.html", r -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"sczjs", "sckzzjs", "zqfxfk"}) {
                d.add(k, brief(data.getAsJsonObject("knowledge").getAsJsonArray(k), 3));
            }
            return StubServer.ok(d);
        });
        // type 1 双创债, 2 双创可转债, 3 风险防控
        StubServer.route("/zqzsk/showGengDuos.html", r -> {
            String[] keys = {"sczjs", "sckzzjs", "zqfxfk"};
            int t = r.intParam("type", 1);
            List<JsonObject> all = new ArrayList<>();
            if (t >= 1 && t <= 3) {
                data.getAsJsonObject("knowledge").getAsJsonArray(keys[t - 1]).forEach(e -> all.add(e.getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", pages(all.size()));
            d.add("list", brief(slice(all, Math.max(r.intParam("currentPage", 1), 1)), StubServer.PAGE));
            return StubServer.ok(d);
        });
        StubServer.route("/zqzsk/Legalparticulars.html", r -> {
            for (String k : new String[]{"sczjs", "sckzzjs", "zqfxfk"}) {
                for (JsonElement e : data.getAsJsonObject("knowledge").getAsJsonArray(k)) {
                    JsonObject a = e.getAsJsonObject();
                    if (s(a, "ID").equals(r.param("id", ""))) {
                        return html(s(a, "TITLE"), "<p>" + s(a, "CONTENT") + "</p>");
                    }
                }
            }
            return html("债券小百科", "<p>文章不存在</p>");
        });

        // ------------------------------------------------------------ placements, objects, overview
        StubServer.route("/dongcaiAPI/financeIndex.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : list("placements")) {
                if (is(r.param("securityCode", ""), s(p, "securityCode"))) {
                    JsonObject c = company(s(p, "securityCode"));
                    JsonObject o = p.deepCopy();
                    o.remove("objects");
                    o.addProperty("securityName", s(c, "name"));
                    o.addProperty("type", s(c, "layer"));
                    o.addProperty("zouShiOrXieYi", s(c, "zuoShi"));
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "updateDate")).reversed());
            return gjb(paged(rows, r.intParam("currentPage", 1)));
        });
        StubServer.route("/dongcaiAPI/dingZenDuiXiang.html", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject p : list("placements")) {
                if (s(p, "financePlanCode").equals(r.param("financePlanCode", ""))) {
                    l = p.getAsJsonArray("objects");
                }
            }
            JsonObject g = new JsonObject();
            g.add("hangYeList", l);
            return gjb(g);
        });
        // timeType 1 week / 2 month / 3 year; ind 1 = by industry; area 1 = by province
        StubServer.route("/dongcaiAPI/financeShiChangGK.html", r -> {
            String tt = r.param("timeType", "2");
            boolean byInd = "1".equals(r.param("ind", "0")), byArea = "1".equals(r.param("area", "0"));
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> ps = list("placements");
            ps.sort(Comparator.comparing((JsonObject o) -> s(o, "noticeDate")).reversed());
            for (JsonObject p : ps) {
                JsonObject c = company(s(p, "securityCode"));
                LocalDate d = LocalDate.parse(s(p, "noticeDate"));
                String key = byInd ? s(c, "yiji") : byArea ? s(c, "area") : "1".equals(tt)
                        ? d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : "3".equals(tt) ? String.valueOf(d.getYear()) : d.toString().substring(0, 7);
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
            }
            JsonArray out = new JsonArray();
            groups.forEach((key, g) -> {
                double sum = 0, pre = 0, pe = 0;
                int done = 0, plans = 0;
                for (JsonObject p : g) {
                    if ("1".equals(s(p, "isSucceed"))) {
                        done++;
                        sum += d(p, "sumFina");
                        pe += d(p, "peissuea");
                    } else {
                        plans++;
                        pre += d(p, "sumFina");
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("TIME", byInd || byArea ? "--" : key);
                o.addProperty("INDSORT", byInd ? key : "全部");
                o.addProperty("AREA", byArea ? key : "全国");
                o.addProperty("COUNT", String.valueOf(done));
                o.addProperty("SUMFINANCE", num(sum));
                o.addProperty("DZSYL", done == 0 ? "" : fmt(pe / done));
                o.addProperty("YUJIDZCS", String.valueOf(plans));
                o.addProperty("YUJIRONGZIE", plans == 0 ? "" : num(pre));
                out.add(o);
            });
            JsonObject g = new JsonObject();
            g.add("mapList", out);
            return gjb(g);
        });

        // ------------------------------------------------------------ placement strategy
        StubServer.route("/dongcaiAPI/financeHangYeDiYu.html", r -> {
            JsonArray h = new JsonArray(), a = new JsonArray();
            List<String> seenH = new ArrayList<>(), seenA = new ArrayList<>();
            for (JsonObject c : list("companies")) {
                if (!seenH.contains(s(c, "yiji"))) {
                    seenH.add(s(c, "yiji"));
                    h.add(one("INDSORT", s(c, "yiji")));
                }
                if (!seenA.contains(s(c, "area"))) {
                    seenA.add(s(c, "area"));
                    a.add(one("AREA", s(c, "area")));
                }
            }
            JsonObject g = new JsonObject();
            g.add("hangYeList", h);
            g.add("diYuList", a);
            return gjb(g);
        });
        // premium of the latest price over the placement price: buckets 0 [0,10) 1 [10,30) 2 [30,50) 3 >=50 (%)
        StubServer.route("/dongcaiAPI/dZCeLueIndex.html", r -> {
            int[] yi = new int[4], zhe = new int[4];
            for (JsonObject p : strategy(r)) {
                int b = bucket(premium(p));
                if (premium(p) >= 0) {
                    yi[b]++;
                } else {
                    zhe[b]++;
                }
            }
            JsonObject g = new JsonObject();
            for (int i = 0; i < 4; i++) {
                g.addProperty("yiJia" + i, String.valueOf(yi[i]));
                g.addProperty("zheJia" + i, String.valueOf(zhe[i]));
            }
            g.addProperty("sumYiJia", String.valueOf(yi[0] + yi[1] + yi[2] + yi[3]));
            g.addProperty("sumZheJia", String.valueOf(zhe[0] + zhe[1] + zhe[2] + zhe[3]));
            return gjb(g);
        });
        // type 1..4 premium bucket 0..3, 5 every premium; -1..-5 the same for discounts
        StubServer.route("/dongcaiAPI/dZCeLueList.html", r -> {
            int type = r.intParam("type", 5);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : strategy(r)) {
                double pr = premium(p);
                if ((type > 0) == (pr >= 0) && (Math.abs(type) == 5 || Math.abs(type) - 1 == bucket(pr))) {
                    rows.add(stockRow(company(s(p, "securityCode"))));
                }
            }
            return comList(r, rows, "comList");
        });
        // companies of the filter that made `number` placements (5 = five or more)
        StubServer.route("/dongcaiAPI/dZCiShu.html", r -> {
            int n = r.intParam("number", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list("companies")) {
                int k = (int) d(c, "dzCount");
                if (match(r, c) && (n >= 5 ? k >= 5 : k == n)) {
                    rows.add(stockRow(c));
                }
            }
            return comList(r, rows, "mapList");
        });
        StubServer.route("/dongcaiAPI/dZMuZiZhanBi.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : strategy(r)) {
                if (!"1".equals(s(p, "isSucceed"))) {
                    continue;
                }
                JsonObject c = company(s(p, "securityCode"));
                JsonObject o = new JsonObject();
                o.addProperty("SECURITYCODE", s(c, "code"));
                o.addProperty("SECURITYNAME", s(c, "name"));
                o.addProperty("HJMZZZCB", fmt(d(p, "sumFina") / d(p, "zongZiChan") * 100));
                o.addProperty("DGDRGBL", s(p, "DGDRGBL"));
                o.addProperty("FXQSYL", s(p, "peissuea"));
                o.addProperty("LGDZRS", "0");
                o.addProperty("NOTICEDATE", s(p, "noticeDate"));
                o.addProperty("FenCengType", s(c, "layer"));
                o.addProperty("zouShiOrXieYi", s(c, "zuoShi"));
                rows.add(o);
            }
            return comList(r, rows, "mapList", "HJMZZZCB", "DGDRGBL", "FXQSYL", "LGDZRS");
        });

        // ------------------------------------------------------------ industry segmentation
        StubServer.route("/IntelligenceResearchReportData/cxxxsyhy.html", r -> {
            StubServer.Account u = r.user();
            List<String> mine = u == null ? new ArrayList<>() : follows.getOrDefault(u.mobile, new ArrayList<>());
            JsonArray l = new JsonArray(), f = new JsonArray();
            int n = 0;
            for (JsonObject y : list("industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("YIJI", s(y, "YIJI"));
                JsonArray erji = new JsonArray();
                for (JsonElement e : y.getAsJsonArray("erji")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("COUNT", String.valueOf(inIndustry(s(t, "ERJI")).size()));
                    erji.add(t);
                    n++;
                    if (mine.contains(s(t, "ERJI"))) {
                        f.add(t);
                    }
                }
                o.add("erji", erji);
                l.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            d.add("listFollow", f);
            d.addProperty("hangYeCount", String.valueOf(n));
            return StubServer.ok(d);
        });
        StubServer.route("/IntelligenceResearchReportData/updateHangyeFollow.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            List<String> mine = new ArrayList<>();
            for (String h : r.param("hangyes", "").split(",")) {
                if (!h.trim().isEmpty() && industryOf(h.trim()).isEmpty()) {
                    return StubServer.envelope("100001", "行业不存在: " + h.trim(), "");
                }
                if (!h.trim().isEmpty()) {
                    mine.add(h.trim());
                }
            }
            follows.put(u.mobile, mine);
            return StubServer.ok("");
        });
        StubServer.route("/IntelligenceResearchReportData/cxhyxf.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : inIndustry(r.param("hangye", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("CODE", s(c, "code"));
                o.addProperty("SECURITYNAME", s(c, "name"));
                for (String k : new String[]{"KCFJCXSYJLR", "EPSJB", "BPS", "ZSZ", "NEW", "CHG"}) {
                    o.addProperty(k, s(c, k));
                }
                o.addProperty("YYSRTTM", s(c, "TOTALOPERATEREVE"));
                o.addProperty("ISSUEPRICE", s(placementOf(s(c, "code")), "issuePrice"));
                o.addProperty("COUNT", s(c, "dzCount"));
                o.addProperty("TRANSFER_TYPE", "true".equals(s(c, "zuoShi")) ? "做市" : "协议");
                o.addProperty("SUBLEVEL", s(c, "layer"));
                rows.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", String.valueOf(pages(rows.size())));
            d.add("list", slice(rows, Math.max(r.intParam("currentPage", 1), 1)));
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------ M&A demands
        StubServer.route("/infoshow/mergerBuyerList.html", r -> StubServer.ok(demands("buyers", r.intParam("pageIndex", 1))));
        StubServer.route("/BingGou/showMaiFangXinXi.html", r -> StubServer.ok(demands("sellers", r.intParam("currentPage", 1))));
        // only a verified secretary / listed company may read the details
        StubServer.route("/BingGou/yanZhengDongMiOrShangShiGongSi.html", r -> r.user() == null ? StubServer.notLoggedIn()
                : verified(r) ? StubServer.ok("") : StubServer.envelope("100001", "未进行身份验证", ""));
        StubServer.route("/infoshow/mobileListedCompanyIntercept.html", r -> r.user() == null ? StubServer.notLoggedIn()
                : verified(r) ? StubServer.ok("") : StubServer.envelope("200153", "未进行身份验证", ""));
        StubServer.route("/infoshow/mergerBuyerDetailed.html", r -> {
            JsonObject b = demand("buyers", r);
            if (b == null || !verified(r)) {
                return b == null ? StubServer.envelope("100001", "信息不存在", "") : StubServer.notLoggedIn();
            }
            JsonObject o = b.deepCopy();
            o.addProperty("TARGET_PROFIT", profit(s(b, "TARGET_PROFIT")));
            o.addProperty("ON_GAMBLING", "1".equals(s(b, "ON_GAMBLING")) ? "愿意对赌" : "不愿意对赌");
            o.addProperty("SHARE_RATIO", ratio(s(b, "SHARE_RATIO")));
            o.addProperty("SEX", "1".equals(s(b, "SEX")) ? "男" : "女");
            return StubServer.ok(o);
        });
        StubServer.route("/BingGou/showMaiFangXinXiXiangQing.html", r -> {
            JsonObject b = demand("sellers", r);
            if (b == null || !verified(r)) {
                return b == null ? StubServer.envelope("100001", "信息不存在", "") : StubServer.notLoggedIn();
            }
            JsonObject o = new JsonObject();
            String[][] m = {{"DIQU", "diqu"}, {"ZSHY", "zshy"}, {"SSDD", "ssdd"}, {"TARGET_INDUSTRY_ONE", "targetIndustryOne"},
                    {"BDDQ", "bddq"}, {"YQGZ", "yqgz"}, {"DMFYQ", "dmfyq"}, {"XINGSHI", "xingshi"}, {"EMAIL", "email"}, {"PHONE", "phone"}};
            for (String[] k : m) {
                o.addProperty(k[0], s(b, k[1]));
            }
            o.addProperty("BDLR", profit(s(b, "bdlr")));
            o.addProperty("SHIFOUDUIDU", "1".equals(s(b, "shifouduidu")) ? "接受对赌" : "不接受对赌");
            o.addProperty("YYCSGQBL", ratio(s(b, "yycsgqbl")));
            o.addProperty("XINGBIE", "1".equals(s(b, "xingbie")) ? "男" : "女");
            return StubServer.ok(o);
        });
        // the target industry is TARGET_INDUSTRY_ONE (whole first-level industries) and/or _TOW (second-level ones)
        StubServer.route("/infoshow/inserMerger_buyer_info.html", r -> publish(r, "buyers", "BUYER_INFO_REGION", "BUYER_INFO_INDUSTRY",
                "BUYER_INFO_PLACE", "TARGET_REGION", "TARGET_PROFIT", "ON_GAMBLING", "SHARE_RATIO", "SEX",
                "FULL_NAME", "E_MAIL", "PHONE"));
        StubServer.route("/BingGou/insertMaiFangBingGouShuJu.html", r -> publish(r, "sellers", "diqu", "zshy", "ssdd", "bddq", "bdlr", "yqgz", "shifouduidu", "yycsgqbl", "xingshi", "xingbie", "phone", "email"));
        StubServer.route("/infoshow/gjbIndustryAll.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject y : list("industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("YIJI", s(y, "YIJI"));
                o.add("ERJI", y.get("erji"));
                out.add(o);
            }
            return StubServer.ok(out);
        });

        // ------------------------------------------------------------ M&A deals
        StubServer.route("/dcMergerRestructured/mobileIndex.html", r -> {
            List<JsonObject> rows = deals(r);
            String sort = r.param("sort", "dateDesc");
            Comparator<JsonObject> c = sort.startsWith("amount") ? Comparator.comparingDouble(o -> d(o, "AMOUNT"))
                    : Comparator.comparing(o -> s(o, "NEW_NOTICE_DATE"));
            rows.sort(sort.endsWith("Asc") ? c : c.reversed());
            JsonArray out = new JsonArray();
            slice(rows, Math.max(r.intParam("pageIndex", 1), 1)).forEach(e -> out.add(dealRow(e.getAsJsonObject())));
            return StubServer.ok(out);
        });
        StubServer.route("/dcMergerRestructured/mobileDetails.html", r -> {
            for (JsonObject o : list("deals")) {
                if (s(o, "ID").equals(r.param("id", ""))) {
                    return StubServer.ok(o);
                }
            }
            return StubServer.envelope("100001", "信息不存在", "");
        });
        // by month of the year: count, total amount (亿元), average P/E and P/B
        StubServer.route("/dcMergerRestructured/mobileDataStatistics.html", r -> {
            String year = r.param("year", String.valueOf(today().getYear()));
            Map<String, List<JsonObject>> months = new java.util.TreeMap<>();
            for (JsonObject o : deals(r)) {
                if (s(o, "NEW_NOTICE_DATE").startsWith(year)) {
                    months.computeIfAbsent(s(o, "NEW_NOTICE_DATE").substring(0, 7), k -> new ArrayList<>()).add(o);
                }
            }
            JsonArray out = new JsonArray();
            months.forEach((m, l) -> {
                double sum = 0, pe = 0, pb = 0;
                for (JsonObject o : l) {
                    sum += d(o, "AMOUNT");
                    pe += d(o, "RATIO");
                    pb += d(o, "SHIJINGLV");
                }
                JsonObject o = new JsonObject();
                o.addProperty("NEW_NOTICE_DATE", m);
                o.addProperty("COUNT", String.valueOf(l.size()));
                o.addProperty("AMOUNT_SUM", fmt(sum / 10000));
                o.addProperty("RATTO_AVG", fmt(pe / l.size()));
                o.addProperty("SHIJINGLV_AVG", fmt(pb / l.size()));
                out.add(o);
            });
            return StubServer.ok(out);
        });
        // the deals of one month (new_notice_date yyyy-MM)
        StubServer.route("/dcMergerRestructured/data_by_date.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : deals(r)) {
                if (s(o, "NEW_NOTICE_DATE").startsWith(r.param("new_notice_date", "-"))) {
                    out.add(dealRow(o));
                }
            }
            return StubServer.ok(out);
        });

        // ------------------------------------------------------------ leaderboards
        StubServer.route("/dongcaiAPI/dangRiHangQing.html", r -> board(r, today0(), today0()));
        StubServer.route("/dongcaiAPI/quJianHangQing.html", r -> board(r, date(r.param("startTime", "")), date(r.param("endTime", ""))));
        StubServer.route("/dongcaiAPI/yiDongXinXi.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : list("billboard")) {
                if (s(b, "code").equals(r.param("securityCode", ""))) {
                    JsonObject day = new JsonObject();
                    String t = today0().minusDays(b.get("daysAgo").getAsInt()).toString();
                    day.addProperty("time", t);
                    JsonArray trades = b.getAsJsonArray("trades").deepCopy();
                    trades.forEach(e -> e.getAsJsonObject().addProperty("tradeDate", t));
                    day.add("yiDongXinXi", trades);
                    out.add(day);
                }
            }
            JsonObject d = new JsonObject();
            d.add("mapList", out);
            return StubServer.ok(d);
        });
        // activity by industry (type 1) or by province (type 2) over the dates
        StubServer.route("/dongcaiAPI/jiaoYiHuoYue.html", r -> {
            Map<String, List<JsonObject>> g = new LinkedHashMap<>();
            for (JsonObject b : inRange(r)) {
                g.computeIfAbsent(group(r, company(s(b, "code"))), k -> new ArrayList<>()).add(b);
            }
            List<JsonObject> rows = new ArrayList<>();
            g.forEach((name, l) -> {
                JsonObject o = activity(l);
                o.addProperty("PARAMCHNAME", name);
                rows.add(o);
            });
            JsonObject d = new JsonObject();
            d.addProperty("totalPages", String.valueOf(pages(rows.size())));
            d.add("mapList", slice(rows, Math.max(r.intParam("currentPage", 1), 1)));
            return gjb(d);
        });
        StubServer.route("/dongcaiAPI/hangYeQuJianHuoYue.html", r -> {
            Map<String, List<JsonObject>> g = new LinkedHashMap<>();
            for (JsonObject b : inRange(r)) {
                if (group(r, company(s(b, "code"))).equals(r.param("paramchName", ""))) {
                    g.computeIfAbsent(s(b, "code"), k -> new ArrayList<>()).add(b);
                }
            }
            JsonArray out = new JsonArray();
            g.forEach((code, l) -> {
                JsonObject o = activity(l);
                o.addProperty("SECURITYCODE", code);
                o.addProperty("SECURITYNAME", s(company(code), "name"));
                out.add(o);
            });
            JsonObject d = new JsonObject();
            d.add("mapList", out);
            return gjb(d);
        });

        // ------------------------------------------------------------ broker data centre
        // type 2: companies whose sponsor broker is 开源证券; type 1: those it makes a market in
        StubServer.route("/strategyStock/kaiyuan_securities.html", r -> {
            String type = r.param("type", "2");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list("companies")) {
                if ("1".equals(type) ? "true".equals(s(c, "maker")) : "开源证券".equals(s(c, "broker"))) {
                    rows.add(c);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("action", "strategyStock/kaiyuanScreen.html?type=" + type);
            d.add("list", brokerList(rows));
            return StubServer.ok(d);
        });
        // the screener page: its script asks kaiyuanScreenResult.html and hands the answer to imagelistner.getJson
        StubServer.route("/strategyStock/kaiyuanScreen.html", r -> html("条件筛选",
                "<select id='hy'><option value=''>全部行业</option></select><button onclick='go()'>筛选</button>"
                        + "<script>function go(){var x=new XMLHttpRequest();x.open('POST','kaiyuanScreenResult.html',true);"
                        + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                        + "x.onload=function(){imagelistner.getJson(x.responseText)};"
                        + "x.send('type=" + r.param("type", "2") + "&industry='+document.getElementById('hy').value)}</script>"));
        // type as above; industry (一级行业), area, minRevenue (元): empty = any
        StubServer.route("/strategyStock/kaiyuanScreenResult.html", r -> {
            String type = r.param("type", "2");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list("companies")) {
                if (("1".equals(type) ? "true".equals(s(c, "maker")) : "开源证券".equals(s(c, "broker")))
                        && is(r.param("industry", ""), s(c, "yiji")) && is(r.param("area", ""), s(c, "area"))
                        && d(c, "TOTALOPERATEREVE") >= Double.parseDouble(r.param("minRevenue", "-1e18"))) {
                    rows.add(c);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", brokerList(rows));
            return StubServer.ok(d);
        });
    }

    // ------------------------------------------------------------ helpers

    private static LocalDate today() {
        return LocalDate.parse(s(data, "today"));
    }

    /** the leaderboard's dates are days before the real today, as the app's date buttons are */
    private static LocalDate today0() {
        return LocalDate.now();
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static synchronized List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject company(String code) {
        String c = code.startsWith("SO") ? code.substring(2) : code;
        for (JsonObject o : list("companies")) {
            if (s(o, "code").equals(c)) {
                return o;
            }
        }
        return new JsonObject();
    }

    private static JsonObject placementOf(String code) {
        for (JsonObject p : list("placements")) {
            if (s(p, "securityCode").equals(code)) {
                return p;
            }
        }
        return new JsonObject();
    }

    private static List<JsonObject> inIndustry(String erji) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("companies")) {
            if (s(c, "erji").equals(erji)) {
                out.add(c);
            }
        }
        return out;
    }

    /** a filter value: "", "0", "全部", "全国" match everything */
    private static boolean is(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || "全部".equals(filter) || "全国".equals(filter) || filter.equals(value);
    }

    /** the strategy screens' filter: ind (一级行业) and area */
    private static boolean match(StubServer.Req r, JsonObject c) {
        return is(r.param("ind", ""), s(c, "yiji")) && is(r.param("area", ""), s(c, "area"));
    }

    /** the companies' latest placements that pass the strategy filter */
    private static List<JsonObject> strategy(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : list("placements")) {
            if (!seen.contains(s(p, "securityCode")) && match(r, company(s(p, "securityCode")))) {
                seen.add(s(p, "securityCode"));
                out.add(p);
            }
        }
        return out;
    }

    private static double premium(JsonObject p) {
        return (d(company(s(p, "securityCode")), "NEW") / d(p, "issuePrice") - 1) * 100;
    }

    private static int bucket(double pr) {
        double a = Math.abs(pr);
        return a < 10 ? 0 : a < 30 ? 1 : a < 50 ? 2 : 3;
    }

    private static JsonObject stockRow(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("SECURITYCODE", s(c, "code"));
        o.addProperty("SECURITYNAME", s(c, "name"));
        for (String k : new String[]{"JLRTIM", "TOTALOPERATEREVE", "CHG", "ZSZ", "EPSJB", "BPS", "NEW"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("FenCengType", s(c, "layer"));
        o.addProperty("zouShiOrXieYi", s(c, "zuoShi"));
        return o;
    }

    /**
     * A sorted page: orderType "XY" sorts by column X (of cols, 1-based; by default 1 净利润, 2 营业收入,
     * 3 每股收益, 4 每股净资产, 5 总市值, 7 涨跌幅), Y 1 ascending, 0 descending.
     */
    private static String comList(StubServer.Req r, List<JsonObject> rows, String key, String... cols) {
        String[] c = cols.length > 0 ? cols : new String[]{"JLRTIM", "TOTALOPERATEREVE", "EPSJB", "BPS", "ZSZ", "", "CHG"};
        String ot = r.param("orderType", "");
        if (ot.length() == 2 && ot.charAt(0) >= '1' && ot.charAt(0) - '1' < c.length && !c[ot.charAt(0) - '1'].isEmpty()) {
            String f = c[ot.charAt(0) - '1'];
            Comparator<JsonObject> cmp = Comparator.comparingDouble(o -> d(o, f));
            rows.sort(ot.charAt(1) == '1' ? cmp : cmp.reversed());
        }
        JsonObject g = new JsonObject();
        g.addProperty("totalPages", String.valueOf(pages(rows.size())));
        g.add(key, slice(rows, Math.max(r.intParam("currentPage", 1), 1)));
        return gjb(g);
    }

    // ---- M&A
    private static JsonObject demands(String key, int page) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = list(key);
        String other = "buyers".equals(key) ? "sellers" : "buyers";
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("ID", s(b, "ID"));
            o.addProperty("TITLE", "buyers".equals(key)
                    ? s(b, "BUYER_INFO_REGION") + s(b, "BUYER_INFO_INDUSTRY") + "企业拟收购" + s(b, "TARGET_REGION") + s(b, "TARGET_INDUSTRY_ONE") + "企业"
                    : s(b, "diqu") + s(b, "zshy") + "企业寻求出售(预期估值" + s(b, "yqgz") + ")");
            // 1 when a demand of the other side wants what this one offers
            int pipei = 0;
            for (JsonObject x : list(other)) {
                String want = "buyers".equals(key) ? s(b, "TARGET_INDUSTRY_ONE") : s(b, "zshy");
                String offer = "buyers".equals(key) ? s(x, "zshy") : s(x, "TARGET_INDUSTRY_ONE");
                pipei |= !want.isEmpty() && want.equals(offer) ? 1 : 0;
            }
            o.addProperty("PIPEI", pipei);
            rows.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", slice(rows, Math.max(page, 1)));
        return d;
    }

    private static JsonObject demand(String key, StubServer.Req r) {
        for (JsonObject b : list(key)) {
            if (s(b, "ID").equals(r.param("id", ""))) {
                return b;
            }
        }
        return null;
    }

    /** a secretary verified in the disclosure area (the listed company's identity) */
    private static boolean verified(StubServer.Req r) {
        StubServer.Account u = r.user();
        return u != null && DisclosureRoutes.secretaries != null && DisclosureRoutes.secretaries.has(u.mobile);
    }

    private static String publish(StubServer.Req r, String key, String... required) {
        if (r.user() == null) {
            return StubServer.notLoggedIn();
        }
        if (!verified(r)) {
            return StubServer.envelope("200153", "未进行身份验证", "");
        }
        JsonObject o = new JsonObject();
        String one = "buyers".equals(key) ? "TARGET_INDUSTRY_ONE" : "targetIndustryOne";
        String two = "buyers".equals(key) ? "TARGET_INDUSTRY_TOW" : "targetIndustryTow";
        if (r.param(one, "").isEmpty() && r.param(two, "").isEmpty()) {
            return StubServer.envelope("100001", "请选择标的行业", "");
        }
        o.addProperty(one, r.param(one, "").isEmpty() ? r.param(two).replace("|", ",") : r.param(one).replace("|", ","));
        for (String k : required) {
            if (r.param(k, "").isEmpty()) {
                return StubServer.envelope("100001", "请填写完整信息", "");
            }
            o.addProperty(k, r.param(k));
        }
        for (String k : new String[]{"OTHER", "dmfyq"}) {
            o.addProperty(k, r.param(k, ""));
        }
        synchronized (FinanceRoutes.class) {
            o.addProperty("ID", key.charAt(0) + String.valueOf(data.getAsJsonArray(key).size() + 1));
            o.addProperty("mobile", r.user().mobile);
            data.getAsJsonArray(key).add(o);
        }
        return StubServer.ok("");
    }

    private static String profit(String i) {
        String[] l = {"无", "0-2千万", "2-4千万", "4-6千万", "6-8千万", "8-10千万"};
        int k = i.matches("[0-5]") ? Integer.parseInt(i) : 0;
        return l[k];
    }

    private static String ratio(String i) {
        return "1".equals(i) ? "51%以下" : "2".equals(i) ? "51%-100%" : "100%";
    }

    /** the filters of the deal screens: stock_code, latest_progress, new_notice_date (w/m1/m3/m6/y), type, industry */
    private static List<JsonObject> deals(StubServer.Req r) {
        Map<String, Integer> days = Map.of("w", 7, "m1", 30, "m3", 91, "m6", 182, "y", 365);
        String t = r.param("new_notice_date", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list("deals")) {
            boolean ind = is(r.param("industry", ""), s(o, "INDUSTRY")) || r.param("industry", "").equals(industryOf(s(o, "INDUSTRY")));
            if (is(r.param("stock_code", ""), s(o, "STOCK_CODE")) && is(r.param("latest_progress", ""), s(o, "LATEST_PROGRESS"))
                    && (r.param("type", "").isEmpty() || r.param("type").equals(s(o, "type"))) && ind
                    && (!days.containsKey(t) || !LocalDate.parse(s(o, "NEW_NOTICE_DATE")).isBefore(today().minusDays(days.get(t))))) {
                out.add(o);
            }
        }
        return out;
    }

    private static String industryOf(String erji) {
        for (JsonObject y : list("industries")) {
            for (JsonElement e : y.getAsJsonArray("erji")) {
                if (s(e.getAsJsonObject(), "ERJI").equals(erji)) {
                    return s(y, "YIJI");
                }
            }
        }
        return "";
    }

    private static JsonObject dealRow(JsonObject o) {
        JsonObject x = new JsonObject();
        for (String k : new String[]{"ID", "NEW_NOTICE_DATE", "LATEST_PROGRESS", "STOCK_CODE", "COMPANY_NAME", "LISTED_CODE",
                "LISTED_COMPANY_NAME", "INDUSTRY", "AMOUNT"}) {
            x.addProperty(k, s(o, k));
        }
        return x;
    }

    // ---- leaderboards
    /** the entries between two dates (null = open), one row a stock: sums, the latest price, the number of entries */
    private static String board(StubServer.Req r, LocalDate from, LocalDate to) {
        Map<String, List<JsonObject>> g = new LinkedHashMap<>();
        for (JsonObject b : list("billboard")) {
            LocalDate d = today0().minusDays(b.get("daysAgo").getAsInt());
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to)) && is(r.param("securityCode", ""), s(b, "code"))) {
                g.computeIfAbsent(s(b, "code"), k -> new ArrayList<>()).add(b);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        g.forEach((code, l) -> {
            JsonObject c = company(code);
            JsonObject o = activity(l);
            o.addProperty("SECURITYCODE", code);
            o.addProperty("SECURITYNAME", s(c, "name"));
            o.addProperty("CHG", s(c, "CHG"));
            o.addProperty("NEW", s(c, "NEW"));
            o.addProperty("ISSUEPRICE", s(l.get(0), "ISSUEPRICE"));
            o.addProperty("COUNT", String.valueOf(l.size()));
            o.addProperty("FCTYPE", s(c, "layer"));
            o.addProperty("zouShiOrXieYi", s(c, "zuoShi"));
            rows.add(o);
        });
        return comList(r, rows, "mapList", "CHG", "TVAL", "TVOL", "TURNRATE", "NEW", "ISSUEPRICE", "COUNT");
    }

    private static List<JsonObject> inRange(StubServer.Req r) {
        LocalDate from = date(r.param("startTime", "")), to = date(r.param("endTime", ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list("billboard")) {
            LocalDate d = today0().minusDays(b.get("daysAgo").getAsInt());
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                out.add(b);
            }
        }
        return out;
    }

    private static String group(StubServer.Req r, JsonObject c) {
        return "2".equals(r.param("type", "1")) ? s(c, "area") : s(c, "yiji");
    }

    /** volume, amount, average price (amount / volume), turnover of some entries */
    private static JsonObject activity(List<JsonObject> l) {
        double vol = 0, val = 0, turn = 0;
        for (JsonObject b : l) {
            vol += d(b, "TVOL");
            val += d(b, "TVAL");
            turn += d(b, "TURNRATE");
        }
        JsonObject o = new JsonObject();
        o.addProperty("TVOL", num(vol));
        o.addProperty("TVAL", num(val));
        o.addProperty("TVJJ", fmt(vol == 0 ? 0 : val / vol));
        o.addProperty("TURNRATE", fmt(turn));
        return o;
    }

    // ---- broker data
    private static JsonObject brokerList(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("RN", out.size() + 1);
            o.addProperty("STOCK_CODE", s(c, "code"));
            o.addProperty("STOCK_NAME", s(c, "name"));
            o.addProperty("SUBLEVEL", s(c, "layer"));
            o.addProperty("TRANSFER", "true".equals(s(c, "zuoShi")) ? 1 : 0);
            o.addProperty("ROEWEIGHTED", d(c, "ROE"));
            o.addProperty("YYSRTTM", d(c, "TOTALOPERATEREVE"));
            o.addProperty("KCFJCXSYJLR", d(c, "KCFJCXSYJLR"));
            o.addProperty("SUMASSET", d(c, "SUMASSET"));
            o.addProperty("ZCFZL", d(c, "ZCFZL"));
            o.addProperty("PARAMCHNAME_ONE", s(c, "yiji"));
            o.addProperty("PARAMCHNAME_AREA", s(c, "area"));
            out.add(o);
        }
        JsonObject l = new JsonObject();
        l.addProperty("count", String.valueOf(out.size()));
        l.add("data", out);
        return l;
    }

    // ---- replies and values
    private static JsonObject paged(List<JsonObject> rows, int page) {
        JsonObject g = new JsonObject();
        g.addProperty("totalPages", String.valueOf(pages(rows.size())));
        g.add("list", slice(rows, Math.max(page, 1)));
        return g;
    }

    private static StubServer.Resp html(String title, String body) {
        return new StubServer.Resp(200, "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body
                + "</body></html>").header("Content-Type", "text/html; charset=utf-8");
    }

    private static JsonArray brief(JsonArray a, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < a.size() && i < n; i++) {
            JsonObject o = a.get(i).getAsJsonObject().deepCopy();
            o.remove("CONTENT");
            out.add(o);
        }
        return out;
    }

    private static JsonObject one(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    /** an amount: whole numbers without decimals, as the app's unit choice counts the digits */
    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : fmt(v);
    }
}
