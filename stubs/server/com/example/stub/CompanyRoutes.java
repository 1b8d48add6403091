// Stand-in backend (see StubServer): routes of the area hot companies, research visits, intermediaries, institutions.
// Data: stubs/server/data/company.json. Research visits (调研) are one table: TYPE "1" started by a certified
// enterprise (企业发起, city and number of investors), TYPE "0" started by an investor (发起调研); the same id
// answers newInvestigate/* and investigate/*. Sign-ups (attendees) and hot questions are kept per visit.
// jiGou/* answer {state, info, gjbData} as the app reads them; orderType/orderby "<column><0 ascending|1 descending>".
package com.example.stub;

import static com.example.stub.StubServer.gjb;
import static com.example.stub.StubServer.page;
import static com.example.stub.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class CompanyRoutes {
    /** Set by a test: starting a research visit answers with a state other than success or not logged in. */
    public static boolean refuseVisit;
    static JsonObject data;
    static final List<JsonObject> investigations = new ArrayList<>();
    static final List<JsonObject> attendees = new ArrayList<>();
    static final List<JsonObject> hotIssues = new ArrayList<>();
    static int nextId;

    private CompanyRoutes() {
    }

    static void register() {
        synchronized (CompanyRoutes.class) {
            data = StubServer.data("company");
            investigations.clear();
            investigations.addAll(list("investigations"));
            attendees.clear();
            attendees.addAll(list("attendees"));
            hotIssues.clear();
            hotIssues.addAll(list("hotIssues"));
            nextId = 1000;
            refuseVisit = false;
        }

        // ------------------------------------------------------------ hot companies
        StubServer.route("/hotCompay/getApplyList.html", r -> {
            JsonObject d = new JsonObject();
            d.add("HotCompayApply", data.get("hotCompanies"));
            return StubServer.ok(d);
        });
        // 董秘 columns, their articles by column (zId) and one article (Id)
        StubServer.route("/chairmanSecretaryqt/showdmwztitle.html", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("showLine", "2");
            d.addProperty("count", String.valueOf(data.getAsJsonArray("secretaryColumns").size()));
            d.add("classification", data.get("secretaryColumns"));
            return StubServer.ok(d);
        });
        StubServer.route("/chairmanSecretaryqt/showbtContents.html", r -> {
            String zId = r.param("zId", "");
            List<JsonObject> l = select(list("secretaryArticles"), o -> zId.equals(s(o, "WZBT_ID")));
            JsonObject p = page(l, r.intParam("currentPage", 1));
            int row = 1;
            for (JsonElement e : p.getAsJsonArray("list")) {
                e.getAsJsonObject().remove("content");
                e.getAsJsonObject().addProperty("ROW_NUM", String.valueOf(row++));
            }
            return StubServer.ok(p);
        });
        StubServer.route("/chairmanSecretaryqt/showcontents.html", r -> {
            JsonObject a = byField(list("secretaryArticles"), "WZID", r.param("Id", ""));
            if (a == null) {
                return StubServer.envelope("100001", "文章不存在", "");
            }
            JsonObject c = new JsonObject();
            c.addProperty("title", s(a, "WZNAME"));
            c.addProperty("content", s(a, "content"));
            JsonObject d = new JsonObject();
            d.add("dongMiContents", c);
            return StubServer.ok(d);
        });
        // 董秘 online exams and the exam page (needs a logged-in session)
        StubServer.route("/ChairmanSecretaryTrainingqt/dongMipxKssj.html", r -> {
            JsonObject d = new JsonObject();
            d.add("list", data.get("exams"));
            return StubServer.ok(d);
        });
        StubServer.route("/ChairmanSecretaryTrainingqt/dongMipxKs.html", r -> {
            JsonObject e = byField(list("exams"), "ID", r.param("examinationId", ""));
            String body = r.user() == null ? "<p>请先登录</p>"
                    : e == null ? "<p>考试不存在</p>"
                    : "<h3>" + s(e, "TEST_TITLE") + "</h3><p>考生：" + r.user().userName + "</p>";
            return new StubServer.Resp(200, "<html><head><meta charset=\"utf-8\"/></head><body>" + body
                    + "</body></html>").header("Content-Type", "text/html;charset=UTF-8");
        });

        // ------------------------------------------------------------ apply as a hot company
        // result "-1": the account has no certified enterprise; otherwise whether it has started a visit
        StubServer.route("/investigate/clickEnterprIsesponsor.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject ent = byField(list("enterprises"), "mobile", u.mobile);
            JsonObject d = new JsonObject();
            if (ent == null) {
                d.addProperty("result", "-1");
                return StubServer.ok(d);
            }
            synchronized (CompanyRoutes.class) {
                JsonObject inv = enterpriseVisit(s(ent, "COMPAYCODE"));
                d.addProperty("result", inv == null ? "尚未发起调研" : "贵公司已经发起调研");
                JsonObject c = new JsonObject();
                c.addProperty("COMPAYNAME", s(ent, "COMPAYNAME"));
                c.addProperty("COMPAYCODE", s(ent, "COMPAYCODE"));
                JsonArray lists = new JsonArray();
                lists.add(c);
                d.add("lists", lists);
                JsonArray users = new JsonArray();
                if (inv != null) {
                    for (JsonObject a : attendeesOf(s(inv, "ID"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("USER_NAME", s(a, "USER_NAME"));
                        users.add(o);
                    }
                }
                d.add("list", users);
            }
            return StubServer.ok(d);
        });
        StubServer.route("/newInvestigate/EnterprIsesponsor.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject ent = byField(list("enterprises"), "mobile", u.mobile);
            if (ent == null) {
                return StubServer.envelope("100001", "您还未进行企业认证", "");
            }
            String num = r.param("renNumber", "").trim();
            String city = r.param("city", "").trim();
            if (num.isEmpty() || city.isEmpty()) {
                return StubServer.envelope("100001", "请完善信息", "");
            }
            synchronized (CompanyRoutes.class) {
                if (enterpriseVisit(s(ent, "COMPAYCODE")) != null) {
                    return StubServer.envelope("100001", "贵公司已经发起调研", "");
                }
                JsonObject inv = visit("1", s(ent, "COMPAYNAME"), s(ent, "COMPAYCODE"), u);
                inv.addProperty("INITIATOR_UNIT", s(ent, "COMPAYNAME"));
                inv.addProperty("INITIATOR_PHONE", u.mobile);
                inv.addProperty("CITY", city);
                inv.addProperty("RENNUMBER", num);
                investigations.add(inv);
            }
            JsonObject d = new JsonObject();
            d.addProperty("result", "发起成功");
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------ initiate a research visit
        // code is what the search box shows, "中科软 430002"; the company is looked up by its code
        StubServer.route("/investigate/joinInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (refuseVisit) {
                return StubServer.envelope("100001", "发起调研失败", "");
            }
            JsonObject d = new JsonObject();
            String code = null;
            String name = null;
            for (String t : r.param("code", "").trim().split("\\s+")) {
                JsonObject q = MarketRoutes.quotes.get("SO" + t);
                if (q != null && q.has("ZhongWenJianCheng")) {
                    code = t;
                    name = s(q, "ZhongWenJianCheng");
                }
            }
            if (code == null) {
                d.addProperty("result", "请选择要调研的公司");
                return StubServer.ok(d);
            }
            if (r.param("name", "").trim().isEmpty() || r.param("enterprise", "").trim().isEmpty()
                    || r.param("phone", "").trim().isEmpty()) {
                d.addProperty("result", "请完善信息");
                return StubServer.ok(d);
            }
            synchronized (CompanyRoutes.class) {
                for (JsonObject o : investigations) {
                    if ("0".equals(s(o, "TYPE")) && code.equals(s(o, "ENTERPRISE_CODE"))
                            && u.mobile.equals(s(o, "INITIATOR_ID"))) {
                        d.addProperty("result", "您已发起过该公司的调研");
                        return StubServer.ok(d);
                    }
                }
                JsonObject inv = visit("0", name, code, u);
                inv.addProperty("INITIATOR_NAME", r.param("name").trim());
                inv.addProperty("INITIATOR_UNIT", r.param("enterprise").trim());
                inv.addProperty("INITIATOR_PHONE", r.param("phone").trim());
                inv.addProperty("CITY", "");
                inv.addProperty("RENNUMBER", "");
                investigations.add(inv);
            }
            d.addProperty("result", "发起调研成功");
            return StubServer.ok(d);
        });
        // the visits the account started, newest first
        StubServer.route("/investigate/queryMyInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray l = new JsonArray();
            synchronized (CompanyRoutes.class) {
                for (JsonObject o : newestFirst(select(investigations, o -> u.mobile.equals(s(o, "INITIATOR_ID"))))) {
                    l.add(pick(o, "ID", "ENTERPRISE_NAME", "TYPE"));
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return StubServer.ok(d);
        });
        // who signed up for a visit; only its initiator sees them
        StubServer.route("/investigate/clickMyInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray l = new JsonArray();
            synchronized (CompanyRoutes.class) {
                JsonObject inv = byField(investigations, "ID", r.param("Id", ""));
                if (inv != null && u.mobile.equals(s(inv, "INITIATOR_ID"))) {
                    for (JsonObject a : attendeesOf(s(inv, "ID"))) {
                        l.add(pick(a, "NAME", "UNIT", "PHONE"));
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------ join a research visit
        StubServer.route("/newInvestigate/queryInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray l = new JsonArray();
            synchronized (CompanyRoutes.class) {
                for (JsonObject o : newestFirst(investigations)) {
                    JsonObject x = pick(o, "ID", "ENTERPRISE_NAME", "TYPE", "CITY", "CREATETIME");
                    x.addProperty("JOIN_USER_ID", attendance(s(o, "ID"), u.mobile) != null ? "已加入" : "未加入");
                    l.add(x);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return StubServer.ok(d);
        });
        StubServer.route("/newInvestigate/showInvestigateDetails.html", r -> {
            JsonArray l = new JsonArray();
            JsonArray issues = new JsonArray();
            synchronized (CompanyRoutes.class) {
                JsonObject inv = byField(investigations, "ID", r.param("id", ""));
                if (inv != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("COMPANY", s(inv, "ENTERPRISE_NAME"));
                    o.addProperty("JOINNUMBER", String.valueOf(attendeesOf(s(inv, "ID")).size()));
                    o.addProperty("RENNUMBER", s(inv, "RENNUMBER"));
                    o.addProperty("CITY", s(inv, "CITY"));
                    o.addProperty("compprofile", s(profile(inv), "compprofile"));
                    l.add(o);
                    for (JsonObject q : select(hotIssues, q -> s(inv, "ID").equals(s(q, "INVESTIGATE_ID")))) {
                        issues.add(pick(q, "ID", "ISSUE", "USER_NAME", "USER_IMG"));
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            d.add("hotIssueList", issues);
            return StubServer.ok(d);
        });
        StubServer.route("/newInvestigate/initiatorAddHotIssue.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String issue = r.param("Issue", "").trim();
            synchronized (CompanyRoutes.class) {
                JsonObject inv = byField(investigations, "ID", r.param("diaoYanId", ""));
                if (inv == null || issue.isEmpty()) {
                    return StubServer.envelope("100001", inv == null ? "调研不存在" : "请输入问题", "");
                }
                JsonObject q = new JsonObject();
                q.addProperty("ID", String.valueOf(nextId++));
                q.addProperty("INVESTIGATE_ID", s(inv, "ID"));
                q.addProperty("ISSUE", issue);
                q.addProperty("USER_NAME", u.userName);
                q.addProperty("USER_IMG", u.userImg);
                hotIssues.add(q);
            }
            JsonObject d = new JsonObject();
            d.addProperty("result", "提问成功");
            return StubServer.ok(d);
        });
        // the sign-up screen reads the same visit id here: the visited company's figures
        StubServer.route("/investigate/showInvestigateDetails.html", r -> {
            JsonObject d = new JsonObject();
            synchronized (CompanyRoutes.class) {
                JsonObject inv = byField(investigations, "ID", r.param("id", ""));
                d.add("maps", inv == null ? new JsonObject() : profile(inv));
            }
            return StubServer.ok(d);
        });
        StubServer.route("/investigate/attendInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonObject d = new JsonObject();
            synchronized (CompanyRoutes.class) {
                JsonObject inv = byField(investigations, "ID", r.param("id", ""));
                if (inv == null) {
                    d.addProperty("attend", "调研不存在");
                } else if (r.param("name", "").trim().isEmpty() || r.param("dw", "").trim().isEmpty()
                        || r.param("phone", "").trim().isEmpty()) {
                    d.addProperty("attend", "请完善信息");
                } else if (attendance(s(inv, "ID"), u.mobile) != null) {
                    d.addProperty("attend", "您已报名该调研");
                } else {
                    JsonObject a = new JsonObject();
                    a.addProperty("ID", String.valueOf(nextId++));
                    a.addProperty("INVESTIGATE_ID", s(inv, "ID"));
                    a.addProperty("mobile", u.mobile);
                    a.addProperty("USER_NAME", u.userName);
                    a.addProperty("NAME", r.param("name").trim());
                    a.addProperty("UNIT", r.param("dw").trim());
                    a.addProperty("PHONE", r.param("phone").trim());
                    a.addProperty("CREATETIME", now());
                    attendees.add(a);
                    d.addProperty("attend", "报名成功");
                }
            }
            return StubServer.ok(d);
        });
        // the account's sign-ups, newest first
        StubServer.route("/investigate/queryMyJoinInvestigate.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JsonArray l = new JsonArray();
            synchronized (CompanyRoutes.class) {
                for (JsonObject a : newestFirst(select(attendees, a -> u.mobile.equals(s(a, "mobile"))))) {
                    JsonObject inv = byField(investigations, "ID", s(a, "INVESTIGATE_ID"));
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", s(a, "ID"));
                    o.addProperty("INVESTIGATE_ID", s(inv, "ID"));
                    o.addProperty("ENTERPRISE_NAME", s(inv, "ENTERPRISE_NAME"));
                    o.addProperty("ENTERPRISE_CODE", s(inv, "ENTERPRISE_CODE"));
                    o.addProperty("INITIATOR_NAME", s(inv, "INITIATOR_NAME"));
                    o.addProperty("INITIATOR_ID", s(inv, "INITIATOR_ID"));
                    o.addProperty("COMPANY", s(a, "UNIT"));
                    o.addProperty("PHONE", s(a, "PHONE"));
                    o.addProperty("CREATETIME", s(a, "CREATETIME"));
                    o.addProperty("JOIN_USER_ID", u.userId);
                    o.addProperty("TYPE", s(inv, "TYPE"));
                    l.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return StubServer.ok(d);
        });

        // ------------------------------------------------------------ intermediaries
        // brokers: NUMS companies recommended, LastStockNum stocks made a market in now ("" for none)
        StubServer.route("/jiGou/queryQuanShangMobile.html", r -> {
            String code = r.param("partycode", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : select(list("brokers"), b -> code.isEmpty() || code.equals(s(b, "PARTYCODE")))) {
                b.addProperty("NUMS", count(listedBy("PARTYCODE", s(b, "PARTYCODE")).size()));
                b.addProperty("LastStockNum", count(makings(s(b, "PARTYCODE"), "1").size()));
                l.add(b);
            }
            return gjb(mapPage(l, r.intParam("currentPage", 1)));
        });
        StubServer.route("/jiGou/queryKuaiJiShiSWS.html", r ->
                gjb(mapPage(firms("ACCOUNTINGFIRM", "ACCOUNTINGFIRM", r.param("accountingfirm", ""), false),
                        r.intParam("currentPage", 1))));
        StubServer.route("/jiGou/queryLvSuo.html", r ->
                gjb(mapPage(firms("LEGALADVISOR", "LEGALADVISOR", r.param("legaladvisor", ""), false),
                        r.intParam("currentPage", 1))));
        // searches: institutions whose name holds the input, listed companies whose code or name holds it
        StubServer.route("/jiGou/quanShangSearchResult.html", r -> {
            String in = r.param("broker", "").trim();
            JsonArray mech = new JsonArray();
            for (JsonObject b : select(list("brokers"), b -> !in.isEmpty() && s(b, "COMPANYSNAME").contains(in))) {
                JsonObject o = pick(b, "COMPANYSNAME", "PARTYCODE");
                o.addProperty("COUNT", String.valueOf(listedBy("PARTYCODE", s(b, "PARTYCODE")).size()));
                mech.add(o);
            }
            JsonArray companies = new JsonArray();
            for (JsonObject c : searchListed(in)) {
                JsonObject o = pick(c, "SECURITYCODE", "SECURITYSNAME", "SUBLEVEL", "MARKET");
                o.addProperty("PARTYNAME", s(byField(list("brokers"), "PARTYCODE", s(c, "PARTYCODE")), "COMPANYSNAME"));
                o.addProperty("FLAG", "主办券商");
                companies.add(o);
            }
            return gjb(search(mech, companies));
        });
        StubServer.route("/jiGou/accountingSearchResult.html", r ->
                gjb(firmSearch("ACCOUNTINGFIRM", r.param("accountingfirm", "").trim())));
        StubServer.route("/jiGou/lawyerSearchResult.html", r ->
                gjb(firmSearch("LEGALADVISOR", r.param("legaladvisor", "").trim())));
        // an institution's companies; queryDingZeng: the companies with a private placement
        StubServer.route("/jiGou/queryRecommendList.html", r ->
                gjb(listPage(listedBy("PARTYCODE", r.param("partycode", "")), r)));
        StubServer.route("/jiGou/queryLawyerList.html", r ->
                gjb(listPage(listedBy("LEGALADVISOR", r.param("legaladvisor", "")), r)));
        StubServer.route("/jiGou/queryAccountingList.html", r ->
                gjb(listPage(listedBy("ACCOUNTINGFIRM", r.param("accountingfirm", "")), r)));
        StubServer.route("/jiGou/queryDingZeng.html", r ->
                gjb(listPage(listedBy("DINGZENG", "1"), r)));
        // a broker's market making: status 1 now, 0 ended
        StubServer.route("/jiGou/queryMarketList.html", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : makings(r.param("partycode", ""), r.param("status", "1"))) {
                JsonObject c = byField(list("listed"), "SECURITYCODE", s(m, "SECURITYCODE"));
                JsonObject o = pick(m, "SECURITYCODE", "ZSZ", "PRICE", "TRADEDATE");
                o.addProperty("SECURITYSNAME", s(c, "SECURITYSNAME"));
                o.addProperty("SUBLEVEL", s(c, "SUBLEVEL"));
                o.addProperty("MARKET", s(c, "MARKET"));
                l.add(o);
            }
            sort(l, r.param("orderType", "11"), "TRADEDATE", "ZSZ", "PRICE");
            return gjb(rnPage(l, r.intParam("currentPage", 1)));
        });

        // ------------------------------------------------------------ investment institutions
        StubServer.route("/jiGou/queryInvestmentList.html", r -> {
            String in = r.param("investmentName", "").trim();
            // S_COMNAME the investing institution, H_COMNAME the company invested in
            List<JsonObject> l = select(list("investments"), o -> s(o, "S_COMNAME").contains(in));
            sort(l, r.param("orderby", "11"), "NOTICEDATE", "S_COMNAME", "H_COMNAME", "TRANSFERNUMBER", "TRANSFERPRICE");
            return gjb(mapPage(l, r.intParam("currentPage", 1)));
        });
        StubServer.route("/jiGou/queryFundList.html", r -> {
            String in = r.param("fundName", "").trim();
            List<JsonObject> l = select(list("funds"), o -> s(o, "SECURITYSNAME").contains(in));
            sort(l, r.param("orderby", "11"), "SETUPDATE", "SECURITYSNAME", "NOTICEDATE", "NVPER");
            JsonObject p = mapPage(l, r.intParam("currentPage", 1));
            int rn = (Math.max(r.intParam("currentPage", 1), 1) - 1) * StubServer.PAGE;
            for (JsonElement e : p.getAsJsonArray("mapList")) {
                e.getAsJsonObject().addProperty("RN", String.valueOf(++rn));
            }
            return gjb(p);
        });
    }

    // ------------------------------------------------------------------ research visits

    private static JsonObject visit(String type, String name, String code, StubServer.Account u) {
        JsonObject inv = new JsonObject();
        inv.addProperty("ID", String.valueOf(nextId++));
        inv.addProperty("TYPE", type);
        inv.addProperty("ENTERPRISE_NAME", name);
        inv.addProperty("ENTERPRISE_CODE", code);
        inv.addProperty("INITIATOR_ID", u.mobile);
        inv.addProperty("INITIATOR_NAME", u.userName);
        inv.addProperty("CREATETIME", now());
        return inv;
    }

    /** The visit an enterprise started itself, or null. */
    private static JsonObject enterpriseVisit(String code) {
        for (JsonObject o : investigations) {
            if ("1".equals(s(o, "TYPE")) && code.equals(s(o, "ENTERPRISE_CODE"))) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> attendeesOf(String id) {
        return select(attendees, a -> id.equals(s(a, "INVESTIGATE_ID")));
    }

    private static JsonObject attendance(String id, String mobile) {
        for (JsonObject a : attendeesOf(id)) {
            if (mobile.equals(s(a, "mobile"))) {
                return a;
            }
        }
        return null;
    }

    /** The visited company's figures (compprofile, indsort, sharehdname, netprofit, operatereve). */
    private static JsonObject profile(JsonObject inv) {
        JsonObject p = data.getAsJsonObject("companyProfiles").getAsJsonObject(s(inv, "ENTERPRISE_CODE"));
        if (p != null) {
            return p.deepCopy();
        }
        JsonObject o = new JsonObject();
        for (String f : new String[] {"compprofile", "indsort", "sharehdname", "netprofit", "operatereve"}) {
            o.addProperty(f, "");
        }
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "CREATETIME")).reversed());
        return out;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ------------------------------------------------------------------ institutions

    private static List<JsonObject> listedBy(String field, String value) {
        return select(list("listed"), o -> value.equals(s(o, field)));
    }

    private static List<JsonObject> makings(String partycode, String status) {
        return select(list("makings"), m -> partycode.equals(s(m, "PARTYCODE")) && status.equals(s(m, "STATUS")));
    }

    private static List<JsonObject> searchListed(String in) {
        return select(list("listed"), c -> !in.isEmpty()
                && (s(c, "SECURITYCODE").contains(in) || s(c, "SECURITYSNAME").contains(in)));
    }

    /** Accounting firms or law firms with the number of their companies, filtered by name. */
    private static List<JsonObject> firms(String field, String key, String name, boolean contains) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : list("listed")) {
            String f = s(c, field);
            if (name.isEmpty() || (contains ? f.contains(name) : f.equals(name))) {
                counts.merge(f, 1, Integer::sum);
            }
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(key, e.getKey());
            o.addProperty("COUNT", String.valueOf(e.getValue()));
            l.add(o);
        }
        return l;
    }

    private static JsonObject firmSearch(String field, String in) {
        JsonArray mech = new JsonArray();
        if (!in.isEmpty()) {
            firms(field, field, in, true).forEach(mech::add);
        }
        JsonArray companies = new JsonArray();
        for (JsonObject c : searchListed(in)) {
            companies.add(pick(c, "SECURITYCODE", "SECURITYSNAME", field, "SUBLEVEL", "MARKET"));
        }
        return search(mech, companies);
    }

    private static JsonObject search(JsonArray mechanisms, JsonArray companies) {
        JsonObject d = new JsonObject();
        d.add("mechanismList", mechanisms);
        d.add("mapList", companies);
        return d;
    }

    /** A page of companies, sorted by orderType (1 date, 2 revenue, 3 net profit), numbered RN. */
    private static JsonObject listPage(List<JsonObject> l, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) {
            out.add(pick(c, "SECURITYCODE", "SECURITYSNAME", "TOTALOPERATEREVE", "JLRTIM", "UPDATEDATE", "SUBLEVEL", "MARKET"));
        }
        sort(out, r.param("orderType", "11"), "UPDATEDATE", "TOTALOPERATEREVE", "JLRTIM");
        return rnPage(out, r.intParam("currentPage", 1));
    }

    private static JsonObject rnPage(List<JsonObject> l, int page) {
        JsonObject p = page(l, page);
        int rn = (Math.max(page, 1) - 1) * StubServer.PAGE;
        for (JsonElement e : p.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("RN", String.valueOf(++rn));
        }
        JsonObject d = new JsonObject();
        d.add("totalPages", p.get("totalPage"));
        d.add("list", p.get("list"));
        return d;
    }

    private static JsonObject mapPage(List<JsonObject> l, int page) {
        JsonObject p = page(l, page);
        JsonObject d = new JsonObject();
        d.add("totalPages", p.get("totalPage"));
        d.add("mapList", p.get("list"));
        return d;
    }

    /** Sorts by the column the code's first digit names (1-based), its second digit 0 ascending, 1 descending. */
    private static void sort(List<JsonObject> l, String order, String... columns) {
        int col = order.length() == 2 ? order.charAt(0) - '1' : 0;
        String f = columns[col >= 0 && col < columns.length ? col : 0];
        Comparator<JsonObject> c = (a, b) -> {
            try {
                return Double.compare(Double.parseDouble(s(a, f)), Double.parseDouble(s(b, f)));
            } catch (NumberFormatException e) {
                return s(a, f).compareTo(s(b, f));
            }
        };
        l.sort(order.endsWith("0") ? c : c.reversed());
    }

    private static String count(int n) {
        return n == 0 ? "" : String.valueOf(n);
    }

    // ------------------------------------------------------------------ helpers

    private static List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            l.add(e.getAsJsonObject().deepCopy());
        }
        return l;
    }

    private static List<JsonObject> select(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject byField(List<JsonObject> l, String field, String value) {
        for (JsonObject o : l) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject x = new JsonObject();
        for (String f : fields) {
            x.addProperty(f, s(o, f));
        }
        return x;
    }
}
