// Stand-in backend (see StubServer): routes of the area supervision centre, a broker's
// supervisors (督导员) reviewing the announcements of the companies assigned to them. Data in
// data/supervision.json. The leader (ROLE "qs") sees every company of the broker and manages the
// supervisors; a supervisor (ROLE "admin") sees the companies assigned to him. The announcements
// are the secretary centre's (SecretaryRoutes.announcements, to which this area's data adds some
// of companies without a secretary in the stand-in): status 1 待审核, 2 已打回至董秘 (the advice
// kept as MULU1..7), 3 待提交至股转系统 (sealed), 4 待董秘盖章, 5 已归档; drafts (0) stay hidden.
// Those who applied in the wizard's supervisor mode (SecretaryRoutes.supervisors) for this broker
// wait in the leader's 申请加入 list with the data's requests.
// The supervisor accounts' saved home menus (HomeRoutes.menus) list 督导中心 (data "homeMenu").
// The dashboard's today list is the user's schedule of DisclosureRoutes (the schedule screens').
package com.example.stub;

import static com.example.stub.StubServer.filter;
import static com.example.stub.StubServer.pages;
import static com.example.stub.StubServer.s;
import static com.example.stub.StubServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SupervisionRoutes {
    static JsonObject data, broker;
    /** the broker's supervisors, join requests and companies (with ADMIN_ID, "" when none) */
    static JsonArray supervisors, requests, stocks;
    /** reminders sent to the secretaries (tiXinGaiZhangGongGao), announcement ids */
    static final List<String> reminders = new ArrayList<>();

    private SupervisionRoutes() {
    }

    static void register() {
        data = StubServer.data("supervision");
        broker = data.getAsJsonObject("broker");
        supervisors = data.getAsJsonArray("supervisors");
        requests = data.getAsJsonArray("requests");
        stocks = data.getAsJsonArray("stocks");
        SecretaryRoutes.announcements.addAll(data.getAsJsonArray("announcements"));
        reminders.clear();
        List<String> menu = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("homeMenu")) {
            menu.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("homeMenuUsers")) {
            HomeRoutes.menus.put("user:" + e.getAsString(), new ArrayList<>(menu));
        }

        // ------------------------------------------------------------- check and dashboard
        StubServer.route("/newZhiNengXinPi/yanZhengQsOrAdmin.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            if (me(r) != null) {
                return StubServer.ok("");
            }
            if (request(r.user().mobile) != null) {
                return StubServer.envelope("300003", "您的督导员申请正在等待券商审核", "");
            }
            return StubServer.envelope("200153", "未进行督导员身份验证", "");
        });
        StubServer.route("/newZhiNengXinPi/quanShangSy.html", r -> {
            JsonObject me = me(r);
            if (me == null) {
                return denied(r);
            }
            JsonArray mine = visible(me);
            JsonObject d = new JsonObject();
            d.addProperty("companyName", s(broker, "NAME"));
            d.addProperty("qsOrAdmin", s(me, "ROLE"));
            counter(d, "daiShengHe", mine, "1");
            counter(d, "tiJiaoZhiGuZhuang", mine, "3");
            d.addProperty("yiGuiDang", String.valueOf(filter(mine, a -> s(a, "status").equals("5")).size()));
            d.addProperty("yiGuiDangMsg", "false");
            JsonObject user = new JsonObject();
            user.addProperty("userName", s(me, "REAL_NAME"));
            user.addProperty("loginTime", s(me, "LOGIN_TIME"));
            JsonObject img = new JsonObject();
            img.addProperty("imagePath", s(me, "IMG"));
            user.add("userImg", img);
            d.add("UserXinXiMap", user);
            String today = LocalDate.now().toString();
            d.add("rcList", filter(DisclosureRoutes.schedules(r.user().mobile), o -> s(o, "RIQI").equals(today)));
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------- announcements
        // the review lists and the archive, newest first: status "1,2" / "3,4" / "5"; type is a
        // second-level category (the template's type_id), code a company, kssj/jssj creation
        // dates; "null" or "" filter nothing
        StubServer.route("/newZhiNengXinPi/queryList.html", r -> {
            JsonObject me = me(r);
            if (me == null) {
                return denied(r);
            }
            String from = r.param("kssj", ""), to = r.param("jssj", "");
            JsonArray list = filter(visible(me), a -> oneOf(r.param("status"), s(a, "status"))
                    && is(r.param("type"), s(a, "type_id")) && is(r.param("code"), s(a, "stock_code"))
                    && (!set(from) || day(a).compareTo(from) >= 0) && (!set(to) || day(a).compareTo(to) <= 0));
            List<JsonObject> sorted = new ArrayList<>();
            list.forEach(e -> sorted.add(e.getAsJsonObject()));
            sorted.sort((x, y) -> s(y, "creation_time").compareTo(s(x, "creation_time")));
            JsonArray rows = new JsonArray();
            for (JsonObject a : sorted) {
                JsonObject o = new JsonObject();
                o.add("ID", a.get("id"));
                o.add("TITLE", a.get("title"));
                o.add("CODE", a.get("stock_code"));
                o.addProperty("SECURITYSNAME", s(stock(s(a, "stock_code")), "SECURITYSNAME"));
                o.add("STATUS", a.get("status"));
                o.add("TYPE", a.get("type_id"));
                o.addProperty("URL", "upload/gg/" + s(a, "id") + ".pdf");
                o.add("CREATION_TIME", a.get("creation_time"));
                o.addProperty("ROW_NUM", String.valueOf(rows.size() + 1));
                rows.add(o);
            }
            return StubServer.ok(paged(rows, r.intParam("currentPage", 1)));
        });
        // the filters: the companies one sees and the announcement categories
        StubServer.route("/newZhiNengXinPi/queryCanShu.html", r -> {
            JsonObject me = me(r);
            if (me == null) {
                return denied(r);
            }
            JsonArray codes = new JsonArray();
            for (JsonElement e : filter(stocks, st -> visible(me, s(st, "SECURITYCODE")))) {
                JsonObject o = new JsonObject();
                o.add("SECURITYCODE", e.getAsJsonObject().get("SECURITYCODE"));
                o.add("SECURITYSNAME", e.getAsJsonObject().get("SECURITYSNAME"));
                codes.add(o);
            }
            JsonArray types = new JsonArray();
            for (JsonElement e : SecretaryRoutes.data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                o.add("ID", c.get("ID"));
                o.add("NAME", c.get("NAME"));
                o.add("erji", c.get("CHILD"));
                types.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("code", codes);
            d.add("type", types);
            return StubServer.ok(d);
        });
        // approve: on to the secretary's seal; reject: back to the secretary with the advice
        StubServer.route("/newZhiNengXinPi/tongGuoGongGao.html", r -> move(r, "1", "4", "审核通过，已通知董秘盖章"));
        StubServer.route("/newZhiNengXinPi/daHuiGongGao.html", r -> {
            String out = move(r, "1", "2", "已打回至董秘");
            JsonObject a = announcement(r.param("id", ""));
            if (out.contains("\"100000\"")) {
                JsonObject mulu = new JsonObject();
                for (int i = 1; i <= 7; i++) {
                    mulu.addProperty("MULU" + i, set(r.param("jianYi" + i)) ? r.param("jianYi" + i) : "");
                }
                a.add("MULU", mulu);
            }
            return out;
        });
        StubServer.route("/newZhiNengXinPi/tiJiaoZhiGuZhuangGongGao.html", r -> move(r, "3", "5", "已提交至股转系统"));
        StubServer.route("/newZhiNengXinPi/tiXinGaiZhangGongGao.html", r -> {
            JsonObject me = me(r);
            if (me == null) {
                return denied(r);
            }
            JsonObject a = announcement(r.param("id", ""));
            if (a == null || !visible(me, a)) {
                return StubServer.envelope("300001", "公告不存在", "");
            }
            if (!s(a, "status").equals("4")) {
                return StubServer.envelope("300002", "该公告无需盖章", "");
            }
            reminders.add(s(a, "id"));
            return StubServer.envelope("100000", "已提醒董秘盖章", "");
        });

    // ------------------------------------------------------------- supervisors (leader only)
        StubServer.route("/newZhiNengXinPi/duDaoYuanSy.html", r -> {
            JsonObject me = leader(r);
            if (me == null) {
                return denied(r);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : supervisors) {
                JsonObject o = e.getAsJsonObject();
                if (o != me) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"ID", "USER_ID", "REAL_NAME"}) {
                        row.add(k, o.get(k));
                    }
                    row.addProperty("count", String.valueOf(codesOf(s(o, "ID")).size()));
                    list.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.add("qqList", pending());
            d.addProperty("codeLength", String.valueOf(stocks.size()));
            d.addProperty("weiFenPeiLength", String.valueOf(codesOf("").size()));
            return StubServer.ok(d);
        });
        // a join request: "1" makes the applicant a supervisor, anything else refuses it
        StubServer.route("/newZhiNengXinPi/updateAdminQingQiu.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonObject q = byKey(pending(), "ID", r.param("id", ""));
            if (q == null) {
                return StubServer.envelope("300001", "申请不存在", "");
            }
            requests.remove(q);
            SecretaryRoutes.supervisors.remove(s(q, "PHONE"));
            if (!"1".equals(r.param("type"))) {
                return StubServer.envelope("100000", "已拒绝", "");
            }
            JsonObject o = new JsonObject();
            o.addProperty("ID", String.valueOf(100 + supervisors.size()));
            for (String k : new String[]{"USER_ID", "REAL_NAME", "PHONE"}) {
                o.add(k, q.get(k));
            }
            o.addProperty("ROLE", "admin");
            o.addProperty("LOGIN_TIME", "");
            o.addProperty("IMG", "");
            supervisors.add(o);
            return StubServer.envelope("100000", "已同意", "");
        });
        // one supervisor's companies; remove one; hand him the leader's role
        StubServer.route("/newZhiNengXinPi/queryAdminCode.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject st : codesOf(r.param("adminId", "-"))) {
                JsonObject row = new JsonObject();
                row.add("CODE", st.get("SECURITYCODE"));
                row.add("ADMIN_ID", st.get("ADMIN_ID"));
                row.add("SECURITYSNAME", st.get("SECURITYSNAME"));
                rows.add(row);
            }
            return StubServer.ok(paged(rows, r.intParam("currentPage", 1)));
        });
        StubServer.route("/newZhiNengXinPi/deleteAdminCode.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonObject st = stock(r.param("code", ""));
            if (st == null || !s(st, "ADMIN_ID").equals(r.param("adminId", "-"))) {
                return StubServer.envelope("300001", "该企业不属于此督导员", "");
            }
            st.addProperty("ADMIN_ID", "");
            return StubServer.envelope("100000", "删除成功", "");
        });
        StubServer.route("/newZhiNengXinPi/updateAdminShengFen.html", r -> {
            JsonObject me = leader(r);
            if (me == null) {
                return denied(r);
            }
            JsonObject to = byKey(supervisors, "ID", r.param("adminId", ""));
            if (to == null || to == me) {
                return StubServer.envelope("300001", "督导员不存在", "");
            }
            me.addProperty("ROLE", "admin");
            to.addProperty("ROLE", "qs");
            return StubServer.envelope("100000", "移交成功", "");
        });
        // companies without a supervisor; give companies to a supervisor
        StubServer.route("/newZhiNengXinPi/quertWeiFenPeiCode.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject st : codesOf("")) {
                JsonObject row = new JsonObject();
                row.add("SECURITYCODE", st.get("SECURITYCODE"));
                row.add("SECURITYSNAME", st.get("SECURITYSNAME"));
                row.addProperty("ROW_NUM", String.valueOf(rows.size() + 1));
                rows.add(row);
            }
            return StubServer.ok(paged(rows, r.intParam("currentPage", 1)));
        });
        StubServer.route("/newZhiNengXinPi/addAdminCode.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            if (byKey(supervisors, "ID", r.param("adminId", "")) == null) {
                return StubServer.envelope("300001", "督导员不存在", "");
            }
            List<String> codes = Arrays.asList(r.param("codes", "").split(","));
            for (String c : codes) {
                JsonObject st = stock(c.trim());
                if (st == null || !s(st, "ADMIN_ID").isEmpty()) {
                    return StubServer.envelope("300002", "企业不存在或已有负责人", "");
                }
            }
            for (String c : codes) {
                stock(c.trim()).addProperty("ADMIN_ID", r.param("adminId"));
            }
            return StubServer.envelope("100000", "分配成功", "");
        });
        // every company with its supervisor's name ("" when none); every supervisor; reassign
        StubServer.route("/newZhiNengXinPi/queryAdminCodeFenPei.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : stocks) {
                JsonObject st = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("SECURITYCODE", st.get("SECURITYCODE"));
                row.add("SECURITYSNAME", st.get("SECURITYSNAME"));
                JsonObject admin = byKey(supervisors, "ID", s(st, "ADMIN_ID"));
                row.addProperty("ADMIN", admin == null ? "" : s(admin, "REAL_NAME"));
                rows.add(row);
            }
            return StubServer.ok(paged(rows, r.intParam("currentPage", 1)));
        });
        StubServer.route("/newZhiNengXinPi/queryDuDaoYuan.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : supervisors) {
                JsonObject o = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"ID", "USER_ID", "REAL_NAME"}) {
                    row.add(k, o.get(k));
                }
                JsonObject img = new JsonObject();
                img.addProperty("imagePath", s(o, "IMG"));
                row.add("userImg", img);
                list.add(row);
            }
            return StubServer.ok(list);
        });
        StubServer.route("/newZhiNengXinPi/updateAdminCode.html", r -> {
            if (leader(r) == null) {
                return denied(r);
            }
            JsonObject st = stock(r.param("code", ""));
            if (st == null || byKey(supervisors, "ID", r.param("adminId", "")) == null) {
                return StubServer.envelope("300001", "企业或督导员不存在", "");
            }
            st.addProperty("ADMIN_ID", r.param("adminId"));
            return StubServer.envelope("100000", "更换成功", "");
        });
    }

    // ------------------------------------------------------------------------------- helpers
    /** the supervisor logged in on the request, or null */
    private static JsonObject me(StubServer.Req r) {
        return r.user() == null ? null : byKey(supervisors, "PHONE", r.user().mobile);
    }

    private static JsonObject leader(StubServer.Req r) {
        JsonObject me = me(r);
        return me != null && s(me, "ROLE").equals("qs") ? me : null;
    }

    /** not logged in, or not (that kind of) supervisor */
    private static String denied(StubServer.Req r) {
        return r.user() == null ? StubServer.notLoggedIn() : StubServer.envelope("200153", "无督导权限", "");
    }

    /** the join requests, with those who applied for this broker in the wizard's supervisor mode */
    private static JsonArray pending() {
        for (Map.Entry<String, JsonElement> e : SecretaryRoutes.supervisors.entrySet()) {
            JsonObject ap = e.getValue().getAsJsonObject();
            if (s(ap, "broker_code").equals(s(broker, "CODE")) && byKey(requests, "PHONE", e.getKey()) == null
                    && byKey(supervisors, "PHONE", e.getKey()) == null) {
                JsonObject q = new JsonObject();
                q.addProperty("ID", e.getKey());
                StubServer.Account a = StubServer.accounts.get(e.getKey());
                q.addProperty("USER_ID", a == null ? "" : a.userId);
                q.add("REAL_NAME", ap.get("realName"));
                q.addProperty("PHONE", e.getKey());
                q.addProperty("TIME", LocalDate.now().toString());
                requests.add(q);
            }
        }
        return requests;
    }

    private static JsonObject request(String mobile) {
        return byKey(pending(), "PHONE", mobile);
    }

    /** moves a visible announcement from one status to the next */
    private static String move(StubServer.Req r, String from, String to, String info) {
        JsonObject me = me(r);
        if (me == null) {
            return denied(r);
        }
        JsonObject a = announcement(r.param("id", ""));
        if (a == null || !visible(me, a)) {
            return StubServer.envelope("300001", "公告不存在", "");
        }
        if (!s(a, "status").equals(from)) {
            return StubServer.envelope("300002", "公告状态已变更，请刷新", "");
        }
        a.addProperty("status", to);
        return StubServer.envelope("100000", info, "");
    }

    /** the announcements a supervisor sees: submitted ones of his companies (the leader's: all) */
    private static JsonArray visible(JsonObject me) {
        return filter(SecretaryRoutes.announcements, a -> visible(me, a));
    }

    private static boolean visible(JsonObject me, JsonObject announcement) {
        return !s(announcement, "status").equals("0") && visible(me, s(announcement, "stock_code"));
    }

    private static boolean visible(JsonObject me, String code) {
        JsonObject st = stock(code);
        return st != null && (s(me, "ROLE").equals("qs") || s(st, "ADMIN_ID").equals(s(me, "ID")));
    }

    /** an announcement the supervisor logged in on the request may review, or null */
    static JsonObject reviewable(StubServer.Req r) {
        JsonObject me = me(r), a = announcement(r.param("id", ""));
        return me != null && a != null && visible(me, a) ? a : null;
    }

    private static String day(JsonObject a) {
        String t = s(a, "creation_time");
        return t.length() > 10 ? t.substring(0, 10) : t;
    }

    private static void counter(JsonObject d, String key, JsonArray rows, String status) {
        int n = filter(rows, a -> s(a, "status").equals(status)).size();
        d.addProperty(key, String.valueOf(n));
        d.addProperty(key + "Msg", String.valueOf(n > 0));
    }

    private static List<JsonObject> codesOf(String adminId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : stocks) {
            if (s(e.getAsJsonObject(), "ADMIN_ID").equals(adminId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject stock(String code) {
        return byKey(stocks, "SECURITYCODE", code);
    }

    private static JsonObject announcement(String id) {
        return byKey(SecretaryRoutes.announcements, "id", id);
    }

    private static JsonObject byKey(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the app sends an unset filter as "" or "null" */
    private static boolean set(String filter) {
        return filter != null && !filter.isEmpty() && !"null".equals(filter);
    }

    private static boolean is(String filter, String value) {
        return !set(filter) || filter.equals(value);
    }

    private static boolean oneOf(String filter, String value) {
        return !set(filter) || Arrays.asList(filter.split(",")).contains(value);
    }

    /** {list, totalPage, count} of one page */
    private static JsonObject paged(JsonArray rows, int page) {
        JsonObject d = new JsonObject();
        d.add("list", slice(rows, page));
        d.addProperty("totalPage", String.valueOf(pages(rows.size())));
        d.addProperty("count", String.valueOf(rows.size()));
        return d;
    }
}
