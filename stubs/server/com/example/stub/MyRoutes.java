// Stand-in backend (see StubServer): routes of the area forecast and my tabs: risk level and
// questionnaire, investor handbook, favourites, messages, contacts, and the profile screens reached from
// 账户管理 (details, privacy, industries, real-name check, password).
package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class MyRoutes {
    /** What the server keeps for one account (created from data/my.json on first use). */
    public static final class User {
        public JsonObject info;
        public String risk;
        public final Map<String, List<JsonObject>> collections = new HashMap<>();
        public final List<JsonObject> messages = new ArrayList<>();
        public final Set<String> industries = new LinkedHashSet<>();
    }

    static final Map<String, User> users = new HashMap<>();
    /** System messages read so far (by id). */
    static final Set<String> sysRead = new LinkedHashSet<>();

    /** camelCase keys that editUserInfoMobile.html's strJson carries, and the record fields they set. */
    private static final String[][] EDIT_KEYS = {{"userName", "USER_NAME"}, {"userSex", "USER_SEX"},
            {"userSigned", "USER_SIGNED"}, {"userAge", "USER_AGE"}, {"revenue", "REVENUE"}, {"company", "COMPANY"},
            {"job", "JOB"}, {"companyAdd", "COMPANY_ADD"}, {"companyMail", "COMPANY_MAILBOX"},
            {"userMail", "USER_MAILBOX"}};

    private MyRoutes() {
    }

    public static synchronized User user(StubServer.Account a) {
        User u = users.get(a.mobile);
        if (u == null) {
            JsonObject d = StubServer.data("my");
            u = new User();
            u.info = d.getAsJsonObject("userInfo");
            u.info.addProperty("USER_ID", a.userId);
            u.info.addProperty("MOBILE", a.mobile);
            for (String k : new String[] {"reportCollection", "informationCollection", "roadShowCollection"}) {
                u.collections.put(k, list(d.getAsJsonArray(k)));
            }
            u.messages.addAll(list(d.getAsJsonArray("myMessages")));
            users.put(a.mobile, u);
        }
        // the name and signature live on the account (appIsLogin shows them)
        u.info.addProperty("USER_NAME", a.userName);
        u.info.addProperty("USER_SIGNED", a.userSigned);
        return u;
    }

    static void register() {
        users.clear();
        sysRead.clear();

        // 风险等级 (the reply names its object "date", as MyUserFxcpEntity reads it)
        StubServer.route("/security/personalinfo.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            String risk = user(a).risk;
            JsonObject date = new JsonObject();
            date.addProperty("riskToleranceLevel", risk == null ? "未测评" : risk);
            JsonObject o = new JsonObject();
            o.addProperty("state", "100000");
            o.addProperty("info", "成功");
            o.add("date", date);
            return o.toString();
        });
        StubServer.route("/investment/verifyPayPass.html",
                r -> r.user() == null ? StubServer.notLoggedIn() : StubServer.envelope("200001", "未设置支付密码", ""));

        // 风险测评
        StubServer.route("/questionnaire/index.html", r -> r.user() == null ? StubServer.notLoggedIn()
                : StubServer.ok(StubServer.data("my").getAsJsonArray("questions")));
        StubServer.route("/questionnaire/questionnaireAction.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject d = StubServer.data("my");
            JsonArray qs = d.getAsJsonArray("questions");
            int score = 0;
            for (int i = 1; i <= qs.size(); i++) {
                int n = r.intParam("answer" + i, 0);
                int options = qs.get(i - 1).getAsJsonObject().get("answer").getAsString().split("@@").length;
                if (n < 1 || n > options) {
                    return StubServer.envelope("200001", "第" + i + "题未作答", "");
                }
                score += n;
            }
            String level = null;
            for (JsonElement e : d.getAsJsonArray("levels")) {
                if (level == null && score <= e.getAsJsonObject().get("maxScore").getAsInt()) {
                    level = e.getAsJsonObject().get("name").getAsString();
                }
            }
            user(a).risk = level;
            JsonObject l = new JsonObject();
            l.addProperty("fundRiskCategories", level);
            JsonObject data = new JsonObject();
            data.add("level", l);
            return StubServer.ok(data);
        });

        // 投资人宝典
        StubServer.route("/userinfo/investRead.html", r -> StubServer.ok(StubServer.data("my").getAsJsonArray("handbook")));

        // 我的收藏 (pageIndex, pageSize)
        for (String k : new String[] {"broadCast", "information", "roadShow"}) {
            final String key = (k.equals("broadCast") ? "report" : k) + "Collection";
            StubServer.route("/userCenter/" + k + "Collection.html", r -> {
                StubServer.Account a = r.user();
                if (a == null) {
                    return StubServer.notLoggedIn();
                }
                List<JsonObject> all = user(a).collections.get(key);
                int size = Math.max(1, r.intParam("pageSize", 10));
                int page = Math.max(1, r.intParam("pageIndex", 1));
                JsonObject g = new JsonObject();
                g.addProperty("totalPage", String.valueOf((all.size() + size - 1) / size));
                g.add("objectParam", slice(all, page, size));
                return StubServer.gjb(g);
            });
        }

        // 消息通知 (pageNumber, 10 a page; past the end 200072)
        StubServer.route("/sysmessages/myMessagesList.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray items = slice(user(a).messages, Math.max(1, r.intParam("pageNumber", 1)), StubServer.PAGE);
            if (items.size() == 0) {
                return StubServer.envelope("200072", "没有更多数据", "");
            }
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("time", m.get("time").getAsString());
                m.add("time", t);
            }
            return StubServer.ok(itemsOf(items));
        });
        StubServer.route("/sysmessages/messagesList.html", r -> {
            JsonArray items = slice(list(StubServer.data("my").getAsJsonArray("sysMessages")),
                    Math.max(1, r.intParam("pageNumber", 1)), StubServer.PAGE);
            if (items.size() == 0) {
                return StubServer.envelope("200072", "没有更多数据", "");
            }
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                if (sysRead.contains(m.get("messagesId").getAsString())) {
                    m.addProperty("status", "1");
                }
            }
            return StubServer.ok(itemsOf(items));
        });
        StubServer.route("/sysmessages/myMessagesInfo.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            String id = r.param("messagesId", "");
            JsonObject found = null;
            for (JsonObject m : user(a).messages) {
                if (id.equals(m.get("messagesId").getAsString())) {
                    found = m;
                    m.addProperty("status", "1");
                }
            }
            for (JsonElement e : StubServer.data("my").getAsJsonArray("sysMessages")) {
                if (id.equals(e.getAsJsonObject().get("messagesId").getAsString())) {
                    found = e.getAsJsonObject();
                    sysRead.add(id);
                }
            }
            if (found == null) {
                return StubServer.envelope("200001", "消息不存在", "");
            }
            String time = found.get("time").getAsString();
            if (time.matches("\\d+")) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                time = f.format(new Date(Long.parseLong(time))) + ".0";
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", found.get("title").getAsString());
            data.addProperty("time", time);
            data.addProperty("messages", found.get("messages").getAsString());
            return StubServer.ok(data);
        });

        // 我的人脉: the contacts sent split into members (renmai, with their nickname) and others
        StubServer.route("/userCenter/renmai.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray renmai = new JsonArray();
            JsonArray feirenmai = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("phones", "[]")).getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                String phone = e.getAsJsonObject().get("phoneNumber").getAsString();
                p.addProperty("phoneNumber", phone);
                StubServer.Account member = StubServer.accounts.get(phone);
                if (member != null) {
                    p.addProperty("gjb_name", member.userName);
                    renmai.add(p);
                } else {
                    feirenmai.add(p);
                }
            }
            JsonObject data = new JsonObject();
            data.add("renmai", renmai);
            data.add("feirenmai", feirenmai);
            return StubServer.ok(data);
        });

        // 账户管理: 详细资料, 编辑资料 and 隐私设置 (strJson is Base64 of {"data":[{...}]})
        StubServer.route("/userinfo/getUserInfo.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray data = new JsonArray();
            data.add(user(a).info.deepCopy());
            return StubServer.ok(data);
        });
        StubServer.route("/userinfo/editUserInfoMobile.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject in = JsonParser.parseString(new String(Base64.getDecoder().decode(r.param("strJson", "")),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            JsonObject info = user(a).info;
            for (String[] k : EDIT_KEYS) {
                if (in.has(k[0])) {
                    info.addProperty(k[1], in.get(k[0]).getAsString());
                }
            }
            int optionalOn = 0;
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (e.getKey().endsWith("_OFF")) {
                    info.addProperty(e.getKey(), e.getValue().getAsString());
                }
            }
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                if (e.getKey().endsWith("_OFF") && !e.getKey().equals("OPTIONAL_OFF") && "1".equals(e.getValue().getAsString())) {
                    optionalOn++;
                }
            }
            info.addProperty("OPTIONAL_OFF", String.valueOf(optionalOn));
            a.userName = info.get("USER_NAME").getAsString();
            a.userSigned = info.get("USER_SIGNED").getAsString();
            return StubServer.ok("");
        });

        // 关注行业
        StubServer.route("/userinfo/industry_mark.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray data = StubServer.data("my").getAsJsonArray("industries");
            for (JsonElement e : data) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("ISCHECK", user(a).industries.contains(m.get("MARK_ID").getAsString()));
            }
            return StubServer.ok(data);
        });
        StubServer.route("/userinfo/industry_update.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            Set<String> s = user(a).industries;
            s.clear();
            for (String id : r.param("industry", "").split(",")) {
                if (!id.isEmpty()) {
                    s.add(id);
                }
            }
            return StubServer.ok("");
        });

        // 实名认证
        StubServer.route("/autonym/certification.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            if (!r.param("idCard", "").matches("\\d{17}[\\dXx]")) {
                return StubServer.envelope("200001", "身份证号码格式不正确", "");
            }
            user(a).info.addProperty("REAL_NAME", r.param("realName", ""));
            return StubServer.ok("");
        });

        // 安全设置 → 修改密码 (passwords arrive as the app's upper-case MD5; the new one is kept where
        // the log-in checks it, AccountRoutes.passwordMd5)
        StubServer.route("/mobile/setPasswordData.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("password", "******");
            return StubServer.ok(data);
        });
        StubServer.route("/mobile/genPassword.html", r -> {
            StubServer.Account a = r.user();
            if (a == null) {
                return StubServer.notLoggedIn();
            }
            if (!r.param("loginPass", "").equals(AccountRoutes.passwordMd5(a))) {
                return StubServer.envelope("200001", "原密码错误", "");
            }
            if (!r.param("newLoginPass", "").equals(r.param("reNewLoginPass"))) {
                return StubServer.envelope("200001", "两次密码不一致", "");
            }
            a.extra.put("pwMd5", r.param("newLoginPass"));
            return StubServer.ok("");
        });
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** Page {@code page} (from 1) of {@code size} items, as copies. */
    private static JsonArray slice(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    private static JsonObject itemsOf(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }
}
