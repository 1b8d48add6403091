// Stand-in backend (see StubServer): routes of the area accounts: log in, register, bind, passwords, settings.
// Passwords are kept as the app sends them at registration, md5(pw); a log-in proves it with
// md5(md5(pw) + token), the token being the one the session got from app/authCode.html. SMS codes
// are issued per mobile (smsCodes) and checked; a captcha "drawn" for a token is captcha(token).
package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class AccountRoutes {
    /** The last SMS code sent to each mobile. */
    public static final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /** Mobiles that passed an SMS or security-question check and may set a new password. */
    static final Set<String> verified = Collections.synchronizedSet(new HashSet<>());
    /** Security questions by mobile: [{id, problem, answer}]. */
    static JsonObject questions;
    private static final Random random = new Random();

    private AccountRoutes() {
    }

    /** The text of the captcha image shown for a token (what the user types in). */
    public static String captcha(String token) {
        return StubServer.md5(String.valueOf(token)).substring(0, 4);
    }

    static void register() {
        smsCodes.clear();
        verified.clear();
        JsonObject data = StubServer.data("account");
        questions = data.getAsJsonObject("questions");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            StubServer.Account a = new StubServer.Account();
            a.mobile = o.get("mobile").getAsString();
            a.password = o.get("password").getAsString();
            a.userName = o.get("userName").getAsString();
            a.userSigned = o.has("userSigned") ? o.get("userSigned").getAsString() : "";
            a.userId = o.get("userId").getAsString();
            for (String p : new String[] {"qq", "sina", "weixin"}) {
                if (o.has(p)) {
                    a.extra.put(p, o.get(p).getAsString());
                }
            }
            StubServer.accounts.put(a.mobile, a);
        }

        // ---- log in with mobile and password
        StubServer.route("/userCenter/newbomLogin.html", r -> {
            StubServer.Session s = StubServer.sessions.get(r.param("jsessionid", ""));
            if (s == null || s.token == null || !s.token.equals(r.param("token"))) {
                return StubServer.envelope("200008", "验证码已失效，请重新登录", "");
            }
            StubServer.Account a = StubServer.accounts.get(r.param("mobile", ""));
            String hash = a == null ? null : passwordMd5(a);
            if (hash == null || !StubServer.md5(hash + s.token).equals(r.param("password"))) {
                return StubServer.envelope("200001", "用户名或密码错误", "");
            }
            s.mobile = a.mobile;
            return StubServer.ok(a.userName);
        });

        // ---- third-party log in; an account bound to that id is logged in on the session
        thirdLogin("/userCenter/qqLogin.html", "qq", "openid");
        thirdLogin("/userCenter/sinaLogin.html", "sina", "uid");
        thirdLogin("/userCenter/weixinLogin.html", "weixin", "name");

        // ---- register with mobile, SMS code and profile
        StubServer.route("/userCenter/moblie.html", r ->
                StubServer.ok(StubServer.accounts.containsKey(r.param("moblies", "")) ? "false" : "true"));
        StubServer.route("/check/moblie.html", r -> sendCode(r.param("moblies", "")));
        StubServer.route("/userCenter/register.html", r -> {
            String mobile = r.param("moblie", "");
            String refused = refuseNew(mobile, r.param("code"));
            if (refused != null) {
                return refused;
            }
            StubServer.Account a = newAccount(mobile, r.param("username"), r);
            a.extra.put("pwMd5", r.param("password"));
            return StubServer.ok(StubServer.loginSession(a.mobile));
        });

        // ---- register or bind the account of a third-party log-in
        thirdRegister("/userCenter/qqRegister.html", "qq", "sid");
        thirdRegister("/userCenter/sinaRegister.html", "sina", "uid");
        thirdRegister("/userCenter/weixinRegister.html", "weixin", "name");
        thirdBind("/userCenter/qqBingding.html", "qq", "sid");
        thirdBind("/userCenter/sinaBingding.html", "sina", "uid");
        thirdBind("/userCenter/weixinBingding.html", "weixin", "name");

        // ---- reset a password by SMS
        StubServer.route("/check/yzmobile.html", r -> {
            String mobile = r.param("moblies", "");
            if (!StubServer.accounts.containsKey(mobile)) {
                return StubServer.envelope("200004", "该手机号尚未注册", "");
            }
            return sendCode(mobile);
        });
        StubServer.route("/check/getpas.html", r -> {
            String mobile = r.param("mobile", "");
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(r.param("code"))) {
                return StubServer.envelope("200003", "验证码错误", "");
            }
            smsCodes.remove(mobile);
            verified.add(mobile);
            return StubServer.ok("");
        });
        StubServer.route("/userCenter/updatePas.html", r -> {
            String mobile = r.param("mobile", "");
            StubServer.Account a = StubServer.accounts.get(mobile);
            if (a == null || !verified.remove(mobile)) {
                return StubServer.envelope("200005", "请先验证身份", "");
            }
            a.extra.put("pwMd5", r.param("password"));
            return StubServer.envelope("100000", "密码修改成功", "");
        });

        // ---- reset a password with security questions
        StubServer.route("/userCenter/getMiBaos.html", r -> {
            JsonArray qs = questions.getAsJsonArray(r.param("mobile", ""));
            if (qs == null) {
                return StubServer.envelope("200006", "您还没有设置密保问题", "");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : qs) {
                JsonObject q = new JsonObject();
                q.add("id", e.getAsJsonObject().get("id"));
                q.add("problem", e.getAsJsonObject().get("problem"));
                out.add(q);
            }
            return StubServer.ok(out);
        });
        StubServer.route("/userCenter/yzMiBao.html", r -> {
            String mobile = r.param("mobile", "");
            JsonArray qs = questions.getAsJsonArray(mobile);
            String[] ids = r.param("pro", "").split(",", -1);
            String[] answers = r.param("answer", "").split(",", -1);
            boolean right = qs != null && ids.length == qs.size() && answers.length == qs.size();
            for (int i = 0; right && i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                right = q.get("id").getAsString().equals(ids[i]) && q.get("answer").getAsString().equals(answers[i]);
            }
            if (!right) {
                return StubServer.envelope("200007", "密保答案错误", "");
            }
            verified.add(mobile);
            return StubServer.ok("");
        });

        // ---- log out
        StubServer.route("/app/appLoginOut.html", r -> {
            StubServer.Session s = StubServer.sessions.get(r.param("jsessionid", ""));
            if (s == null || s.mobile == null) {
                return StubServer.notLoggedIn();
            }
            s.mobile = null;
            return StubServer.envelope("100000", "退出成功", "");
        });
    }

    static String passwordMd5(StubServer.Account a) {
        Object h = a.extra.get("pwMd5");
        return h != null ? h.toString() : a.password == null ? null : StubServer.md5(a.password);
    }

    private static String sendCode(String mobile) {
        if (!mobile.matches("1[0-9]{10}")) {
            return StubServer.envelope("200002", "手机号格式不正确", "");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return StubServer.ok("");
    }

    /** Why a new account can't be made for this mobile and code, as a reply; null if it can. */
    private static String refuseNew(String mobile, String code) {
        if (StubServer.accounts.containsKey(mobile)) {
            return StubServer.envelope("200009", "该手机号已经被注册", "");
        }
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return StubServer.envelope("200003", "验证码错误", "");
        }
        smsCodes.remove(mobile);
        return null;
    }

    private static StubServer.Account newAccount(String mobile, String userName, StubServer.Req r) {
        StubServer.Account a = new StubServer.Account();
        a.mobile = mobile;
        a.userName = userName;
        a.userId = String.valueOf(StubServer.accounts.size() + 1);
        for (String k : new String[] {"types", "type", "realName", "companyName", "industry", "job"}) {
            if (r.param(k) != null) {
                a.extra.put(k, r.param(k));
            }
        }
        StubServer.accounts.put(mobile, a);
        return a;
    }

    /** The session of the request's jsessionid (made if the id is new), logged in as that account. */
    private static void logIn(StubServer.Req r, StubServer.Account a) {
        String id = r.param("jsessionid", "");
        StubServer.Session s = StubServer.sessions.get(id);
        if (s == null) {
            s = new StubServer.Session();
            StubServer.sessions.put(id, s);
        }
        s.mobile = a.mobile;
    }

    private static StubServer.Account boundTo(String platform, String id) {
        synchronized (StubServer.accounts) {
            for (StubServer.Account a : StubServer.accounts.values()) {
                if (id != null && id.equals(a.extra.get(platform))) {
                    return a;
                }
            }
        }
        return null;
    }

    private static void thirdLogin(String path, String platform, String idParam) {
        StubServer.route(path, r -> {
            StubServer.Account a = boundTo(platform, r.param(idParam));
            if (a == null) {
                return StubServer.envelope("200010", "该账号尚未绑定股金宝账号", "");
            }
            logIn(r, a);
            return StubServer.envelope("100000", "登录成功", "");
        });
    }

    private static void thirdRegister(String path, String platform, String idParam) {
        StubServer.route(path, r -> {
            String mobile = r.param("mobile", "");
            String refused = refuseNew(mobile, r.param("ma"));
            if (refused != null) {
                return refused;
            }
            StubServer.Account a = newAccount(mobile, r.param("name", mobile), r);
            a.extra.put(platform, r.param(idParam));
            logIn(r, a);
            return StubServer.envelope("100000", "注册成功", "");
        });
    }

    private static void thirdBind(String path, String platform, String idParam) {
        StubServer.route(path, r -> {
            StubServer.Session s = StubServer.sessions.get(r.param("jsessionid", ""));
            String token = r.param("token", "");
            String ma = r.param("ma", "");
            if (s == null || !token.equals(s.token) || !captcha(token).equalsIgnoreCase(ma)) {
                return StubServer.envelope("200003", "验证码错误", "");
            }
            StubServer.Account a = StubServer.accounts.get(r.param("mobile", ""));
            String hash = a == null ? null : passwordMd5(a);
            if (hash == null || !StubServer.md5(hash + ma + token).equals(r.param("password"))) {
                return StubServer.envelope("200001", "用户名或密码错误", "");
            }
            a.extra.put(platform, r.param(idParam));
            s.mobile = a.mobile;
            return StubServer.envelope("100000", "绑定成功", "");
        });
    }
}
