// Stand-in backend (see StubServer): routes of the area information disclosure:
// announcements and their filters, case warnings, the broker supervision centre, the secretary's
// disclosure centre, identity verification with its multipart upload, schedules.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DisclosureRoutes {
    static JsonObject data;
    /** verified brokers and secretaries by mobile; feedback given; each user's schedules */
    static JsonObject brokers, secretaries;
    static final List<String[]> feedbacks = new ArrayList<>();
    static final Map<String, JsonArray> schedules = new HashMap<>();

    private DisclosureRoutes() {
    }

    static void register() {
        data = StubServer.data("disclosure");
        brokers = data.getAsJsonObject("brokers");
        secretaries = data.getAsJsonObject("secretaries");
        feedbacks.clear();
        schedules.clear();

        // ---------------------------------------------------------------- announcements
        StubServer.route("/infoshow/show.html", r -> {
            JsonObject d = new JsonObject();
            d.add("sanban_level", data.get("sanban_level"));
            d.add("location", data.get("location"));
            d.add("levelOne", data.get("levelOne"));
            d.add("types", data.get("types"));
            return StubServer.ok(d);
        });
        // sub-levels of an industry code (table B: second level, C: third level)
        StubServer.route("/infoshow/level.html", r -> {
            JsonArray list = filter(data.getAsJsonArray("levels"), o -> s(o, "PARENT").equals(r.param("levelNo", "-")));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.ok(d);
        });
        StubServer.route("/infoshow/where.html", r -> {
            JsonArray list = filter(data.getAsJsonArray("notices"), n -> {
                JsonObject c = company(s(n, "SECURITYCODE"));
                return is(r.param("type"), s(n, "TYPE"))
                        && is(r.param("coporation_type"), s(c, "LEVEL"))
                        && is(r.param("location"), s(c, "REGION"))
                        && is(r.param("transfer_type"), s(c, "TRANSFER"))
                        && is(r.param("level_one"), s(c, "LEVEL_ONE"))
                        && is(r.param("level_two"), s(c, "LEVEL_TWO"))
                        && is(r.param("level_three"), s(c, "LEVEL_THREE"))
                        && oneOf(r.param("jlr"), s(c, "JLR")) && oneOf(r.param("yysr"), s(c, "YYSR"))
                        && s(n, "NOTICEDATE").compareTo(r.param("start_time", "0")) >= 0
                        && s(n, "NOTICEDATE").compareTo(r.param("end_time", "9")) <= 0;
            });
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", pages(list.size()));
            d.add("list", slice(list, r.intParam("currentPage", 1)));
            return StubServer.ok(d);
        });
        // keyword search: a stock code or a word of the title, within the category
        StubServer.route("/infoshow/find.html", r -> {
            String word = r.param("selectword", "");
            JsonArray list = filter(data.getAsJsonArray("notices"), n -> is(r.param("info_type"), s(n, "TYPE"))
                    && (s(n, "SECURITYCODE").equals(word) || !word.isEmpty() && s(n, "NOTICETITLE").contains(word)));
            JsonObject d = new JsonObject();
            d.addProperty("selectTotalPage", pages(list.size()));
            d.add("selectList", slice(list, r.intParam("currentPage", 1)));
            return StubServer.ok(d);
        });

        // ---------------------------------------------------------------- case warnings
        StubServer.route("/infoshow/anli.html", r -> {
            JsonObject d = new JsonObject();
            d.add("getLaws", data.get("laws"));
            d.add("list", slice(data.getAsJsonArray("cases"), 1));
            return StubServer.ok(d);
        });
        StubServer.route("/infoshow/anlis.html", r -> {
            JsonObject d = new JsonObject();
            d.add("list", slice(filter(data.getAsJsonArray("cases"), c -> is(r.param("id"), s(c, "CATEGORY"))),
                    r.intParam("currentPage", 1)));
            return StubServer.ok(d);
        });
        StubServer.route("/infoshow/selectNotice.html", r -> {
            String id = r.param("id", "-");
            JsonObject d = new JsonObject();
            d.add("list", filter(data.getAsJsonArray("cases"), c -> s(c, "CATEGORY").equals(id)));
            d.add("lists", filter(data.getAsJsonArray("caseNotices"), c -> s(c, "CATEGORY").equals(id)));
            return StubServer.ok(d);
        });

        // ---------------------------------------------------------------- identity verification
        StubServer.route("/zhiNengXinPi/mobileQuanShangHomePage.html", r -> gate(r, brokers));
        StubServer.route("/infoshow/mobileSecretariesIntercept.html", r -> gate(r, secretaries));
        StubServer.route("/zhiNengXinPi/realName.html", DisclosureRoutes::realName);
        StubServer.route("/infoshow/realName.html", DisclosureRoutes::realName);
        StubServer.route("/infoshow/getBrokerByCode.html", r -> {
            JsonObject c = company(r.param("stock_code", ""));
            JsonObject inner = new JsonObject();
            if (c.has("SPONSORED_BROKER")) {
                inner.add("SPONSORED_BROKER", c.get("SPONSORED_BROKER"));
            }
            JsonObject d = new JsonObject();
            d.add("data", inner);
            return StubServer.ok(d);
        });
        // multipart: the three photos as file parts; answers where they are kept
        StubServer.Route upload = r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject d = new JsonObject();
            for (String part : Arrays.asList("idCardFront", "idCardback", "selfPotrait")) {
                byte[] f = r.files.get(part);
                if (f == null || f.length == 0) {
                    return StubServer.envelope("300002", "请上传完整的身份证照片", d);
                }
                d.addProperty(part + "Url", "upload/verify/" + r.user().mobile + "_" + part + ".jpg");
            }
            return StubServer.ok(d);
        };
        StubServer.route("/security/new_uploadAction.html", upload);
        StubServer.route("/security/uploadAction.html", upload);
        // the verified broker or secretary is kept (the stand-in approves at once)
        StubServer.route("/zhiNengXinPi/secretariesApply.html", r -> apply(r, brokers, "zqjc", "zhiWei"));
        StubServer.route("/infoshow/secretariesApply.html", r -> apply(r, secretaries, "stock_code", "broker"));

        // ---------------------------------------------------------------- broker centre
        StubServer.route("/zhiNengXinPi/mobileQuanShangHomePageData.html", r -> {
            JsonObject b = member(r, brokers);
            if (b == null) {
                return gate(r, brokers);
            }
            JsonObject d = new JsonObject();
            d.add("qsjc", b.get("zqjc"));
            d.add("UserXinXiMap", userInfo(r));
            d.add("codelist", filter(data.getAsJsonArray("companies"), c -> s(c, "SPONSORED_BROKER").equals(s(b, "zqjc"))));
            return StubServer.ok(d);
        });
        StubServer.route("/zhiNengXinPi/queryGongGao.html", r -> brokerList(r, data.getAsJsonArray("announcements"), null));
        StubServer.route("/zhiNengXinPi/queryGongZuoRiZhi.html", r -> brokerList(r, data.getAsJsonArray("files"), "1"));
        StubServer.route("/zhiNengXinPi/queryHuiYiJiYao.html", r -> brokerList(r, data.getAsJsonArray("files"), "2"));
        StubServer.route("/zhiNengXinPi/queryqtwd.html", r -> brokerList(r, data.getAsJsonArray("files"), "3"));
        StubServer.route("/zhiNengXinPi/FanKui.html", r -> feedback(r, data.getAsJsonArray("files")));
        StubServer.route("/zhiNengXinPi/GongGaoYiChaYue.html", r -> feedback(r, data.getAsJsonArray("announcements")));

        // ---------------------------------------------------------------- secretary centre
        StubServer.route("/infoshow/mobileSecretariesHomePage.html", r -> {
            JsonObject sec = member(r, secretaries);
            if (sec == null) {
                return gate(r, secretaries);
            }
            String code = s(sec, "stock_code");
            JsonObject c = company(code);
            JsonObject base = new JsonObject();
            base.addProperty("STOCK_CODE", code);
            base.add("NAME", c.get("SECURITYSNAME"));
            base.add("SPONSORED_BROKER", c.get("SPONSORED_BROKER"));
            base.add("INDUSTRY", c.get("INDUSTRY"));
            base.add("user_info", userInfo(r));
            JsonObject d = state(code);
            d.add("basic_info", base);
            JsonArray ann = filter(data.getAsJsonArray("announcements"), a -> s(a, "STOCK_CODE").equals(code));
            d.add("my_announcement1", wrap(filter(ann, a -> !"1".equals(s(a, "DISCLOSURE_STATUS")))));
            d.add("my_announcement2", wrap(filter(ann, a -> "1".equals(s(a, "DISCLOSURE_STATUS")))));
            for (String t : new String[]{"1", "2", "3"}) {
                d.add("my_file" + t, wrap(filter(data.getAsJsonArray("files"),
                        f -> s(f, "STOCK_CODE").equals(code) && s(f, "TYPE").equals(t))));
            }
            return StubServer.ok(d);
        });
        StubServer.route("/infoshow/reminding_disclosure.html", r -> {
            JsonObject sec = member(r, secretaries);
            return sec == null ? gate(r, secretaries) : StubServer.ok(state(s(sec, "stock_code")));
        });
        // my documents: by kind (1 work log, 2 minutes, 3 other) and keyword, paged
        StubServer.route("/infoshow/my_file.html", r -> {
            JsonObject sec = member(r, secretaries);
            if (sec == null) {
                return gate(r, secretaries);
            }
            JsonArray list = filter(data.getAsJsonArray("files"), f -> s(f, "STOCK_CODE").equals(s(sec, "stock_code"))
                    && is(r.param("type"), s(f, "TYPE")) && s(f, "TITLE").contains(r.param("gjz", "")));
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", pages(list.size()));
            d.add("list", slice(list, r.intParam("currentPage", 1)));
            return StubServer.ok(d);
        });
        // announcement management: status, category, keyword and "start,end" dates, paged
        StubServer.route("/secretaries/getGgList.html", r -> {
            JsonObject sec = member(r, secretaries);
            if (sec == null) {
                return gate(r, secretaries);
            }
            String[] time = (r.param("time", "") + ",").split(",", -1);
            JsonArray list = filter(data.getAsJsonArray("announcements"), a -> s(a, "STOCK_CODE").equals(s(sec, "stock_code"))
                    && is(r.param("status"), s(a, "STATUS")) && is(r.param("category_id"), s(a, "CATEGORY_ID"))
                    && s(a, "TITLE").contains(r.param("keyword", ""))
                    && s(a, "CREATE_TIME").compareTo(time[0]) >= 0
                    && (time[1].isEmpty() || s(a, "CREATE_TIME").compareTo(time[1]) <= 0));
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", pages(list.size()));
            d.add("data", slice(list, r.intParam("currentPage", 1)));
            return StubServer.ok(d);
        });
        StubServer.route("/secretaries/getGgCategoryAll.html", r -> StubServer.ok(data.get("ggCategories")));
        StubServer.route("/secretaries/mobileGgdDtails.html", r -> {
            JsonArray hit = filter(data.getAsJsonArray("announcements"), a -> s(a, "ID").equals(r.param("id")));
            if (hit.size() == 0) {
                return StubServer.envelope("300001", "公告不存在", "");
            }
            JsonObject a = hit.get(0).getAsJsonObject();
            JsonObject gg = new JsonObject();
            for (String k : new String[]{"TITLE", "URL", "GZ_NAME", "GZ_URL"}) {
                gg.add(k, a.get(k));
            }
            JsonObject d = new JsonObject();
            d.add("gg", gg);
            d.add("bcwj", a.get("BCWJ"));
            return StubServer.ok(d);
        });
        // schedules of the logged-in user: all days marked, or the entries of one day
        StubServer.route("/zhiNengXinPi/selectRiCheng.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray mine = schedules(r.user().mobile);
            JsonArray list = new JsonArray();
            String date = r.param("date");
            for (JsonElement e : mine) {
                JsonObject o = e.getAsJsonObject();
                if (date == null) {
                    JsonObject day = new JsonObject();
                    day.add("RIQI", o.get("RIQI"));
                    list.add(day);
                } else if (date.equals(s(o, "RIQI"))) {
                    list.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return StubServer.ok(d);
        });
        StubServer.route("/zhiNengXinPi/chaungJianRiCheng.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray mine = schedules(r.user().mobile);
            JsonObject o = new JsonObject();
            o.addProperty("ID", String.valueOf(500 + mine.size()));
            o.addProperty("RIQI", r.param("riqi", LocalDate.now().toString()));
            o.addProperty("RCNR", r.param("rcnr", ""));
            o.addProperty("KSSJ", r.param("kssj", ""));
            o.addProperty("JSSJ", r.param("jssj", ""));
            o.addProperty("BEIZHU", r.param("beizhu", ""));
            mine.add(o);
            return StubServer.ok("");
        });
    }

    // ------------------------------------------------------------------------------- helpers

    /** an absent or empty filter lets everything through */
    private static boolean is(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** "a,b," style filters: the value is one of the letters */
    private static boolean oneOf(String filter, String value) {
        return filter == null || filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value);
    }

    private static JsonObject wrap(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    private static JsonObject company(String code) {
        JsonArray hit = filter(data.getAsJsonArray("companies"), c -> s(c, "SECURITYCODE").equals(code));
        return hit.size() == 0 ? new JsonObject() : hit.get(0).getAsJsonObject();
    }

    /** the company's reminders: lifting of restrictions, trading, periodic report */
    private static JsonObject state(String code) {
        JsonObject st = data.getAsJsonObject("companyState");
        return st.has(code) ? st.getAsJsonObject(code).deepCopy() : st.getAsJsonObject("430003").deepCopy();
    }

    private static JsonObject member(StubServer.Req r, JsonObject of) {
        StubServer.Account u = r.user();
        return u == null || !of.has(u.mobile) ? null : of.getAsJsonObject(u.mobile);
    }

    /** 200027 not logged in, 200153 not verified, 100000 verified */
    private static String gate(StubServer.Req r, JsonObject of) {
        if (r.user() == null) {
            return StubServer.notLoggedIn();
        }
        return member(r, of) == null ? StubServer.envelope("200153", "未进行身份验证", "") : StubServer.ok("");
    }

    /** name and an 18-character ID number (the last may be X) */
    private static String realName(StubServer.Req r) {
        String id = r.param("identityCardNumber", "");
        if (r.param("name", "").isEmpty() || !id.matches("\\d{17}[0-9Xx]")) {
            return StubServer.envelope("200137", "身份证号码与姓名不符", "");
        }
        return StubServer.ok("");
    }

    private static String apply(StubServer.Req r, JsonObject into, String k1, String k2) {
        if (r.user() == null) {
            return StubServer.notLoggedIn();
        }
        if (r.param("identityCardFront", "").isEmpty() || r.param("identityCardHold", "").isEmpty()) {
            return StubServer.envelope("300002", "请上传完整的身份证照片", "");
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", r.param("name", ""));
        o.addProperty("e_mail", r.param("e_mail", ""));
        o.addProperty(k1, r.param(k1, ""));
        o.addProperty(k2, r.param(k2, ""));
        into.add(r.user().mobile, o);
        return StubServer.ok("");
    }

    private static JsonObject userInfo(StubServer.Req r) {
        JsonObject img = new JsonObject();
        img.addProperty("imagePath", r.user().userImg);
        JsonObject u = new JsonObject();
        u.addProperty("userName", r.user().userName);
        u.addProperty("loginTime", LocalDate.now().toString());
        u.add("userImg", img);
        return u;
    }

    /** one tab of the broker centre: the company's items (of one kind), paged */
    private static String brokerList(StubServer.Req r, JsonArray all, String type) {
        if (member(r, brokers) == null) {
            return gate(r, brokers);
        }
        JsonArray list = filter(all, o -> s(o, "STOCK_CODE").equals(r.param("code")) && (type == null || type.equals(s(o, "TYPE"))));
        for (JsonElement e : list) {
            e.getAsJsonObject().add("SHIFOUFANKUI", e.getAsJsonObject().get("FEEDBACK_STATUS"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPage", pages(list.size()));
        d.add("list", slice(list, r.intParam("currentPage", 1)));
        return StubServer.ok(d);
    }

    private static String feedback(StubServer.Req r, JsonArray of) {
        if (r.user() == null) {
            return StubServer.notLoggedIn();
        }
        JsonArray hit = filter(of, o -> s(o, "ID").equals(r.param("id")));
        if (hit.size() == 0 || r.param("fangkui", "").isEmpty()) {
            return StubServer.envelope("300001", "反馈失败", "");
        }
        hit.get(0).getAsJsonObject().addProperty("FEEDBACK_STATUS", "1");
        feedbacks.add(new String[]{r.param("id"), r.param("fangkui"), r.user().mobile});
        return StubServer.ok("");
    }

    /** a user's schedules, from the data's (days from today) at first use */
    static JsonArray schedules(String mobile) {
        JsonArray mine = schedules.get(mobile);
        if (mine == null) {
            mine = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("schedules")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("RIQI", LocalDate.now().plusDays(o.remove("DAYS").getAsInt()).toString());
                mine.add(o);
            }
            schedules.put(mobile, mine);
        }
        return mine;
    }
}
