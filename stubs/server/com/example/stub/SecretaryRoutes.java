// Stand-in backend (see StubServer): routes of the area secretary centre: the centre's
// entry check and the verification wizard (SMS code, real name, company or broker), the dashboard,
// announcements drafted from the two templates and their workflow (submit, delete, seal, annex),
// image uploads and the secretary's profile. Data in data/secretary.json; secretaries, wizard
// progress and announcements live here, so later reads return what was written.
// Announcement status: 0 draft, 1 with the broker, 2 to revise, 4 approved (to seal), 3 seal
// uploaded, 5 done. The supervision centre moves 1 -> 2/4 and 3 -> 5 on these objects.
package com.example.stub;

import static com.example.stub.StubServer.filter;
import static com.example.stub.StubServer.pages;
import static com.example.stub.StubServer.s;
import static com.example.stub.StubServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public final class SecretaryRoutes {
    /** The last SMS code sent by check/qsYzMobile.html to each mobile. */
    public static final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /** Wizard progress by mobile: {type (dm|gl), phone, realName, identityCardNumber}. */
    static final Map<String, JsonObject> applicants = new HashMap<>();
    static JsonObject data;
    /** Verified secretaries by mobile: {realName, identityCardNumber, stock_code, email, loginTime}. */
    static JsonObject secretaries;
    /** Supervisors verified by the wizard in supervisor mode, by mobile: {realName, identityCardNumber, broker_code, broker}. */
    static JsonObject supervisors;
    /** Profile edits of users who are not secretaries (supervisors), by mobile: {email, dizhi, QUANCHENG}. */
    static final Map<String, JsonObject> profiles = new HashMap<>();
    static JsonArray companies, announcements;
    private static int uploads;
    private static final Random random = new Random();

    private SecretaryRoutes() {
    }

    static void register() {
        data = StubServer.data("secretary");
        companies = data.getAsJsonArray("companies");
        announcements = data.getAsJsonArray("announcements");
        secretaries = data.getAsJsonObject("secretaries");
        supervisors = new JsonObject();
        smsCodes.clear();
        applicants.clear();
        profiles.clear();
        uploads = 0;

        // ------------------------------------------------------------ entry check and wizard
        StubServer.route("/secretaries/secretariesJurisdictionIntercept.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            String mobile = r.user().mobile;
            if (secretaries.has(mobile)) {
                return StubServer.ok("");
            }
            JsonObject ap = applicants.get(mobile);
            return ap != null && ap.has("realName")
                    ? StubServer.envelope("200137", "尚未关联挂牌公司", "")
                    : StubServer.envelope("200153", "尚未完成董秘身份认证", "");
        });
        // step 1: an SMS code for the mobile (type dm: secretary, gl: supervisor)
        StubServer.route("/check/qsYzMobile.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            String mobile = r.param("moblies", "");
            if (!mobile.matches("1[0-9]{10}")) {
                return StubServer.envelope("200002", "手机号格式不正确", "");
            }
            // The code is only kept in smsCodes for shortMessageAuthentication.html to compare
            // against, and no message is sent to the mobile here, whereas the real service texts
            // the code to the phone and the user types it back from there.
            smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            applicant(r).addProperty("type", "gl".equals(r.param("type")) ? "gl" : "dm");
            return StubServer.ok("");
        });
        StubServer.route("/secretaries/shortMessageAuthentication.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            String mobile = r.param("moblie", "");
            String sent = smsCodes.get(mobile);
            if (sent == null || !sent.equals(r.param("code"))) {
                return StubServer.envelope("200003", "验证码错误", "");
            }
            smsCodes.remove(mobile);
            applicant(r).addProperty("phone", mobile);
            return StubServer.ok("");
        });
        // step 2: real name, identity card number and three photos (multipart)
        StubServer.route("/secretaries/realNameAuthentication.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject ap = applicant(r);
            if (!ap.has("phone")) {
                return StubServer.envelope("200005", "请先完成手机验证", "");
            }
            if (r.param("realName", "").trim().isEmpty()) {
                return StubServer.envelope("300002", "真实姓名不能为空", "");
            }
            if (!r.param("identityCardNumber", "").matches("[0-9]{17}[0-9Xx]")) {
                return StubServer.envelope("300003", "身份证号码格式不正确", "");
            }
            for (String f : new String[]{"idCardFront", "idCardback", "selfPotrait"}) {
                if (!r.files.containsKey(f) || r.files.get(f).length == 0) {
                    return StubServer.envelope("300004", "请上传身份证照片", "");
                }
            }
            ap.addProperty("realName", r.param("realName").trim());
            ap.addProperty("identityCardNumber", r.param("identityCardNumber"));
            return StubServer.ok("");
        });
        // step 3: the listed company (secretary) or the broker (supervisor) with its letter
        StubServer.route("/secretaries/addSecretariesApply.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject ap = applicant(r);
            if (!ap.has("realName")) {
                return StubServer.envelope("200153", "请先完成实名认证", "");
            }
            if (!r.files.containsKey("public_letter") || r.files.get("public_letter").length == 0) {
                return StubServer.envelope("300004", "请上传公函", "");
            }
            String code = r.param("stock_code", "");
            JsonObject o = new JsonObject();
            o.add("realName", ap.get("realName"));
            o.add("identityCardNumber", ap.get("identityCardNumber"));
            if ("gl".equals(s(ap, "type"))) {
                JsonObject broker = first(data.getAsJsonArray("brokers"), b -> s(b, "CODE").equals(code));
                if (broker == null) {
                    return StubServer.envelope("300001", "券商代码不存在", "");
                }
                o.addProperty("broker_code", code);
                o.add("broker", broker.get("NAME"));
                supervisors.add(r.user().mobile, o);
            } else {
                if (company(code) == null) {
                    return StubServer.envelope("300001", "证券代码不存在", "");
                }
                o.addProperty("stock_code", code);
                o.addProperty("email", "");
                o.addProperty("loginTime", now());
                secretaries.add(r.user().mobile, o);
            }
            applicants.remove(r.user().mobile);
            return StubServer.ok("");
        });

        // ------------------------------------------------------------------- the dashboard
        StubServer.route("/secretaries/secretariesHome.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            JsonObject sec = secretaries.getAsJsonObject(r.user().mobile);
            JsonObject c = company(s(sec, "stock_code"));
            JsonObject d = new JsonObject();
            d.add("caseWarning", data.get("caseWarning"));
            d.add("boradList", data.get("boradList"));
            d.add("sj", data.get("sj"));
            d.add("informationList", data.get("informationList"));
            d.add("infdis", filter(data.getAsJsonArray("infdis"), n -> s(n, "SECURITYCODE").equals(s(c, "STOCK_CODE"))));
            // messages: the company's announcements that wait for the secretary
            JsonArray msgs = new JsonArray();
            for (JsonElement e : mine(sec)) {
                JsonObject a = e.getAsJsonObject();
                String msg = "2".equals(s(a, "status")) ? "券商反馈了修改意见" : "4".equals(s(a, "status")) ? "券商已审核通过，请上传盖章文件" : null;
                if (msg != null) {
                    JsonObject m = new JsonObject();
                    m.addProperty("TYPE", "gg");
                    m.add("ID", a.get("id"));
                    m.add("TITLE", a.get("title"));
                    m.addProperty("MSG", msg);
                    m.add("CREATION_TIME", a.get("creation_time"));
                    m.addProperty("TYPE_ID", s(a, "type_id"));
                    msgs.add(m);
                }
            }
            d.add("msgs", msgs);
            d.add("dayAgenda", today(r.user().mobile));
            JsonObject gg = new JsonObject();
            gg.add("NEW", counter("NEW", count(sec, "0"), 0));
            gg.add("REVISE", counter("REVISE", count(sec, "1", "2"), count(sec, "2")));
            gg.add("SEAL", counter("SEAL", count(sec, "4", "3"), count(sec, "4")));
            gg.add("DONE", counter("DONE", count(sec, "5"), 0));
            d.add("ggAdminList", gg);
            JsonObject basic = new JsonObject();
            for (String k : new String[]{"ID", "STOCK_CODE", "STOCK_NAME", "COMPANY_NAME", "SUPERVISION_NAME"}) {
                basic.add(k, c.get(k));
            }
            JsonObject user = new JsonObject();
            user.add("loginTime", sec.get("loginTime"));
            user.addProperty("userName", r.user().userName);
            JsonObject img = new JsonObject();
            img.addProperty("imagePath", r.user().userImg);
            user.add("userImg", img);
            basic.add("user_info", user);
            d.add("basic_info", basic);
            d.add("lifting_restrictions", flag("status", c.get("lifting_restrictions")));
            d.add("periodic_report", flag("status", c.get("periodic_report")));
            d.add("volume", flag("volume_anomaly", c.get("volume_anomaly")));
            return StubServer.ok(d);
        });

        // ------------------------------------------------------- drafts from the templates
        StubServer.route("/secretaries/newGgOne.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", newId());
            d.add("types", data.get("categories"));
            return StubServer.ok(d);
        });
        StubServer.route("/secretaries/getIntelligenceMbDetails13.html", r -> details(r, 4));
        StubServer.route("/secretaries/getIntelligenceMbDetails6.html", r -> details(r, 7));
        StubServer.route("/secretaries/intelligenceGg13.html", r -> save(r, 11, true));
        StubServer.route("/secretaries/intelligenceGg6.html", r -> save(r, 6, true));
        StubServer.route("/secretaries/updateIntelligenceGg13.html", r -> save(r, 11, false));
        StubServer.route("/secretaries/updateIntelligenceGg6.html", r -> save(r, 6, false));
        // an attachment photo (multipart imgFile) -> {error, url}
        StubServer.route("/broadCast/uploadImg.html", r -> {
            JsonObject o = new JsonObject();
            if (!r.files.containsKey("imgFile") || r.files.get("imgFile").length == 0) {
                o.addProperty("error", "1");
                o.addProperty("message", "请选择文件");
            } else {
                o.addProperty("error", "0");
                // Only checks that imgFile is present and non-empty; the uploaded bytes are not
                // saved anywhere in this class, and the url is simply built from the running
                // uploads counter, unlike the real server, which stores the picture behind the url
                // it returns.
                o.addProperty("url", "upload/img/" + (++uploads) + ".jpg");
            }
            return o.toString();
        });

        // ---------------------------------------------------------- working an announcement
        // status 1 new, 2 to revise (with the broker or commented), 3 to seal, 4 done
        StubServer.route("/secretaries/simpleGgListPage.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            String[] wanted = new String[]{"", "0", "1,2", "4,3", "5"}[Math.max(0, Math.min(4, r.intParam("status", 1)))].split(",");
            String start = date(r.param("startTime")), end = date(r.param("endTime")), type = date(r.param("type"));
            JsonArray list = filter(mine(secretaries.getAsJsonObject(r.user().mobile)), a -> {
                boolean in = false;
                for (String w : wanted) {
                    in |= w.equals(s(a, "status"));
                }
                return in && (start.isEmpty() || s(a, "publication_date").compareTo(start) >= 0)
                        && (end.isEmpty() || s(a, "publication_date").compareTo(end) <= 0)
                        && (type.isEmpty() || type.equals(s(a, "type_id")));
            });
            JsonArray items = new JsonArray();
            for (JsonElement e : slice(list, r.intParam("pageIndex", 1))) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "type_id", "status", "creation_time", "publication_date"}) {
                    o.add(k, a.get(k));
                }
                o.addProperty("type", typeName(s(a, "type_id")));
                o.addProperty("url", "upload/gg/" + s(a, "id") + ".pdf");
                o.addProperty("gz_url", s(a, "gz_url"));
                items.add(o);
            }
            JsonObject inner = new JsonObject();
            inner.addProperty("totalPage", String.valueOf(pages(list.size())));
            inner.addProperty("count", String.valueOf(list.size()));
            inner.add("objectParam", items);
            JsonObject d = new JsonObject();
            d.add("data", inner);
            return StubServer.ok(d);
        });
        // submit a draft or a revised announcement to the broker
        StubServer.route("/secretaries/intelligenceGgTj.html", r -> {
            JsonObject a = own(r);
            if (a == null) {
                return refusal(r);
            }
            if (!"0".equals(s(a, "status")) && !"2".equals(s(a, "status"))) {
                return StubServer.envelope("300005", "该公告已提交，请勿重复提交", "");
            }
            a.addProperty("status", "1");
            a.remove("MULU");
            return StubServer.ok("");
        });
        StubServer.route("/secretaries/deleteIntelligenceGg.html", r -> {
            JsonObject a = own(r);
            if (a == null) {
                return refusal(r);
            }
            announcements.remove(a);
            return StubServer.ok("");
        });
        // the sealed document's photo (multipart gz) of an approved announcement
        StubServer.route("/secretaries/intelligenceGgGz.html", r -> {
            JsonObject a = own(r);
            if (a == null) {
                return refusal(r);
            }
            if (!"4".equals(s(a, "status"))) {
                return StubServer.envelope("300006", "该公告不是待盖章状态", "");
            }
            if (!r.files.containsKey("gz") || r.files.get("gz").length == 0) {
                return StubServer.envelope("300004", "请上传盖章文件", "");
            }
            a.addProperty("status", "3");
            // As with the other uploads here, the gz bytes are only checked for presence and then
            // dropped; gz_url is derived from the announcement id rather than pointing at a stored
            // copy of the sealed document.
            a.addProperty("gz_url", "upload/gz/" + s(a, "id") + ".jpg");
            return StubServer.envelope("100000", "盖章文件上传成功", "");
        });
        // the announcement's reference documents (备查文件): their list and photos
        StubServer.route("/newZhiNengXinPi/queryBcwj.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject a = first(announcements, o -> s(o, "id").equals(r.param("id", "")));
            if (a == null) {
                return StubServer.envelope("300001", "公告不存在", "");
            }
            JsonObject d = new JsonObject();
            d.addProperty("BCWJML", s(a.getAsJsonObject("fields"), "bcwjml"));
            d.add("urls", urls(s(a.getAsJsonObject("fields"), "bcwj_url")));
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------------- the profile
        StubServer.route("/secretaries/secretariesInfo.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            JsonObject sec = secretaries.getAsJsonObject(r.user().mobile);
            JsonObject c = company(s(sec, "stock_code"));
            JsonObject basic = new JsonObject();
            for (String k : new String[]{"OFFICEADDRESS", "COMPANY_NAME", "STOCK_CODE", "STOCK_NAME", "FENNAME", "ICON"}) {
                basic.add(k, c.get(k));
            }
            JsonObject user = new JsonObject();
            user.add("user_mailbox", sec.get("email"));
            user.addProperty("userName", r.user().userName);
            user.addProperty("mobile", r.user().mobile);
            JsonObject img = new JsonObject();
            img.addProperty("imagePath", r.user().userImg);
            user.add("userImg", img);
            basic.add("user_info", user);
            JsonObject d = new JsonObject();
            d.add("basic_info", basic);
            return StubServer.ok(d);
        });
        StubServer.route("/newZhiNengXinPi/updateGeRenXinXi.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            String name = r.param("niCheng", "").trim(), email = r.param("email", "").trim();
            if (name.isEmpty() || "null".equals(name)) {
                return StubServer.envelope("300002", "昵称不能为空", "");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.envelope("300003", "邮箱格式不正确", "");
            }
            r.user().userName = name;
            JsonObject sec = secretaries.getAsJsonObject(r.user().mobile);
            (sec != null ? sec : profile(r.user().mobile)).addProperty("email", email);
            return StubServer.ok("");
        });
        StubServer.route("/newZhiNengXinPi/updateGongSiXinXi.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            String name = r.param("quancheng", "").trim(), address = r.param("diZhi", "").trim();
            if (name.isEmpty() || "null".equals(name)) {
                return StubServer.envelope("300002", "公司名称不能为空", "");
            }
            JsonObject sec = secretaries.getAsJsonObject(r.user().mobile);
            JsonObject c = sec == null ? null : company(s(sec, "stock_code"));
            if (c != null) {
                c.addProperty("COMPANY_NAME", name);
                c.addProperty("OFFICEADDRESS", "null".equals(address) ? "" : address);
            } else {
                profile(r.user().mobile).addProperty("QUANCHENG", name);
                profile(r.user().mobile).addProperty("dizhi", "null".equals(address) ? "" : address);
            }
            return StubServer.ok("");
        });
        // the user's head photo (multipart img), for every screen that shows userImg
        StubServer.route("/app/sendPhoto.html", r -> {
            if (r.user() == null) {
                return StubServer.notLoggedIn();
            }
            if (!r.files.containsKey("img") || r.files.get("img").length == 0) {
                return StubServer.envelope("300004", "请选择图片", "");
            }
            // The head photo is not kept; only the path, made from the user id and the uploads
            // counter, is recorded on the user and returned.
            r.user().userImg = "upload/head/" + r.user().userId + "_" + (++uploads) + ".jpg";
            return StubServer.ok(r.user().userImg);
        });
        // the secretary's company logo (multipart icon)
        StubServer.route("/secretaries/updateSecretariesTx.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            if (!r.files.containsKey("icon") || r.files.get("icon").length == 0) {
                return StubServer.envelope("300004", "请选择图片", "");
            }
            JsonObject c = company(s(secretaries.getAsJsonObject(r.user().mobile), "stock_code"));
            // The icon bytes are discarded as well; ICON just gets a fresh path from the stock
            // code and the uploads counter, so each upload changes the path even though no image
            // is saved.
            c.addProperty("ICON", "upload/secretary/" + s(c, "STOCK_CODE") + "_" + (++uploads) + ".png");
            return StubServer.ok(c.get("ICON"));
        });
        // unbind: the user is no longer the company's secretary and must verify again
        StubServer.route("/secretaries/deleteSecretariesInfo.html", r -> {
            String refused = gate(r);
            if (refused != null) {
                return refused;
            }
            secretaries.remove(r.user().mobile);
            return StubServer.ok("");
        });
    }

    // ------------------------------------------------------------------------------ templates

    /** A template's details: the announcement's fields (or a blank one) with each chapter's comment. */
    private static String details(StubServer.Req r, int chapters) {
        String refused = gate(r);
        JsonObject reviewed = SupervisionRoutes.reviewable(r); // a supervisor reviewing it
        if (refused != null && reviewed == null) {
            return refused;
        }
        JsonObject sec = refused == null ? secretaries.getAsJsonObject(r.user().mobile) : reviewed;
        JsonObject a = refused == null ? first(mine(sec), o -> s(o, "id").equals(r.param("id", ""))) : reviewed;
        JsonObject c = company(s(sec, "stock_code"));
        JsonObject detail = new JsonObject();
        JsonObject fields = a == null ? new JsonObject() : a.getAsJsonObject("fields");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            String k = e.getKey(), v = e.getValue().getAsString();
            if (k.equals("bcwj_url")) {
                detail.add("urls", urls(v));
            } else if (k.equals("wts") || k.equals("qxs") || k.equals("yasyqks") || k.equals("glfjbqks")) {
                detail.add(k, rows(v, !k.equals("glfjbqks")));
            } else {
                detail.addProperty(k.toUpperCase(), v);
            }
        }
        for (String k : new String[]{"wts", "qxs", "yasyqks", "glfjbqks", "urls"}) {
            if (!detail.has(k)) {
                detail.add(k, new JsonArray());
            }
        }
        detail.addProperty("COMPANYNAME", s(c, "COMPANY_NAME"));
        detail.addProperty("PUBLICATION_DATE", a == null ? "" : s(a, "publication_date"));
        if (!detail.has("TITLE")) {
            detail.addProperty("TITLE", a == null ? "" : s(a, "title"));
        }
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        JsonObject mulu = a == null || !a.has("MULU") ? new JsonObject() : a.getAsJsonObject("MULU");
        for (int i = 1; i <= chapters; i++) {
            String m = s(mulu, "MULU" + i);
            d.addProperty("MULU" + i, m);
            d.addProperty("STATUS" + i, m.isEmpty() ? "0" : "1");
        }
        return StubServer.ok(d);
    }

    /** A new announcement (create) or an edit of one (update) from a template's form. */
    private static String save(StubServer.Req r, int typeId, boolean create) {
        String refused = gate(r);
        if (refused != null) {
            return refused;
        }
        JsonObject sec = secretaries.getAsJsonObject(r.user().mobile);
        String id = r.param("id", "");
        JsonObject a = first(announcements, o -> s(o, "id").equals(id));
        if (create && (id.isEmpty() || a != null)) {
            return StubServer.envelope("300007", "公告编号无效，请重新新建", "");
        }
        if (!create && (a == null || !s(a, "stock_code").equals(s(sec, "stock_code")))) {
            return StubServer.envelope("300001", "公告不存在", "");
        }
        String date = r.param("publication_date", "");
        if (date.isEmpty() || "null".equals(date)) {
            return StubServer.envelope("300002", "请选择发布时间", "");
        }
        if (typeId == 6 && r.param("title", "").trim().isEmpty()) {
            return StubServer.envelope("300002", "公告题目不能为空", "");
        }
        if (create) {
            a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("stock_code", s(sec, "stock_code"));
            a.addProperty("type_id", typeId);
            a.addProperty("status", "0");
            a.addProperty("creation_time", now());
            a.add("fields", new JsonObject());
            announcements.add(a);
        } else {
            a.addProperty("status", "2".equals(r.param("status")) ? "2" : s(a, "status"));
        }
        a.addProperty("publication_date", date);
        JsonObject fields = a.getAsJsonObject("fields");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().matches("mobileType|jsessionid|id|status|code|companyname|publication_date|jianYi[0-9]")) {
                fields.addProperty(e.getKey(), e.getValue());
            }
        }
        a.addProperty("title", typeId == 6 ? s(fields, "title") : boardTitle(company(s(sec, "stock_code")), s(fields, "jie_ci")));
        // The returned path only echoes the announcement id; save does not produce any PDF,
        // although the path is offered as the announcement's document.
        return StubServer.ok("upload/gg/" + id + ".pdf");
    }

    private static String boardTitle(JsonObject c, String jieCi) {
        String[] jc = jieCi.split(",", -1);
        return s(c, "STOCK_NAME") + (jc.length == 2 && !jc[0].isEmpty() && !jc[1].isEmpty()
                ? "：第" + jc[0] + "届董事会第" + jc[1] + "次会议决议公告" : "：董事会决议公告");
    }

    /** "a,b" -> [{URL: a}, {URL: b}] */
    private static JsonArray urls(String list) {
        JsonArray out = new JsonArray();
        for (String u : list.split(",")) {
            if (!u.trim().isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("URL", u.trim());
                out.add(o);
            }
        }
        return out;
    }

    /** A JSON array sent as text, its keys in upper case (as the server names its columns) if asked. */
    private static JsonArray rows(String json, boolean upper) {
        JsonArray out = new JsonArray();
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json.isEmpty() ? "[]" : json);
        } catch (RuntimeException e) {
            return out;
        }
        if (!parsed.isJsonArray()) {
            return out;
        }
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(upper ? f.getKey().toUpperCase() : f.getKey(), f.getValue());
            }
            out.add(o);
        }
        return out;
    }

    // -------------------------------------------------------------------------------- helpers

    private static JsonObject applicant(StubServer.Req r) {
        return applicants.computeIfAbsent(r.user().mobile, k -> new JsonObject());
    }

    static JsonObject profile(String mobile) {
        return profiles.computeIfAbsent(mobile, k -> new JsonObject());
    }

    /** null if the request comes from a verified secretary, else the reply that refuses it. */
    private static String gate(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.notLoggedIn();
        }
        return secretaries.has(r.user().mobile) ? null : StubServer.envelope("200153", "尚未完成董秘身份认证", "");
    }

    /** The announcement named by the request's id, if it belongs to the secretary's company. */
    private static JsonObject own(StubServer.Req r) {
        if (gate(r) != null) {
            return null;
        }
        return first(mine(secretaries.getAsJsonObject(r.user().mobile)), o -> s(o, "id").equals(r.param("id", "")));
    }

    private static String refusal(StubServer.Req r) {
        String refused = gate(r);
        return refused != null ? refused : StubServer.envelope("300001", "公告不存在", "");
    }

    static JsonObject company(String code) {
        return first(companies, c -> s(c, "STOCK_CODE").equals(code));
    }

    /** The secretary's company's announcements, newest first. */
    private static JsonArray mine(JsonObject sec) {
        JsonArray out = filter(announcements, a -> s(a, "stock_code").equals(s(sec, "stock_code")));
        java.util.List<JsonElement> l = new java.util.ArrayList<>();
        out.forEach(l::add);
        l.sort((x, y) -> s(y.getAsJsonObject(), "creation_time").compareTo(s(x.getAsJsonObject(), "creation_time")));
        JsonArray sorted = new JsonArray();
        l.forEach(sorted::add);
        return sorted;
    }

    private static int count(JsonObject sec, String... statuses) {
        int n = 0;
        for (JsonElement e : mine(sec)) {
            for (String st : statuses) {
                n += st.equals(s(e.getAsJsonObject(), "status")) ? 1 : 0;
            }
        }
        return n;
    }

    private static JsonObject counter(String key, int n, int cue) {
        JsonObject o = new JsonObject();
        o.addProperty(key, String.valueOf(n));
        o.addProperty("CUE", String.valueOf(cue));
        return o;
    }

    private static JsonObject flag(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String typeName(String typeId) {
        for (JsonElement g : data.getAsJsonArray("categories")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("CHILD")) {
                if (s(c.getAsJsonObject(), "ID").equals(typeId)) {
                    return s(c.getAsJsonObject(), "NAME");
                }
            }
        }
        return "";
    }

    /** Today's schedule entries of the user, as the schedule screens (disclosure area) keep them. */
    private static JsonArray today(String mobile) {
        JsonArray out = new JsonArray();
        JsonArray mine = DisclosureRoutes.schedules.get(mobile);
        if (mine != null) {
            out.addAll(filter(mine, o -> s(o, "RIQI").equals(LocalDate.now().toString())));
        } else if (DisclosureRoutes.data != null && DisclosureRoutes.data.has("schedules")) {
            for (JsonElement e : DisclosureRoutes.data.getAsJsonArray("schedules")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.remove("DAYS").getAsInt() == 0) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** A date filter value: "" when the app sends nothing ("null"). */
    private static String date(String v) {
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    private static String newId() {
        while (true) {
            String id = "no" + String.format("%07d", random.nextInt(10000000));
            if (first(announcements, o -> s(o, "id").equals(id)) == null) {
                return id;
            }
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JsonObject first(JsonArray in, Predicate<JsonObject> p) {
        JsonArray hit = filter(in, p);
        return hit.size() == 0 ? null : hit.get(0).getAsJsonObject();
    }
}
