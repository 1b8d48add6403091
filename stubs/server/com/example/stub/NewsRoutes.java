// Stand-in backend (see StubServer): routes of the area news and road shows: news lists by
// type, search and 自选 by stock codes, article pages, comments and favourites; road shows by type,
// industry search, comments and replies; road-show events, bookings and sign-ups.
package com.example.stub;

import static com.example.stub.StubServer.gjb;
import static com.example.stub.StubServer.page;
import static com.example.stub.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class NewsRoutes {
    static JsonObject data;
    /** article id -> comments, oldest first */
    static final Map<String, JsonArray> comments = new HashMap<>();
    /** road show id -> comments (each with its replies in commentList), oldest first */
    static final Map<String, JsonArray> roadshowComments = new HashMap<>();
    /** mobile -> "type:id" of what that account has favourited (type 5 news, 6 road shows) */
    static final Map<String, Set<String>> favourites = new HashMap<>();
    /** mobile -> that account's events: bookings (TYPE 0 until reviewed) and sign-ups */
    static final Map<String, JsonArray> myEvents = new HashMap<>();
    static int nextId;

    private NewsRoutes() {
    }

    static void register() {
        data = StubServer.data("news");
        comments.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("comments").entrySet()) {
            comments.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        roadshowComments.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("roadshowComments").entrySet()) {
            roadshowComments.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        favourites.clear();
        myEvents.clear();
        JsonArray seeded = new JsonArray();     // the seeded account has one reviewed booking
        JsonObject reviewed = data.getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
        reviewed.addProperty("TYPE", "1");
        seeded.add(reviewed);
        myEvents.put("13800138000", seeded);
        nextId = 900;

        // ------------------------------------------------------------ news (and 自选)
        // type 1..10 one column, "stock" the news of stock codes (stockList, else the account's
        // optional list), no type a search of every column; title filters; 4 and 5 group by day
        StubServer.route("/information/showByTypes.html", r -> {
            String type = r.param("type", "");
            String title = r.param("title", "").trim();
            Collection<String> codes = null;
            if ("stock".equals(type)) {
                codes = split(r.param("stockList", "").replace("SO", "")); // home hands over SO-prefixed codes
                if (codes.isEmpty() && r.user() != null) {
                    codes = OptionalRoutes.optionalCodes(r.user().mobile);
                }
            }
            final Collection<String> stockCodes = codes;
            List<JsonObject> l = select("informations", o ->
                    (type.isEmpty() || "stock".equals(type) || type.equals(s(o, "type")))
                            && (stockCodes == null || stockCodes.contains(s(o, "stock")))
                            && s(o, "title").contains(title));
            l.sort((a, b) -> s(b, "systemTime").compareTo(s(a, "systemTime")));
            JsonObject p = page(l, r.intParam("currentPage", 1));
            JsonObject d = new JsonObject();
            d.add("totalPage", p.get("totalPage"));
            if ("4".equals(type) || "5".equals(type)) {
                Map<String, JsonArray> byDay = new LinkedHashMap<>();
                for (JsonElement e : p.getAsJsonArray("list")) {
                    byDay.computeIfAbsent(s(e.getAsJsonObject(), "systemTime").substring(0, 10),
                            k -> new JsonArray()).add(e);
                }
                JsonArray groups = new JsonArray();
                for (Map.Entry<String, JsonArray> g : byDay.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("time", g.getKey());
                    o.add("data", g.getValue());
                    groups.add(o);
                }
                d.add("informationByTime", groups);
            } else {
                d.add("informations", p.get("list"));
            }
            return StubServer.ok(d);
        });
        // the article page the detail screen shows
        StubServer.route("/information/getBytype.html", r -> {
            JsonObject o = byField("informations", "id", r.param("id", ""));
            String body = o == null ? "<p>资讯不存在</p>"
                    : "<h3>" + s(o, "title") + "</h3><p>" + s(o, "fromobject") + " " + s(o, "systemTime")
                    + "</p>" + (s(o, "imgurl").isEmpty() ? "" : "<img src=\"/" + s(o, "imgurl") + "\"/>")
                    + "<p>" + s(o, "content") + "</p>";
            return html(body);
        });

        // ------------------------------------------------------------ comments, favourites
        StubServer.route("/information/comment.html", r -> {
            StubServer.Account u = r.user();
            JsonObject d = new JsonObject();
            if (u == null) {
                d.addProperty("msg", "请先登录");
                return StubServer.envelope("200027", "用户未登录", d);
            }
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                d.addProperty("msg", "评论内容不能为空");
                return StubServer.envelope("100001", "失败", d);
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_name", u.userName);
            c.addProperty("createtime", now());
            c.addProperty("content", content);
            c.addProperty("user_img", u.userImg);
            comments.computeIfAbsent(r.param("id", ""), k -> new JsonArray()).add(c);
            d.addProperty("msg", "评论成功");
            return StubServer.ok(d);
        });
        StubServer.route("/information/loadComment.html", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : comments.getOrDefault(r.param("id", ""), new JsonArray())) {
                l.add(0, e.getAsJsonObject());          // newest first
            }
            JsonObject p = page(l, r.intParam("currentPage", 1));
            JsonObject d = new JsonObject();
            d.add("totalPage", p.get("totalPage"));
            d.addProperty("count", String.valueOf(l.size()));
            d.add("information_comments", p.get("list"));
            return StubServer.ok(d);
        });
        // viewOrClick 0 asks, 1 toggles; not logged in: no gjbData
        StubServer.route("/collection/broadCastCollection.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            Set<String> mine = favourites.computeIfAbsent(u.mobile, k -> new HashSet<>());
            String key = r.param("type", "") + ":" + r.param("collectionOfId", "");
            String msg = "";
            if ("1".equals(r.param("viewOrClick"))) {
                boolean added = !mine.remove(key);
                if (added) {
                    mine.add(key);
                }
                msg = added ? "收藏成功" : "取消收藏成功";
                collect(u, r.param("type", ""), r.param("collectionOfId", ""), added);
            }
            JsonObject g = new JsonObject();
            g.addProperty("collectionMsg", mine.contains(key) ? "1" : "0");
            g.addProperty("msg", msg);
            return gjb(g);
        });

        // ------------------------------------------------------------ road shows
        // a stock's latest road show (stock detail's 路演 tab, hot company detail); none: 100001
        StubServer.route("/mobile/getRoadshowByCode.html", r -> {
            List<JsonObject> l = select("roadshows", o -> s(o, "code").equals(r.param("code", "")));
            l.sort((a, b) -> s(b, "updateTime").compareTo(s(a, "updateTime")));
            return l.isEmpty() ? StubServer.envelope("100001", "暂无路演", "") : StubServer.ok(l.get(0));
        });
        // typeCode, selectCode (stock code); nothing found: 100001 with the text shown
        StubServer.route("/roadshow/display.html", r -> {
            String code = r.param("selectCode", "");
            List<JsonObject> l = roadshows(r.param("typeCode", ""), code, "", "");
            if (l.isEmpty()) {
                return StubServer.envelope("100001", "暂无相关路演", "");
            }
            JsonObject p = page(l, r.intParam("currentPage", 1));
            JsonObject d = new JsonObject();
            d.add("totalPage", p.get("totalPage"));
            d.add("list", p.get("list"));
            return StubServer.ok(d);
        });
        // search: selectType, industry fatherId/myId, selectCode -> {sumPage, list} at the top
        StubServer.route("/roadshow/find.html", r -> {
            List<JsonObject> l = roadshows(r.param("selectType", ""), r.param("selectCode", ""),
                    r.param("fatherId", ""), r.param("myId", ""));
            JsonObject p = page(l, r.intParam("currentPage", 1));
            JsonObject o = new JsonObject();
            o.addProperty("state", "100000");
            o.addProperty("info", "成功");
            o.add("sumPage", p.get("totalPage"));
            o.add("list", p.get("list"));
            return o.toString();
        });
        // the page of a road show (its detail view and its share link)
        StubServer.route("/roadshow/music.html", r -> {
            JsonObject o = byField("roadshows", "showId", r.param("href", ""));
            return html(o == null ? "<p>路演不存在</p>" : "<h3>" + s(o, "title") + "</h3><p>" + s(o, "jianJie") + "</p>");
        });
        StubServer.route("/roadshow/postById.html", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : roadshowComments.getOrDefault(r.param("id", ""), new JsonArray())) {
                l.add(0, e.getAsJsonObject());
            }
            JsonObject p = page(l, r.intParam("currentPage", 1));
            JsonObject g = new JsonObject();
            g.add("totalPages", p.get("totalPage"));
            g.addProperty("totalLines", String.valueOf(l.size()));
            g.add("mapList", p.get("list"));
            return gjb(g);
        });
        // a comment, or with commentId a reply to that comment
        StubServer.route("/roadshow/comment.html", r -> {
            StubServer.Account u = r.user();
            JsonObject g = new JsonObject();
            String content = r.param("content", "").trim();
            if (u == null || content.isEmpty()) {
                g.addProperty("state", "false");
                g.addProperty("message", u == null ? "请先登录" : "评论内容不能为空");
                return gjb(g);
            }
            JsonArray list = roadshowComments.computeIfAbsent(r.param("roadShowId", ""), k -> new JsonArray());
            String commentId = r.param("commentId", "");
            if (commentId.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("COMMENTID", String.valueOf(++nextId));
                c.addProperty("COMMENTUSERNAME", u.userName);
                c.addProperty("COMMENT_CONTENT", content);
                c.addProperty("COMMENTTIME", now());
                c.addProperty("USER_IMG", u.userImg);
                c.addProperty("IMAGE_PATH", "");
                c.add("commentList", new JsonArray());
                list.add(c);
            } else {
                JsonObject parent = null;
                for (JsonElement e : list) {
                    if (commentId.equals(s(e.getAsJsonObject(), "COMMENTID"))) {
                        parent = e.getAsJsonObject();
                    }
                }
                if (parent == null) {
                    g.addProperty("state", "false");
                    g.addProperty("message", "评论不存在");
                    return gjb(g);
                }
                JsonObject c = new JsonObject();
                c.addProperty("ID", String.valueOf(++nextId));
                c.addProperty("USER_ID", u.userId);
                c.addProperty("USERNAME", u.userName);
                c.addProperty("REPLYUSERNAME", s(parent, "COMMENTUSERNAME"));
                c.addProperty("COMMENT_CONTENT", content);
                c.addProperty("CREATE_TIME", now());
                c.addProperty("ROADSHOW_ID", r.param("roadShowId", ""));
                parent.getAsJsonArray("commentList").add(c);
            }
            g.addProperty("state", "true");
            g.addProperty("message", "评论成功");
            return gjb(g);
        });
        // industry wheel of the road-show search: a bare array
        StubServer.route("/strategyStock/industry.html", r -> data.getAsJsonArray("industries").toString());

        // ------------------------------------------------------------ road-show events
        StubServer.route("/yuYueShow/baoMinRuKou.html", r -> {
            JsonObject d = new JsonObject();
            d.add("mapList", data.getAsJsonArray("events"));
            return StubServer.ok(d);
        });
        StubServer.route("/yuYueShow/xiangQingInfo.html", r -> {
            JsonObject o = event(r.param("showId", ""));
            return html(o == null ? "<p>活动不存在</p>" : "<h3>" + s(o, "SHOWNAME") + "</h3><p>" + s(o, "STATIME")
                    + " - " + s(o, "ENDTIME") + "</p><p>" + s(o, "LOCATION") + "</p><p>" + s(o, "JIANJIE") + "</p>");
        });
        // sign up for an event: it joins the account's events, to be reviewed
        StubServer.route("/yuYueShow/baoMin.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject o = event(r.param("showId", ""));
            if (o == null) {
                return StubServer.envelope("100001", "活动不存在", "");
            }
            JsonArray mine = myEvents.computeIfAbsent(u.mobile, k -> new JsonArray());
            for (JsonElement e : mine) {
                if (s(o, "SHOWID").equals(s(e.getAsJsonObject(), "SHOWID"))) {
                    return StubServer.envelope("100001", "您已报名该活动", "");
                }
            }
            JsonObject m = o.deepCopy();
            m.addProperty("TYPE", "0");
            mine.add(m);
            return StubServer.envelope("100000", "报名成功，请等待审核", "");
        });
        // book a road show: a new event of the account, not yet reviewed
        StubServer.route("/yuYueShow/insertYuYueInfo.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject m = new JsonObject();
            m.addProperty("SHOWID", String.valueOf(++nextId));
            m.addProperty("SHOWNAME", r.param("showName", ""));
            m.addProperty("STATIME", r.param("staTime", ""));
            m.addProperty("ENDTIME", r.param("endTime", ""));
            m.addProperty("LOCATION", r.param("location", ""));
            m.addProperty("JIANJIE", r.param("jianJie", ""));
            m.addProperty("PIC", "");
            m.addProperty("TYPE", "0");
            myEvents.computeIfAbsent(u.mobile, k -> new JsonArray()).add(m);
            return StubServer.ok("预约成功");
        });
        StubServer.route("/yuYueShow/myHuoDong.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject d = new JsonObject();
            d.add("mapList", myEvents.getOrDefault(u.mobile, new JsonArray()));
            return StubServer.ok(d);
        });
    }

    private static List<JsonObject> roadshows(String typeCode, String code, String fatherId, String myId) {
        List<JsonObject> l = select("roadshows", o ->
                (typeCode.isEmpty() || typeCode.equals(s(o, "typeCode")))
                        && (code.isEmpty() || code.equals(s(o, "code")))
                        && (fatherId.isEmpty() || fatherId.equals(s(o, "fatherId")))
                        && (myId.isEmpty() || myId.equals(s(o, "myId"))));
        l.sort((a, b) -> s(b, "updateTime").compareTo(s(a, "updateTime")));
        return l;
    }

    private static JsonObject event(String id) {
        return byField("events", "SHOWID", id);
    }

    /** An article (type 5) or road show (type 6) starred here shows in the account's 我的收藏 (MyRoutes). */
    private static void collect(StubServer.Account u, String type, String id, boolean added) {
        String list = "5".equals(type) ? "informations" : "6".equals(type) ? "roadshows" : null;
        if (list == null) {
            return;
        }
        List<JsonObject> mine = MyRoutes.user(u).collections.get("5".equals(type) ? "informationCollection" : "roadShowCollection");
        mine.removeIf(o -> id.equals(s(o.getAsJsonObject("objectData"), "5".equals(type) ? "id" : "showId")));
        JsonObject item = byField(list, "5".equals(type) ? "id" : "showId", id);
        if (added && item != null) {
            JsonObject c = new JsonObject();
            c.addProperty("collection_time", now());
            c.add("objectData", item);
            mine.add(0, c);
        }
    }

    private static List<JsonObject> select(String list, Predicate<JsonObject> which) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (which.test(e.getAsJsonObject())) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static JsonObject byField(String list, String field, String value) {
        List<JsonObject> l = select(list, o -> value.equals(s(o, field)));
        return l.isEmpty() ? null : l.get(0);
    }

    private static StubServer.Resp html(String body) {
        return new StubServer.Resp(200, "<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>")
                .header("Content-Type", "text/html;charset=UTF-8");
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : Arrays.asList(s.split(","))) {
            if (!x.trim().isEmpty()) {
                l.add(x.trim());
            }
        }
        return l;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }
}
