// Stand-in backend (see StubServer): routes of the area research reports: the report
// lists and their detail pages (broadCast/*), the reports made with the report tool (enterpriseScore/*,
// IntelligenceResearchReportData/*), the financial early warning and the company
// valuation (a DCF over the stock's figures and the parameters the user submits).
// Data: stubs/server/data/report.json; made reports and saved valuations live in memory for a run.
package com.example.stub;

import static com.example.stub.StubServer.d;
import static com.example.stub.StubServer.gjb;
import static com.example.stub.StubServer.pages;
import static com.example.stub.StubServer.s;
import static com.example.stub.StubServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ReportRoutes {
    static JsonObject data;
    /** reports made with the report tool: CID, SECURITYCODE, SECURITYNAME, CREATETIME, STATE, mobile, the five sections */
    static final List<JsonObject> made = new ArrayList<>();
    /** "mobile|code" -> the valuation parameters that user submitted last */
    static final Map<String, JsonObject> valuations = new HashMap<>();
    static int nextCid;

    private ReportRoutes() {
    }

    static void register() {
        synchronized (ReportRoutes.class) {
            data = StubServer.data("report");
            made.clear();
            for (JsonElement e : data.getAsJsonArray("made")) {
                made.add(e.getAsJsonObject());
            }
            valuations.clear();
            nextCid = 600;
        }

        // research reports by type (1 industry, 2 strategy, 3 company), optionally of one stock
        StubServer.route("/broadCast/broadCastList.html", r -> {
            String type = r.param("type", "");
            String code = r.param("code", "");
            JsonArray all = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("reports")) {
                JsonObject o = e.getAsJsonObject();
                if ((type.isEmpty() || type.equals(s(o, "type"))) && (code.isEmpty() || code.equals(s(o, "code")))) {
                    all.add(o);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalPage", String.valueOf(Math.max(1, pages(all.size()))));
            result.add("objectParam", slice(all, r.intParam("pageIndex", 1)));
            JsonObject d = new JsonObject();
            d.add("result", result);
            return StubServer.ok(d);
        });
        StubServer.route("/broadCast/broadCastDetail.html", r -> {
            JsonObject o = report(r.param("id", ""));
            return o == null ? html("研报不存在", "") : html(s(o, "title"), s(o, "institutions") + " " + s(o, "author") + "<p>" + s(o, "content"));
        });

        // reports made with the tool, all users, by currentPage
        StubServer.route("/enterpriseScore/getAllReport.html", r -> {
            synchronized (ReportRoutes.class) {
                JsonArray all = new JsonArray();
                for (int i = made.size() - 1; i >= 0; i--) {
                    all.add(summary(made.get(i)));
                }
                JsonObject g = new JsonObject();
                g.add("mapList", slice(all, r.intParam("currentPage", 1)));
                return gjb("100000", "成功", g);
            }
        });
        StubServer.route("/enterpriseScore/getReportList.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                JsonArray list = new JsonArray();
                for (int i = made.size() - 1; i >= 0; i--) {
                    if (u.mobile.equals(s(made.get(i), "mobile"))) {
                        list.add(summary(made.get(i)));
                    }
                }
                JsonObject g = new JsonObject();
                g.add("list", list);
                return gjb("100000", "成功", g);
            }
        });
        StubServer.route("/enterpriseScore/deleteReport.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                JsonObject m = mine(u.mobile, r.param("securitycode", ""));
                if (m == null) {
                    return gjb("100001", "该研报不存在", new JsonObject());
                }
                made.remove(m);
                return gjb("100000", "删除成功", new JsonObject());
            }
        });
        // without insert: the user's report of that stock (sections, name) and how many valuations
        // the user saved for it; with insert=true: saves the sections
        StubServer.route("/enterpriseScore/updateReport.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                String code = r.param("securitycode", "");
                JsonObject stock = stock(code);
                if (stock == null) {
                    return gjb("100001", "该股票暂不支持制作研报", new JsonObject());
                }
                JsonObject m = mine(u.mobile, code);
                if ("true".equals(r.param("insert"))) {
                    if (m == null) {
                        m = newReport(u.mobile, stock);
                    }
                    for (String k : SECTIONS) {
                        m.addProperty(k, r.param(k, ""));
                    }
                    return gjb("100000", "保存成功", new JsonObject());
                }
                JsonObject map = new JsonObject();
                map.addProperty("SECURITYNAME", s(stock, "SECURITYNAME"));
                for (String k : SECTIONS) {
                    map.addProperty(k, m == null ? "" : s(m, k));
                }
                JsonObject g = new JsonObject();
                g.add("map", map);
                g.addProperty("size", valuations.containsKey(u.mobile + "|" + code) ? 1 : 0);
                return gjb("100000", "成功", g);
            }
        });
        // the stock's figures shown above a made report, and whether it is in the user's optional list
        StubServer.route("/enterpriseScore/reportTool.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String code = r.param("securitycode", "");
            JsonObject stock = stock(code);
            if (stock == null) {
                return gjb("100001", "暂无该股票的研报", new JsonObject());
            }
            JsonObject f = stock.getAsJsonObject("finance");
            JsonObject info = new JsonObject();
            for (String k : new String[] {"SUBLEVEL", "MARKETCOUNT", "YIJI", "ERJI"}) {
                info.addProperty(k, s(stock, k));
            }
            JsonObject g = new JsonObject();
            g.add("dMap", f.get("dMap"));
            g.add("infoMap", info);
            g.addProperty("TOTAL_RATE", s(f, "TOTAL_RATE"));
            g.addProperty("isOptional", OptionalRoutes.optionalCodes(u.mobile).contains(code) ? 1 : -1);
            return gjb("100000", "成功", g);
        });
        StubServer.route("/enterpriseScore/judge2Valuation.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject stock = stock(r.param("securitycode", ""));
            JsonObject g = new JsonObject();
            g.addProperty("state", stock != null && stock.has("valuation"));
            return gjb("100000", "成功", g);
        });
        StubServer.route("/yanBaoMobile/showYanBaoMobile.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                JsonObject stock = stock(r.param("securitycode", ""));
                JsonObject m = u == null ? null : mine(u.mobile, r.param("securitycode", ""));
                if (stock == null) {
                    return html("暂无研报", "");
                }
                StringBuilder b = new StringBuilder();
                for (String k : SECTIONS) {
                    b.append("<p>").append(m == null ? "" : s(m, k));
                }
                return html(s(stock, "SECURITYNAME") + "研报", b.toString());
            }
        });

        StubServer.route("/broadCast/financialEarly_warning.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject stock = stock(r.param("code", ""));
            if (stock == null || !stock.has("warning")) {
                return StubServer.envelope("100001", "暂无该股票的财务数据", "");
            }
            JsonObject w = stock.getAsJsonObject("warning");
            JsonArray series = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("data")) {
                JsonObject o = new JsonObject();
                o.add("year", w.get("year"));
                o.add("data", e);
                series.add(o);
            }
            JsonObject basic = new JsonObject();
            basic.addProperty("fullName", s(stock, "COMPANYNAME"));
            basic.addProperty("industry", s(stock, "INDUSTRY"));
            JsonObject d = new JsonObject();
            d.add("basicInformation", basic);
            d.add("data", series);
            d.add("year", w.get("year"));
            return StubServer.ok(d);
        });

        // the report tool of one stock: business mix, charts, DuPont figures, company facts
        StubServer.route("/IntelligenceResearchReportData/queryDate.html", r -> {
            JsonObject stock = stock(r.param("code", ""));
            if (stock == null || !stock.has("tool")) {
                return StubServer.envelope("100001", "暂无数据", "");
            }
            JsonObject t = stock.getAsJsonObject("tool");
            JsonObject gsxx = t.getAsJsonObject("gsxx");
            for (String k : new String[] {"COMPANYNAME", "SECURITYCODE", "SECURITYNAME"}) {
                gsxx.addProperty(k, s(stock, k));
            }
            gsxx.addProperty("hangye", s(stock, "INDUSTRY"));
            JsonObject d = new JsonObject();
            d.add("zyywzhilist", t.get("zyywzhilist"));
            d.add("zyywcslist", t.get("zyywcslist"));
            d.add("imglist", t.get("imglist"));
            d.add("dbfxsap", t.get("dbfxsap"));
            d.add("gsxxMap", gsxx);
            return StubServer.ok(d);
        });
        // makes the report template of the charts picked (img = chart IDs); needs a valuation first
        StubServer.route("/IntelligenceResearchReportData/chuangJianMoBang.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                String code = r.param("code", "");
                JsonObject stock = stock(code);
                JsonObject d = new JsonObject();
                if (stock == null || !valuations.containsKey(u.mobile + "|" + code)) {
                    d.addProperty("type", "-1");
                    d.addProperty("flag", "0");
                    return StubServer.ok(d);
                }
                JsonObject m = mine(u.mobile, code);
                if (m == null) {
                    m = newReport(u.mobile, stock);
                }
                m.addProperty("img", r.param("img", ""));
                d.addProperty("type", "1");
                d.addProperty("flag", "1");
                return StubServer.ok(d);
            }
        });

        // the valuation of one stock by stage (1 stable: 1 year, 2 two-stage: 4, 3 three-stage: 8;
        // 0 = three-stage); result=true submits the user's parameters, which later reads return
        StubServer.route("/valuation/getThreeStage.html", r -> {
            synchronized (ReportRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                String code = r.param("securitycode", "");
                JsonObject stock = stock(code);
                JsonObject g = new JsonObject();
                if (stock == null || !stock.has("valuation")) {
                    g.add("yearValue", new JsonArray());
                    return gjb("100000", "成功", g);
                }
                String key = u.mobile + "|" + code;
                JsonObject v = stock.getAsJsonObject("valuation");
                if (valuations.containsKey(key)) {
                    v = valuations.get(key);
                }
                if ("true".equals(r.param("result"))) {
                    v = v.deepCopy();
                    String[][] names = {{"wRate", "wRate"}, {"equityRisk", "equityRisk"}, {"scPremium", "scPremium"},
                            {"guiMoYiJia", "gmyj"}, {"zhaiWuChengBen", "zwcb"}, {"youXiaoShuiLvZB", "yxslAvg"},
                            {"youXiaoShuiLvYX", "yxslAvg"}, {"xiShuiQianLiRunLvYX", "xsqlrlAvg"}, {"yinYunZiBenZLL", "yyzbAvg"},
                            {"yinYeShouRuZengZhangLvYX", "y"}};
                    for (String[] n : names) {
                        if (r.param(n[0]) != null) {
                            v.addProperty(n[1], r.param(n[0]));
                        }
                    }
                    JsonArray years = v.getAsJsonArray("yearValue");
                    JsonArray sent = JsonParser.parseString(r.param("yearValue", "[]")).getAsJsonArray();
                    for (int i = 0; i < sent.size() && i < years.size(); i++) {
                        years.set(i, sent.get(i));
                    }
                    valuations.put(key, v);
                }
                int stage = r.intParam("predictionStage", 0);
                int n = stage == 1 ? 1 : stage == 2 ? 4 : 8;
                valuate(stock, v, n, g);
                return gjb("100000", "成功", g);
            }
        });
    }

    static final String[] SECTIONS = {"COMPANYPROFILE", "INVESTMENTHIGHLIGHTS", "INDUSTRYANALYSIS", "FUTUREPROSPECTS", "BUSINESSANALYSIS"};

    /**
     * A discounted cash flow over n forecast years: revenue grows by each year's incomeRate, the
     * operating profit is revenue x EBIT margin, taxed, less the working capital increase and the
     * net investment; the cash flows are discounted at the WACC, plus a terminal value growing at y.
     */
    private static void valuate(JsonObject stock, JsonObject v, int n, JsonObject g) {
        double wRate = d(v, "wRate"), risk = d(v, "equityRisk"), premium = d(v, "scPremium"), gmyj = d(v, "gmyj");
        double zwcb = d(v, "zwcb"), zwqz = d(v, "zwqz"), tax = d(v, "yxslAvg"), margin = d(v, "xsqlrlAvg");
        double wc = d(v, "yyzbAvg"), growth = d(v, "y");
        double equityCost = wRate + risk * premium + gmyj;
        double tzZwcb = zwcb * (100 - tax) / 100;
        double equityWeight = 100 - zwqz;
        double wacc = (zwqz * tzZwcb + equityWeight * equityCost) / 100;

        JsonArray yearValue = new JsonArray();
        String[][] rows = new String[9][n + 1];
        double revenue = d(v, "TOTALOPERATEREVE"), sum = 0, lastCash = 0, lastFactor = 1;
        int baseYear = 2016;
        for (int i = 0; i <= n; i++) {
            JsonObject y = i == 0 ? null : v.getAsJsonArray("yearValue").get(i - 1).getAsJsonObject();
            double before = revenue;
            if (y != null) {
                revenue = revenue * (1 + d(y, "incomeRate") / 100);
                JsonObject o = new JsonObject();
                o.addProperty("year", String.valueOf(baseYear + i));
                o.addProperty("incomeRate", s(y, "incomeRate"));
                o.addProperty("investmentRate", s(y, "investmentRate"));
                yearValue.add(o);
            }
            double ebit = revenue * margin / 100;
            double nopat = ebit * (1 - tax / 100);
            double wcIncrease = i == 0 ? 0 : (revenue - before) * wc / 100;
            double invest = y == null ? 0 : revenue * d(y, "investmentRate") / 100;
            double cash = nopat - wcIncrease - invest;
            double factor = 1 / Math.pow(1 + wacc / 100, i);
            double[] cells = {revenue, ebit, nopat, wcIncrease, nopat - wcIncrease, invest, cash, factor, cash * factor};
            for (int k = 0; k < 9; k++) {
                rows[k][i] = i == 0 && k >= 3 ? "" : f(cells[k]);
            }
            if (i > 0) {
                sum += cash * factor;
                lastCash = cash;
                lastFactor = factor;
            }
        }
        double nextCash = lastCash * (1 + growth / 100);
        double finalValue = nextCash / ((wacc - growth) / 100) * lastFactor;
        double enterprise = sum + finalValue;
        double equity = enterprise + d(v, "CASHEQUIENDING") - d(v, "yxfz") - d(v, "minorityequity");
        double perShare = equity / d(v, "totalshare");

        JsonObject e = new JsonObject();
        for (String k : new String[] {"wRate", "equityRisk", "scPremium", "gmyj", "zwcb", "zwqz", "yxslAvg", "xsqlrlAvg",
                "yyzbAvg", "y", "yyzb", "minXL", "TOTALOPERATEREVE", "SUMLASSET", "SUMLLIAB", "CASHEQUIENDING", "yxfz",
                "minorityequity", "totalshare"}) {
            e.addProperty(k, s(v, k));
        }
        e.addProperty("oneYxslAvg", f(100 - tax));
        e.addProperty("equityCost", f(equityCost));
        e.addProperty("tzZwcb", f(tzZwcb));
        e.addProperty("equityWeight", f(equityWeight));
        e.addProperty("weightedMean", f(wacc));
        e.addProperty("companyCashSum", f(sum));
        e.addProperty("companyCashSumYX", f(nextCash));
        e.addProperty("companyFinalValue", f(finalValue));
        e.addProperty("enterpriseValue", f(enterprise));
        e.addProperty("equityEquity", f(equity));
        e.addProperty("valuePerShare", f(perShare));
        e.addProperty("content", "按加权平均资金成本" + f(wacc) + "%测算，每股价值" + f(perShare) + "元");
        JsonObject info = new JsonObject();
        for (String k : new String[] {"COMPANYNAME", "SECURITYNAME", "INDUSTRY"}) {
            info.addProperty(k, s(stock, k));
        }
        JsonArray resultList = new JsonArray();
        for (String[] row : rows) {
            JsonArray a = new JsonArray();
            for (String c : row) {
                a.add(c);
            }
            resultList.add(a);
        }
        g.add("yearValue", yearValue);
        g.add("entyMap", e);
        g.add("info", info);
        g.add("resultList", resultList);
    }

    private static JsonObject newReport(String mobile, JsonObject stock) {
        JsonObject m = new JsonObject();
        m.addProperty("CID", String.valueOf(nextCid++));
        m.addProperty("SECURITYCODE", s(stock, "SECURITYCODE"));
        m.addProperty("SECURITYNAME", s(stock, "SECURITYNAME"));
        m.addProperty("CREATETIME", "2017-03-25");
        m.addProperty("STATE", "1");
        m.addProperty("mobile", mobile);
        for (String k : SECTIONS) {
            m.addProperty(k, "");
        }
        made.add(m);
        return m;
    }

    private static JsonObject summary(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"CID", "SECURITYCODE", "SECURITYNAME", "CREATETIME", "STATE"}) {
            o.addProperty(k, s(m, k));
        }
        return o;
    }

    private static JsonObject mine(String mobile, String code) {
        for (JsonObject m : made) {
            if (mobile.equals(s(m, "mobile")) && code.equals(s(m, "SECURITYCODE"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject stock(String code) {
        JsonObject stocks = data.getAsJsonObject("stocks");
        return code != null && stocks.has(code) ? stocks.getAsJsonObject(code).deepCopy() : null;
    }

    private static JsonObject report(String id) {
        for (JsonElement e : data.getAsJsonArray("reports")) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.Resp html(String title, String body) {
        return new StubServer.Resp(200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").header("Content-Type", "text/html;charset=UTF-8");
    }

    private static String f(double x) {
        return String.format(Locale.US, "%.2f", x);
    }
}
