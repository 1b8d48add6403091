// Stand-in backend (see StubServer): routes of the area market tab, stock detail and gw.yundzh.com quotes.
// The quotes of stubs/server/data/market.json are the market of one trading day: the outside quote
// host (gw.yundzh.com: /stkdata, /kbspirit, /quote/tick, /sanban/*) answers in its own shape
// {Qid, Err, Counter, Data:{Id, RepData...}} and only to tokens handed out by quickreport/getToken.html.
package com.example.stub;

import static com.example.stub.StubServer.d;
import static com.example.stub.StubServer.fmt;
import static com.example.stub.StubServer.page;
import static com.example.stub.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class MarketRoutes {
    /** Set by a test: a placement's detail answers with an empty list. */
    public static boolean noIssueDetail;
    static JsonObject data;
    /** Indexes and stocks by their SO/SH-prefixed code. */
    static final Map<String, JsonObject> quotes = new LinkedHashMap<>();
    static final List<JsonObject> posts = new ArrayList<>();
    static final List<JsonObject> comments = new ArrayList<>();
    /** "mobile|postId" of every like given. */
    static final Set<String> likes = new HashSet<>();

    private MarketRoutes() {
    }

    static void register() {
        synchronized (MarketRoutes.class) {
            data = StubServer.data("market");
            noIssueDetail = false;
            quotes.clear();
            for (JsonElement e : data.getAsJsonArray("indexes")) {
                quotes.put(s(e.getAsJsonObject(), "Obj"), e.getAsJsonObject());
            }
            for (JsonElement e : data.getAsJsonArray("stocks")) {
                quotes.put(s(e.getAsJsonObject(), "Obj"), e.getAsJsonObject());
            }
            posts.clear();
            data.getAsJsonArray("posts").forEach(e -> posts.add(e.getAsJsonObject()));
            comments.clear();
            data.getAsJsonArray("comments").forEach(e -> comments.add(e.getAsJsonObject()));
            likes.clear();
        }

        // ------------------------------------------------------------ gw.yundzh.com
        StubServer.route("/stkdata", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            JsonArray rows = new JsonArray();
            for (String obj : r.param("obj", "").split(",")) {
                JsonObject q = quotes.get(obj.trim());
                if (q != null) {
                    rows.add(pick(quote(q), r.param("field", "")));
                }
            }
            return dzh("RepDataStkData", rows);
        });
        // keyboard spirit: by code, name or pinyin initials
        StubServer.route("/kbspirit", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            String in = r.param("input", "").trim().toLowerCase(Locale.ROOT);
            int count = r.intParam("count", 10);
            JsonArray shuJu = new JsonArray();
            for (JsonObject st : stocks()) {
                String obj = s(st, "Obj");
                if (!in.isEmpty() && shuJu.size() < count && (obj.toLowerCase(Locale.ROOT).contains(in)
                        || s(st, "ZhongWenJianCheng").contains(in) || s(st, "py").startsWith(in))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("DaiMa", obj);
                    o.addProperty("MingCheng", s(st, "ZhongWenJianCheng"));
                    o.addProperty("ShuXing", "1");
                    shuJu.add(o);
                }
            }
            JsonObject guo = new JsonObject();
            guo.addProperty("LeiXing", "1");
            guo.add("ShuJu", shuJu);
            JsonObject out = new JsonObject();
            out.addProperty("GuanJianZi", r.param("input", ""));
            out.add("JieGuo", one(guo));
            return dzh("RepDataJianPanBaoShuChu", one(out));
        });
        // today's ticks: [time, price, 0, 0, 0, 0, volume]; row 0 is the table's head row
        StubServer.route("/quote/tick", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            JsonObject q = quotes.get(r.param("obj", ""));
            JsonObject d = new JsonObject();
            d.addProperty("Id", 1);
            JsonArray rows = new JsonArray();
            if (q != null) {
                rows.add(row(0, 0, 0, 0, 0, 0, 0));
                double last = d(q, "ZuiXinJia"), pre = d(q, "ZuoShou");
                for (int i = 0; i < 4; i++) {
                    double p = i == 3 ? last : round(pre + (last - pre) * i / 3);
                    rows.add(row(at(LocalDate.now(), 14, 56 + i), p, 0, 0, 0, 0, 1000 * (i + 1)));
                }
                d.add("JsonTbl", jsonTbl(r.param("obj"), rows, pre));
            } else {
                d.add("JsonTbl", emptyTbl());
            }
            return wrap(d);
        });
        StubServer.route("/sanban/todaybroker", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            int n = 0;
            for (JsonObject st : stocks()) {
                n += "做市".equals(s(st, "zouShiOrXieYi")) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("BrokerStockNum", String.valueOf(n));
            return dzh("RepDataTodayBrokerStocks", one(o));
        });
        StubServer.route("/sanban/brokerlist", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("brokers")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.remove("Data");
                b.remove("AvgPE");
                b.remove("AvgPB");
                b.remove("TotalValue");
                list.add(b);
            }
            JsonObject o = new JsonObject();
            o.addProperty("BrokerNum", String.valueOf(list.size()));
            o.add("Data", list);
            return dzh("RepDataBrokerList", one(o));
        });
        StubServer.route("/sanban/brokerdetaileinfo", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("brokers")) {
                JsonObject b = e.getAsJsonObject();
                if (s(b, "BrokerName").equals(r.param("broker", ""))) {
                    b = b.deepCopy();
                    for (JsonElement h : b.getAsJsonArray("Data")) {
                        JsonObject q = quotes.get(s(h.getAsJsonObject(), "StockCode"));
                        h.getAsJsonObject().addProperty("Price", s(q, "ZuiXinJia"));
                    }
                    out.add(b);
                }
            }
            return dzh("RepDataBrokerDetaileInfo", out);
        });
        // placement statistics of the last week / month / three months / year (period 1-4)
        StubServer.route("/sanban/issuestatinfo", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            int[] days = {0, 7, 30, 91, 365};
            int period = r.intParam("period", 0);
            JsonArray out = new JsonArray();
            if (period >= 1 && period <= 4) {
                LocalDate today = LocalDate.parse(s(data, "issueToday"));
                LocalDate from = today.minusDays(days[period]);
                JsonArray list = new JsonArray();
                double scale = 0, pe = 0;
                // oldest first: the app orders the rows by notice date itself
                for (JsonObject i : sorted(data.getAsJsonArray("issues"), "NoticeDate", false)) {
                    LocalDate d = LocalDate.parse(s(i, "NoticeDate"));
                    if (d.isAfter(from) && !d.isAfter(today)) {
                        JsonObject o = new JsonObject();
                        for (String f : new String[]{"StockCode", "StockName", "NoticeDate", "IssueScale", "IssuePrice",
                                "ProjectAdvance", "LatestNoticeDate"}) {
                            o.addProperty(f, s(i, f));
                        }
                        list.add(o);
                        scale += d(i, "IssueScale");
                        pe += d(i, "IssuePE");
                    }
                }
                JsonObject st = new JsonObject();
                st.addProperty("StockNum", String.valueOf(list.size()));
                st.addProperty("TotalScale", fmt(scale));
                st.addProperty("AvgPE", fmt(list.size() == 0 ? 0 : pe / list.size()));
                st.add("Data", list);
                out.add(st);
            }
            return dzh("RepDataIssueStatInfo", out);
        });
        // a stock's latest placement; a stock without one gets no RepDataIssueDetaileInfo at all
        StubServer.route("/sanban/issuedetaileinfo", r -> {
            if (!tokenOk(r)) {
                return badToken();
            }
            if (noIssueDetail) {
                return dzh("RepDataIssueDetaileInfo", new JsonArray());
            }
            for (JsonObject i : sorted(data.getAsJsonArray("issues"), "NoticeDate", true)) {
                if (s(i, "StockCode").equals(r.param("obj", ""))) {
                    JsonObject o = i.deepCopy();
                    double last = d(quotes.get(s(i, "StockCode")), "ZuiXinJia");
                    o.addProperty("LastClose", fmt(last));
                    o.addProperty("OverflowRatio", fmt((last / d(i, "IssuePrice") - 1) * 100));
                    return dzh("RepDataIssueDetaileInfo", one(o));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("Id", 1);
            return wrap(d);
        });

        // ------------------------------------------------------------ the app's own quote paths
        // K lines of a code without prefix: type 1 today's minutes, 0 days, 2 weeks, 3 months
        StubServer.route("/quickreport/getK.html", r -> {
            String obj = r.param("obj", "");
            JsonObject q = quotes.get(obj.startsWith("S") ? obj : "SO" + obj);
            JsonObject d = new JsonObject();
            if (q == null) {
                d.add("JsonTbl", emptyTbl());
                return StubServer.ok(d);
            }
            double pre = d(q, "ZuoShou"), open = d(q, "KaiPanJia"), last = d(q, "ZuiXinJia");
            JsonArray rows = new JsonArray();
            String type = r.param("type", "0");
            if ("1".equals(type)) {
                // 09:25 is the call auction (before the open); a minute without a trade has price 0
                int[][] times = {{9, 25}, {9, 30}, {10, 0}, {10, 30}, {11, 0}, {13, 30}, {14, 0}, {14, 30}, {15, 0}};
                double vol = d(q, "ChengJiaoLiang") / times.length, amt = d(q, "ChengJiaoE") / times.length;
                for (int i = 0; i < times.length; i++) {
                    double p = round(open + (last - open) * i / (times.length - 1));
                    rows.add(row(at(LocalDate.now(), times[i][0], times[i][1]), i == 3 ? 0 : p, vol, amt, round((open + p) / 2)));
                }
            } else {
                int step = "2".equals(type) ? 7 : "3".equals(type) ? 30 : 1;
                for (int i = 4; i >= 0; i--) {
                    double c = round(last * (1 - 0.01 * i)), o = i == 0 ? open : round(c * 0.995);
                    rows.add(row(at(LocalDate.now().minusDays((long) step * i), 0, 0), o, round(Math.max(o, c) + 0.05),
                            round(Math.min(o, c) - 0.05), c, d(q, "ChengJiaoE"), d(q, "ChengJiaoLiang")));
                }
            }
            d.add("JsonTbl", jsonTbl(obj, rows, pre));
            return StubServer.ok(d);
        });
        // 三板 rankings: gql=block=股票\新三板[\做市|\协议|\基础层|\创新层], ordered and paged
        StubServer.route("/dzhStockDetails/stockDateails.html", r -> {
            String block = r.param("gql", "").replaceFirst("^block=", "");
            String[] parts = block.split("\\\\");
            JsonArray out = new JsonArray();
            if (parts.length >= 2 && "股票".equals(parts[0]) && "新三板".equals(parts[1])) {
                String sub = parts.length > 2 ? parts[2] : null;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject st : stocks()) {
                    if (sub == null || sub.equals(s(st, "fenCeng")) || sub.equals(s(st, "zouShiOrXieYi"))) {
                        list.add(quote(st));
                    }
                }
                String by = r.param("orderby", "ZhangFu");
                Comparator<JsonObject> c = Comparator.comparingDouble(o -> d(o, by));
                list.sort("false".equals(r.param("desc")) ? c : c.reversed());
                int start = Math.max(1, r.intParam("start", 1));
                int count = r.intParam("count", StubServer.PAGE);
                for (int i = start - 1; i < list.size() && i < start - 1 + count; i++) {
                    JsonObject o = pick(list.get(i), r.param("field", ""));
                    for (String f : new String[]{"fenCeng", "zouShiOrXieYi", "xinJiu"}) {
                        o.addProperty(f, s(list.get(i), f));
                    }
                    out.add(o);
                }
            }
            return StubServer.ok(out);
        });
        // 创新层 / 基础层 of a code; "" when the code is unknown
        StubServer.route("/sy/stockLayer.html", r -> {
            JsonObject st = stock(r.param("account", ""));
            return StubServer.ok(st == null ? "" : s(st, "fenCeng"));
        });
        StubServer.route("/dongcaiAPI/zouShiOrXieYi.html", r -> {
            JsonObject st = stock(r.param("securityCode", ""));
            JsonObject o = new JsonObject();
            o.addProperty("zouShiOrXieYi", st == null ? "" : String.valueOf("做市".equals(s(st, "zouShiOrXieYi"))));
            return StubServer.ok(o);
        });

        // ------------------------------------------------------------ the stock's pages
        StubServer.route("/quickreport/getGongao.html", r -> {
            String code = bare(r.param("obj", ""));
            JsonArray list = new JsonArray();
            for (JsonObject n : byCode("notices", "code", code)) {
                JsonObject o = n.deepCopy();
                o.remove("code");
                list.add(o);
            }
            if (list.size() == 0) {
                return StubServer.envelope("100001", "暂无公告", "");
            }
            JsonObject big = new JsonObject();
            big.addProperty("Obj", "SO" + code);
            big.addProperty("TotalCount", String.valueOf(list.size()));
            big.add("Data", list);
            return StubServer.ok(one(big));
        });
        StubServer.route("/quickreport/getNewsListNew.html", r ->
                StubServer.ok(page(byCode("news", "stock", bare(r.param("CODE", ""))), r.intParam("currentPage", 1))));
        StubServer.route("/mobile/researchReport.html", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : byCode("researchReports", "code", bare(r.param("code", "")))) {
                list.add(o);
            }
            if (list.size() == 0) {
                return StubServer.envelope("100001", "暂无数据", "");
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.ok(d);
        });
        StubServer.route("/GjbYbao/queryGjbYbaoCode.html", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : byCode("gjbReports", "CODE", bare(r.param("code", "")))) {
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.ok(d);
        });
        // the stock's market makers, paged; 200073 when it has none
        StubServer.route("/maker/dailyMarketMaking.html", r -> {
            List<JsonObject> list = byCode("makings", "code", bare(r.param("codes", "")));
            if (list.isEmpty()) {
                return StubServer.envelope("200073", "暂无数据", "");
            }
            return StubServer.ok(page(list, r.intParam("currentPage", 1)));
        });
        // the stock's industry and the other stocks of its second-level industry
        StubServer.route("/industry/getCodeListByindustry.html", r -> {
            JsonObject st = stock(r.param("code", ""));
            if (st == null) {
                return StubServer.envelope("100001", "暂无数据", "");
            }
            JsonArray ind = st.getAsJsonArray("industry");
            List<JsonObject> peers = new ArrayList<>();
            for (JsonObject o : stocks()) {
                if (o.getAsJsonArray("industry").get(1).equals(ind.get(1))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("RN", String.valueOf(peers.size() + 1));
                    p.addProperty("CODE", bare(s(o, "Obj")));
                    p.addProperty("SECURITYNAME", s(o, "ZhongWenJianCheng"));
                    peers.add(p);
                }
            }
            JsonObject d = page(peers, r.intParam("currentPage", 1));
            JsonObject industry = new JsonObject();
            industry.addProperty("YIJI", ind.get(0).getAsString());
            industry.addProperty("ERJI", ind.get(1).getAsString());
            d.add("industry", industry);
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------ forum (股吧)
        StubServer.route("/bar/checkBarExist.html", r -> {
            for (JsonObject b : byCode("bars", "barCode", bare(r.param("barCode", "")))) {
                JsonObject o = new JsonObject();
                o.addProperty("barId", s(b, "barId"));
                return StubServer.ok(one(o));
            }
            return StubServer.envelope("200146", "该股票暂无股吧", "");
        });
        StubServer.route("/post/post_list.html", r -> {
            synchronized (MarketRoutes.class) {
                JsonObject bar = null;
                for (JsonElement e : data.getAsJsonArray("bars")) {
                    bar = s(e.getAsJsonObject(), "barId").equals(r.param("barId", "")) ? e.getAsJsonObject() : bar;
                }
                List<JsonObject> list = new ArrayList<>();
                if (bar != null) {
                    for (JsonObject p : posts) {
                        if (s(p, "barId").equals(s(bar, "barId"))) {
                            JsonObject o = new JsonObject();
                            for (String f : new String[]{"barId", "barCode", "barName"}) {
                                o.addProperty(f, s(bar, f));
                            }
                            JsonObject post = p.deepCopy();
                            post.remove("barId");
                            o.add("post", post);
                            list.add(o);
                        }
                    }
                    for (JsonObject o : list) {
                        o.addProperty("postNum", String.valueOf(list.size()));
                    }
                }
                return StubServer.ok(page(list, r.intParam("currentPage", 1)));
            }
        });
        StubServer.route("/comment/comment_info.html", r -> {
            synchronized (MarketRoutes.class) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (s(c, "postId").equals(r.param("postId", ""))) {
                        list.add(c);
                    }
                }
                list.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
                JsonObject d = page(list, r.intParam("currentPage", 1));
                d.addProperty("totalCount", String.valueOf(list.size()));
                return StubServer.ok(d);
            }
        });
        StubServer.route("/comment/addComment.html", r -> {
            synchronized (MarketRoutes.class) {
                StubServer.Account u = r.user();
                if (u == null) {
                    return StubServer.notLoggedIn();
                }
                JsonObject post = post(r.param("postId", ""));
                String content = r.param("content", "").trim();
                if (post == null || content.isEmpty()) {
                    return StubServer.envelope("100001", post == null ? "帖子不存在" : "评论内容不能为空", "");
                }
                JsonObject c = new JsonObject();
                c.addProperty("postId", s(post, "postId"));
                c.addProperty("userName", u.userName);
                c.addProperty("userImg", u.userImg);
                c.addProperty("content", content);
                c.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                comments.add(c);
                post.addProperty("commentNum", String.valueOf((int) d(post, "commentNum") + 1));
                return StubServer.envelope("100000", "评论成功", "");
            }
        });
        // has this user liked the post: data "true" / "false"
        StubServer.route("/support/isSupport.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            synchronized (MarketRoutes.class) {
                return StubServer.ok(String.valueOf(likes.contains(u.mobile + "|" + r.param("postId", ""))));
            }
        });
        StubServer.route("/support/post_yd.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            synchronized (MarketRoutes.class) {
                JsonObject post = post(r.param("postId", ""));
                if (post == null) {
                    return StubServer.envelope("100001", "帖子不存在", "");
                }
                if (!likes.add(u.mobile + "|" + s(post, "postId"))) {
                    return StubServer.envelope("100000", "已经点过赞了", "");
                }
                post.addProperty("supportNum", String.valueOf((int) d(post, "supportNum") + 1));
                return StubServer.envelope("100000", "点赞成功", "");
            }
        });
        // a new post (AddPostActivity) on top of its bar's list
        StubServer.route("/post/addPost.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            synchronized (MarketRoutes.class) {
                JsonObject p = new JsonObject();
                p.addProperty("barId", r.param("barId", ""));
                p.addProperty("postId", String.valueOf(600 + posts.size()));
                p.addProperty("title", r.param("title", ""));
                p.addProperty("content", r.param("content", ""));
                p.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                for (String f : new String[]{"readNum", "commentNum", "supportNum"}) {
                    p.addProperty(f, "0");
                }
                posts.add(0, p);
                return StubServer.envelope("100000", "发表成功", "");
            }
        });

        // ------------------------------------------------------------ optional (the list is the optional area's)
        // 100001: already in the user's optional list, 100000: not yet
        StubServer.route("/mobile/addOptionalCheck.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            return OptionalRoutes.optionalCodes(u.mobile).contains(bare(r.param("code", "")))
                    ? StubServer.envelope("100001", "已添加自选", "")
                    : StubServer.envelope("100000", "未添加自选", "");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static boolean tokenOk(StubServer.Req r) {
        return CoreRoutes.dzhTokens.contains(r.param("token", ""));
    }

    private static String badToken() {
        JsonObject o = new JsonObject();
        o.addProperty("Qid", "");
        o.addProperty("Err", 1);
        o.addProperty("Counter", 1);
        JsonObject d = new JsonObject();
        d.addProperty("Id", 0);
        d.addProperty("Msg", "token无效");
        o.add("Data", d);
        return o.toString();
    }

    private static String dzh(String name, JsonArray rep) {
        JsonObject d = new JsonObject();
        d.addProperty("Id", 1);
        d.add(name, rep);
        return wrap(d);
    }

    private static String wrap(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("Qid", "");
        o.addProperty("Err", 0);
        o.addProperty("Counter", 1);
        o.add("Data", d);
        return o.toString();
    }

    /** data[0][0].data[0] = [obj, {data: rows}, "", "", "", "", previous close] */
    private static JsonObject jsonTbl(String obj, JsonArray rows, double pre) {
        JsonObject inner = new JsonObject();
        inner.add("data", rows);
        JsonArray head = new JsonArray();
        head.add(obj);
        head.add(inner);
        for (int i = 0; i < 4; i++) {
            head.add("");
        }
        head.add(pre);
        JsonObject cell = new JsonObject();
        cell.add("data", one(head));
        JsonObject t = new JsonObject();
        t.add("data", one(one(cell)));
        return t;
    }

    private static JsonObject emptyTbl() {
        JsonObject t = new JsonObject();
        t.add("data", new JsonArray());
        return t;
    }

    private static JsonArray row(long time, double... v) {
        JsonArray a = new JsonArray();
        a.add(time);
        for (double x : v) {
            a.add(x);
        }
        return a;
    }

    /** Epoch seconds of a local time of day (the app formats them in the default zone). */
    private static long at(LocalDate day, int h, int m) {
        return day.atTime(LocalTime.of(h, m)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A quote with the figures the host derives: change, range, average price, order book. */
    private static JsonObject quote(JsonObject q) {
        JsonObject o = q.deepCopy();
        double last = d(q, "ZuiXinJia"), pre = d(q, "ZuoShou"), vol = d(q, "ChengJiaoLiang");
        o.addProperty("ZhangDie", fmt(last - pre));
        o.addProperty("ZhangFu", fmt((last - pre) / pre * 100));
        o.addProperty("ZhenFu", fmt((d(q, "ZuiGaoJia") - d(q, "ZuiDiJia")) / pre * 100));
        if (vol > 0) {
            o.addProperty("JunJia", fmt(d(q, "ChengJiaoE") / vol));
            o.addProperty("WaiPan", fmt(Math.round(vol * 0.55)));
            o.addProperty("NeiPan", fmt(Math.round(vol * 0.45)));
        }
        if (q.has("ZongGuBen")) {
            o.addProperty("ZongShiZhi", fmt(d(q, "ZongGuBen") * last));
        }
        for (int i = 1; i <= 5; i++) {
            o.addProperty("WeiTuoMaiRuJia" + i, fmt(last - 0.01 * i));
            o.addProperty("WeiTuoMaiChuJia" + i, fmt(last + 0.01 * i));
            o.addProperty("WeiTuoMaiRuLiang" + i, String.valueOf(1000 * (6 - i)));
            o.addProperty("WeiTuoMaiChuLiang" + i, String.valueOf(500 * i));
        }
        return o;
    }

    /** Obj and the asked fields that the quote has. */
    private static JsonObject pick(JsonObject q, String fields) {
        JsonObject o = new JsonObject();
        o.addProperty("Obj", s(q, "Obj"));
        for (String f : fields.split(",")) {
            if (q.has(f.trim())) {
                o.add(f.trim(), q.get(f.trim()));
            }
        }
        return o;
    }

    private static List<JsonObject> stocks() {
        List<JsonObject> l = new ArrayList<>();
        data.getAsJsonArray("stocks").forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** A stock by its code, with or without the SO prefix. */
    static JsonObject stock(String code) {
        JsonObject q = quotes.get("SO" + bare(code));
        return q != null && q.has("fenCeng") ? q : null;
    }

    private static JsonObject post(String postId) {
        for (JsonObject p : posts) {
            if (s(p, "postId").equals(postId)) {
                return p;
            }
        }
        return null;
    }

    private static String bare(String code) {
        return code.trim().startsWith("SO") ? code.trim().substring(2) : code.trim();
    }

    private static List<JsonObject> byCode(String list, String field, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (bare(s(e.getAsJsonObject(), field)).equals(code)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> sorted(JsonArray a, String field, boolean desc) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, field));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
