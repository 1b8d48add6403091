package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.updateuserinfo.UpdatePasswordGuardActivity;
import com.example.gujb_mobile.userInfo.AboutUsActivity;
import com.example.gujb_mobile.userInfo.BindActivity;
import com.example.gujb_mobile.userInfo.ContactUsActivity;
import com.example.gujb_mobile.userInfo.InstalledActivity;
import com.example.gujb_mobile.userforget.UpdatePasswordActivity;
import com.example.gujb_mobile.userforget.UserForgetMobileActivity;
import com.example.stub.AccountRoutes;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Account jobs J1-J7 and H2: log in, third-party log in, register, bind, reset a password, settings. */
public class AccountJobsTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainTabActivity> main;

    /** The app from its start, on the My tab. */
    private static MainTabActivity myTab() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity.mTabHost.setCurrentTab(4);
        settle();
        return main.get();
    }

    /** My tab → 账户管理 (login-gated) → the login screen, once its session is made. */
    private static LoginActivity loginScreenFromMyTab() {
        MainTabActivity m = myTab();
        click(m, R.id.rl_fragment_my_zhgl);
        LoginActivity login = next(m, LoginActivity.class);
        waitFor(() -> StubServer.last("/app/authCode.html") != null
                && prefs("jsessionid").getString("jsessionid", null) != null);
        return login;
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.yc_logingmobile, mobile);
        type(login, R.id.yc_logingpassword, password);
        click(login, R.id.yc_loging);
    }

    private static String sessionUser() {
        StubServer.Session s = StubServer.sessions.get(prefs("jsessionid").getString("jsessionid", ""));
        return s == null ? null : s.mobile;
    }

    @Test
    public void j1_logInWithMobileAndPassword() {
        LoginActivity login = loginScreenFromMyTab();
        logIn(login, "13800138000", "abc123");
        waitFor(login::isFinishing);

        StubServer.Req r = StubServer.last("/userCenter/newbomLogin.html");
        assertEquals(StubServer.md5(StubServer.md5("abc123") + r.param("token")), r.param("password"));
        assertEquals("张三", prefs("jsessionid").getString("username", null));
        assertEquals("13800138000", sessionUser());
        // back on the My tab, the user is shown
        main.pause().resume();
        waitFor(() -> "张三".equals(text(main.get(), R.id.tv_fragment_my_name)));
    }

    @Test
    public void j1_wrongMobileOrPasswordIsRefused() {
        LoginActivity login = loginScreenFromMyTab();
        int tries = StubServer.calls("/userCenter/newbomLogin.html").size();
        logIn(login, "12345678901", "abc123");
        assertEquals("手机号输入有误！", toast());
        logIn(login, "13800138000", "abc");
        assertEquals("密码长度不能小于6个字符！", toast());
        assertEquals(tries, StubServer.calls("/userCenter/newbomLogin.html").size());

        logIn(login, "13800138000", "wrong99");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertNull(prefs("jsessionid").getString("mobile", null));
        assertNull(prefs("jsessionid").getString("username", null));
        assertNull(sessionUser());
    }

    @Test
    public void j1_logInAskedByAPageReturnsToThatPage() {
        ActivityController<PlateWebviewActivity> web = Robolectric.buildActivity(PlateWebviewActivity.class, new Intent()
                .putExtra("url", "https://www.portal.example/strategyStock/stratrgy_show.html?id=7").putExtra("title", "策略")).setup();
        WebView page = ((WebViewWithProgress) web.get().findViewById(R.id.detail_webview)).getWebView();
        ((MyJavascriptInterface) shadowOf(page).getJavascriptInterface("imagelistner")).jumpLogin();
        LoginActivity login = next(web.get(), LoginActivity.class);
        waitFor(() -> prefs("jsessionid").getString("jsessionid", null) != null);
        logIn(login, "13800138000", "abc123");
        waitFor(login::isFinishing);

        Intent back = shadowOf(login).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // to the page that asked, not a new one without its url
        web.pause().newIntent(back).resume();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&jsessionid=" + prefs("jsessionid").getString("jsessionid", null)));
    }

    @Test
    public void j2_logInWithQqOfABoundAccount() {
        LoginActivity login = loginScreenFromMyTab();
        ShareSDK.getPlatform(QQ.NAME).signInUserId = "QQ-user-0002"; // bound to 李四 in account.json
        click(login, R.id.iv_login_qq);
        waitFor(login::isFinishing);

        assertEquals("登录成功", toast());
        assertEquals("QQ-user-0002", StubServer.last("/userCenter/qqLogin.html").param("openid"));
        assertEquals("13900139000", sessionUser());
    }

    /** An unbound WeChat sign-in goes on to the register-or-bind screen (J4). */
    @Test
    public void j2_unboundWeChatGoesToRegister() {
        LoginActivity login = loginScreenFromMyTab();
        click(login, R.id.iv_login_weichat);
        waitFor(() -> StubServer.last("/userCenter/weixinLogin.html") != null && login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(com.example.gujb_mobile.userInfo.RegisterActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals("weChatLogin", next.getStringExtra("threeLogin"));
        assertEquals("wx-unionid-0001", StubServer.last("/userCenter/weixinLogin.html").param("openid"));
        assertNull(sessionUser());
    }

    private static com.example.gujb_mobile.userInfo.RegisterActivity thirdRegisterScreen() {
        LoginActivity login = loginScreenFromMyTab();
        ShareSDK.getPlatform(QQ.NAME).signInUserId = "QQ-user-0001"; // bound to nobody
        click(login, R.id.iv_login_qq);
        waitFor(login::isFinishing);
        return next(login, com.example.gujb_mobile.userInfo.RegisterActivity.class);
    }

    @Test
    public void j4_registerTheThirdPartyAccount() {
        com.example.gujb_mobile.userInfo.RegisterActivity reg = thirdRegisterScreen();
        type(reg, R.id.et_qqregister_moblie, "13600136000");
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1"); // no server: the mobile check fails and closes its dialog
        click(reg, R.id.bt_qqregister_yzm);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("stub.port", port);
        click(reg, R.id.bt_qqregister_yzm);
        waitFor(() -> AccountRoutes.smsCodes.containsKey("13600136000"));
        type(reg, R.id.et_qqregister_yzm, AccountRoutes.smsCodes.get("13600136000"));
        type(reg, R.id.et_qqregister_realName, "赵六");
        type(reg, R.id.et_qqregister_companyName, "某某资本");
        type(reg, R.id.et_qqregister_job, "分析师");
        click(reg, R.id.yc_toRegister_7);
        click(reg, R.id.bt_qqregister_register);
        waitFor(reg::isFinishing);

        Intent home = shadowOf(reg).getNextStartedActivity();
        assertEquals("MainTabActivity4", home.getStringExtra("MainTabActivity"));
        StubServer.Account a = StubServer.accounts.get("13600136000");
        assertEquals("QQ-user-0001", a.extra.get("qq"));
        assertEquals("7", a.extra.get("type"));
        assertEquals("13600136000", sessionUser());
    }

    @Test
    public void j4_bindTheThirdPartyAccount() {
        com.example.gujb_mobile.userInfo.RegisterActivity reg = thirdRegisterScreen();
        String before = prefs("jsessionid").getString("jsessionid", "");
        int captchas = StubServer.calls("/app/authCode.html").size();
        click(reg, R.id.bt_qqregister_bind);
        BindActivity bind = next(reg, BindActivity.class);
        waitFor(() -> StubServer.calls("/app/authCode.html").size() == captchas + 1);

        type(bind, R.id.et_bind_logingmobile, "13800138000");
        type(bind, R.id.et_bind_logingpassword, "abc123");
        type(bind, R.id.et_bind_yzm, "zz99");
        click(bind, R.id.bt_bind);
        waitFor(() -> "验证码错误".equals(toast()));

        waitFor(() -> StubServer.calls("/app/authCode.html").size() == captchas + 2); // a new captcha
        type(bind, R.id.et_bind_yzm, AccountRoutes.captcha(StubServer.sessions.get(before).token));
        click(bind, R.id.bt_bind);
        waitFor(bind::isFinishing);

        assertEquals("绑定成功", toast());
        assertEquals("QQ-user-0001", StubServer.accounts.get("13800138000").extra.get("qq"));
        assertEquals("13800138000", sessionUser());
        assertEquals("QQ用户", prefs("jsessionid").getString("username", null));
    }

    /** Login → 注册 → mobile → SMS code, password, profile, industries, agreement → registered. */
    private static RegisterStepActivity registerStep(String mobile) {
        LoginActivity login = loginScreenFromMyTab();
        click(login, R.id.action);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.yc_register_moblie, mobile);
        click(reg, R.id.bt_register_next);
        waitFor(reg::isFinishing);
        return next(reg, RegisterStepActivity.class);
    }

    @Test
    public void j3_registerWithSmsCodeAndProfile() {
        RegisterStepActivity step = registerStep("13600136000");
        type(step, R.id.yc_register_code, AccountRoutes.smsCodes.get("13600136000"));
        type(step, R.id.yc_register_passWord, "pass123");
        type(step, R.id.yc_register_pass, "pass123");
        type(step, R.id.yc_register_realName, "赵六");
        type(step, R.id.yc_register_companyName, "某某资本");
        type(step, R.id.yc_register_job, "投资经理");
        click(step, R.id.yc_toRegister_22);
        assertEquals(View.VISIBLE, step.findViewById(R.id.ll_register_step_industry).getVisibility());
        GridView grid = (GridView) step.findViewById(R.id.gv_industry);
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        click(step, R.id.yc_register_isRegisterTrue);

        click(step, R.id.yc_tongyi_2); // the agreement
        RegisterStepXyActivity xy = next(step, RegisterStepXyActivity.class);
        assertEquals("注册协议", text(xy, R.id.title));
        assertEquals("股金宝服务协议", text(xy, R.id.tv_xy_title));
        assertTrue(text(xy, R.id.tv_xy_content).startsWith("用户注册协议"));

        click(step, R.id.yc_register_ensure);
        waitFor(step::isFinishing);

        StubServer.Req r = StubServer.last("/userCenter/register.html");
        assertEquals(StubServer.md5("pass123"), r.param("password"));
        assertEquals("信息技术,金融", r.param("industry"));
        assertEquals("注册成功!", toast());
        assertEquals("MainTabActivity4", shadowOf(step).getNextStartedActivity().getStringExtra("MainTabActivity"));
        assertEquals("13600136000", sessionUser());
    }

    @Test
    public void j3_wrongSmsCodeOrTakenMobileIsRefused() {
        RegisterStepActivity step = registerStep("13600136000");
        String code = AccountRoutes.smsCodes.get("13600136000");
        type(step, R.id.yc_register_code, code.equals("000000") ? "111111" : "000000");
        type(step, R.id.yc_register_passWord, "pass123");
        type(step, R.id.yc_register_pass, "pass123");
        type(step, R.id.yc_register_realName, "赵六");
        type(step, R.id.yc_register_companyName, "某某资本");
        type(step, R.id.yc_register_job, "投资经理");
        click(step, R.id.yc_toRegister_7);
        click(step, R.id.yc_register_isRegisterTrue);
        click(step, R.id.yc_register_ensure);
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(!StubServer.accounts.containsKey("13600136000"));

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.yc_register_moblie, "13800138000");
        click(reg, R.id.bt_register_next);
        waitFor(() -> "该手机号已经被注册".equals(toast()));
    }

    /** Login screen with the mobile typed, then 忘记密码 and one of the dialog's two ways. */
    private static LoginActivity forgot(String mobile, int way) {
        LoginActivity login = loginScreenFromMyTab();
        type(login, R.id.yc_logingmobile, mobile);
        click(login, R.id.yc_userForgetMobile);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(way).performClick();
        return login;
    }

    private static void setNewPassword(Activity from) {
        UpdatePasswordActivity up = next(from, UpdatePasswordActivity.class);
        type(up, R.id.yc_updatePassword1, "newpw789");
        type(up, R.id.yc_updatePassword2, "newpw789");
        click(up, R.id.bt_register_next);
        waitFor(up::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j5_resetPasswordBySms() {
        LoginActivity login = forgot("13800138000", R.id.alert_shouji);
        UserForgetMobileActivity fm = next(login, UserForgetMobileActivity.class);
        assertEquals("13800138000", text(fm, R.id.yc_register_moblie));
        click(fm, R.id.yc_userForetGainMa);
        waitFor(() -> AccountRoutes.smsCodes.containsKey("13800138000"));

        String code = AccountRoutes.smsCodes.get("13800138000");
        type(fm, R.id.yc_logingma, code.equals("000000") ? "111111" : "000000");
        click(fm, R.id.bt_register_next);
        waitFor(() -> "验证码错误".equals(toast()));

        type(fm, R.id.yc_logingma, code);
        click(fm, R.id.bt_register_next);
        waitFor(fm::isFinishing);
        setNewPassword(fm);
        assertEquals(StubServer.md5("newpw789"), StubServer.accounts.get("13800138000").extra.get("pwMd5"));
    }

    @Test
    public void j6_resetPasswordWithSecurityQuestions() {
        LoginActivity login = forgot("13900139000", R.id.alert_mibao);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        UpdatePasswordGuardActivity guard = next(login, UpdatePasswordGuardActivity.class);
        waitFor(() -> text(guard, R.id.yc_TXupdateGuardPassword3).length() > 0);
        assertEquals("您父亲的姓名是？", text(guard, R.id.yc_TXupdateGuardPassword1));
        assertEquals("您的第一个宠物叫什么？", text(guard, R.id.yc_TXupdateGuardPassword3));

        type(guard, R.id.yc_ETupdateGuardPassword1, "李明");
        type(guard, R.id.yc_ETupdateGuardPassword2, "红色");
        type(guard, R.id.yc_ETupdateGuardPassword3, "旺财");
        click(guard, R.id.bt_register_next);
        waitFor(() -> "验证有误，请确认信息再点击验证!".equals(toast()));

        type(guard, R.id.yc_ETupdateGuardPassword2, "蓝色");
        click(guard, R.id.bt_register_next);
        waitFor(guard::isFinishing);
        assertEquals("1,4,6", StubServer.last("/userCenter/yzMiBao.html").param("pro"));
        setNewPassword(guard);
    }

    @Test
    public void j6_noSecurityQuestionsSet() {
        forgot("13700137000", R.id.alert_mibao);
        waitFor(() -> "您还没有设置密保问题!".equals(toast()));
    }

    @Test
    public void j7_settingsClearCacheAboutUpdateAndLogOut() {
        loginAs("13800138000");
        MainTabActivity m = myTab();
        click(m, R.id.rl_fragment_my_xtsz);
        InstalledActivity set = next(m, InstalledActivity.class);
        assertEquals("0.0M", text(set, R.id.yc_lj_ql));
        click(set, R.id.yc_lajqin_onclic);
        assertEquals("缓存清除成功", toast());

        click(set, R.id.yc_guanyuwomen);
        assertEquals("关于我们", text(next(set, AboutUsActivity.class), R.id.title));
        click(set, R.id.yc_lianxiwomen);
        assertEquals("联系我们", text(next(set, ContactUsActivity.class), R.id.title));

        click(set, R.id.rl_user_setting_update); // home.json's version equals the app's: no prompt
        waitFor(() -> "已是最新版本".equals(toast()));

        click(set, R.id.yc_zhuxiao);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_sure).performClick();
        waitFor(set::isFinishing);
        assertNull(prefs("jsessionid").getString("jsessionid", null));
        assertNull(prefs("jsessionid").getString("username", null));
        assertEquals("MainTabActivity4", shadowOf(set).getNextStartedActivity().getStringExtra("MainTabActivity"));
        assertEquals(1, StubServer.calls("/app/appLoginOut.html").size());
        assertTrue(StubServer.sessions.values().stream().noneMatch(s -> s.mobile != null));

        // a version name with two dots is no decimal: the update check must not crash the screen
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.1";
        boolean[] answered = {false};
        App.getmRequestQueue().addRequestFinishedListener(q -> answered[0] |= q.getUrl().contains("moblieVersion"));
        click(Robolectric.buildActivity(InstalledActivity.class).setup().get(), R.id.rl_user_setting_update);
        waitFor(() -> answered[0]);
        answered[0] = false;
        myTab();                                                   // the home screen checks on its own
        waitFor(() -> answered[0]);
    }

    @Test
    public void h2_homeLogsInAgainWithTheRememberedPassword() {
        Robolectric.buildActivity(MainTabActivity.class).setup();          // nothing remembered: no log-in
        settle();
        assertNull(StubServer.last("/userCenter/newbomLogin.html"));
        prefs("rememberPassword").edit().putString("yc_logingmobile", "13800138000")
                .putString("yc_logingpassword", "abc123").commit();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> StubServer.last("/userCenter/newbomLogin.html") != null);
        settle();

        assertEquals("13800138000", sessionUser());
        assertEquals("13800138000", prefs("jsessionid").getString("mobile", null));
    }

    @Test
    public void h2_wrongRememberedPasswordClearsTheSession() {
        prefs("rememberPassword").edit().putString("yc_logingmobile", "13800138000")
                .putString("yc_logingpassword", "old-pw").commit();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> StubServer.last("/userCenter/newbomLogin.html") != null);
        settle();

        assertNull(sessionUser());
        assertNull(prefs("jsessionid").getString("jsessionid", null));
    }
}
