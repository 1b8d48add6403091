// Stand-in backend (see StubServer): the session routes every area leans on, and the token of the
// outside market-data host.
package com.example.stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class CoreRoutes {
    /** dzh tokens handed out by quickreport/getToken.html; gw.yundzh.com routes accept only these. */
    static final Set<String> dzhTokens = Collections.synchronizedSet(new HashSet<>());

    private CoreRoutes() {
    }

    static void register() {
        dzhTokens.clear();
        StubServer.Account a = new StubServer.Account();
        a.mobile = "13800138000";
        a.password = "abc123";
        a.userName = "张三";
        a.userSigned = "新三板研究员";
        a.userId = "1";
        StubServer.accounts.put(a.mobile, a);

        // a session keeps its id across captcha refreshes; an unknown id gets a new session
        StubServer.route("/app/authCode.html", r -> {
            String id = r.param("jsessionid", "");
            StubServer.Session s = StubServer.sessions.get(id);
            if (s == null) {
                s = new StubServer.Session();
                id = StubServer.newSessionId();
                StubServer.sessions.put(id, s);
            }
            s.token = r.param("tokenwate");
            return new StubServer.Resp(200, "").header("jsessionid", id);
        });
        StubServer.route("/userinfo/appIsLogin.html", r -> {
            StubServer.Account u = r.user();
            if (u == null) {
                return StubServer.envelope("100002", "用户未登录", "");
            }
            JsonObject d = new JsonObject();
            d.addProperty("userName", u.userName);
            d.addProperty("userSigned", u.userSigned);
            d.addProperty("userImg", u.userImg);
            d.addProperty("userId", u.userId);
            return StubServer.envelope("101101", "已登录", d);
        });
        StubServer.route("/quickreport/getToken.html", r -> {
            String t = StubServer.newSessionId().toLowerCase();
            dzhTokens.add(t);
            return StubServer.ok(t);
        });
    }
}
