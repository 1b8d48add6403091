package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.updateuserinfo.UpdatePassActivity;
import com.example.gujb_mobile.updateuserinfo.UserSafeActivity;
import com.example.gujb_mobile.userInfo.InvestorActivity;
import com.example.gujb_mobile.userInfo.MyCollectionActivity;
import com.example.gujb_mobile.userInfo.MyDetailInfomationActivity;
import com.example.gujb_mobile.userInfo.MyEditDetailInfomationActivity;
import com.example.gujb_mobile.userInfo.MyMessageActivity;
import com.example.gujb_mobile.userInfo.MyMessageDetailActivity;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.gujb_mobile.userInfo.RiskAssessmentActivity;
import com.example.gujb_mobile.userInfo.SetPrivacyActivity;
import com.example.gujb_mobile.userInfo.UpdateSignActivity;
import com.example.gujb_mobile.userInfo.WormActivity;
import com.example.gujb_mobile.userInfo.YaoqhyActivity;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/** Forecast and My tabs, J27-J34: forecasts, profile, risk test, handbook, favourites, messages, contacts, 账户管理. */
public class MyJobsTest extends AppTestBase {

    private static MainTabActivity tab(int index) {
        MainTabActivity m = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabActivity.mTabHost.setCurrentTab(index);
        settle();
        return m;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    private static Intent started(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static WebView forecastWeb(MainTabActivity m) {
        View page = m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager()
                .findFragmentById(R.id.fragment_forecast_content).getView();
        return ((WebViewWithProgress) page.findViewById(R.id.fragment_f10_webView)).getWebView();
    }

    @Test
    public void j27_forecastTabShowsStockAndMarketForecastsAndOpensALink() {
        String id = loginAs("13800138000");
        MainTabActivity m = tab(3);
        assertNull(shadowOf(m).getNextStartedActivity());
        assertTrue(shadowOf(forecastWeb(m)).getLastLoadedUrl().endsWith("ranking/mobileSerch.html?mobileType=ad&jsessionid=" + id));
        click(m, R.id.bt_fragment_forecast_sc);
        assertTrue(shadowOf(forecastWeb(m)).getLastLoadedUrl().endsWith("ranking/ranking.html?mobileType=ad"));
        click(m, R.id.bt_fragment_forecast_yc);
        WebView web = forecastWeb(m);
        String link = "https://www.forecast-app.example/estimate/basicData.html?code=430001";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        settle();
        Intent i = started(m, PlateWebviewActivity.class);
        assertEquals(link + "&jsessionid=" + id, i.getStringExtra("url"));
        assertEquals("个股预测", i.getStringExtra("title"));
    }

    @Test
    public void j27_notLoggedInTheForecastTabOpensLogin() {
        MainTabActivity m = tab(3);
        Intent i = started(m, LoginActivity.class);
        assertEquals("ForecastFragment", i.getStringExtra("ForecastFragment"));
    }

    @Test
    public void j28_myTabShowsProfileAndRiskLevel() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        assertEquals("张三", text(m, R.id.tv_fragment_my_name));
        assertEquals("新三板研究员", text(m, R.id.tv_fragment_my_qm));
        assertEquals("未测评", text(m, R.id.tv_fragment_my_fxlx));
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_fragment_my_islogin).getVisibility());
        assertTrue(StubServer.last("/investment/verifyPayPass.html") != null);
    }

    @Test
    public void j28_notLoggedInRowsOpenLogin() {
        MainTabActivity m = tab(4);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_fragment_my_login).getVisibility());
        click(m, R.id.rl_fragment_my_wdsc);
        started(m, LoginActivity.class);
        assertNull(StubServer.last("/userCenter/broadCastCollection.html"));
    }

    private static RiskAssessmentActivity questionnaire() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_fxcpwj);
        RiskAssessmentActivity r = next(m, RiskAssessmentActivity.class);
        waitFor(() -> list(r, R.id.yc_fxcp_listview).getAdapter() != null);
        return r;
    }

    @Test
    public void j29_riskQuestionnaireGivesTheRiskLevel() {
        RiskAssessmentActivity r = questionnaire();
        ListView lv = list(r, R.id.yc_fxcp_listview);
        assertEquals(3, lv.getAdapter().getCount());
        int[] options = {R.id.yc_timu_b, R.id.yc_timu_b, R.id.yc_timu_c};
        for (int q = 0; q < 3; q++) {
            View row = lv.getAdapter().getView(q, null, lv);
            if (q == 0) {
                assertEquals(" 1、您的年龄处于哪个区间？", text(row, R.id.yc_timu));
                assertEquals(View.GONE, row.findViewById(R.id.yc_timu_d).getVisibility());
            }
            row.findViewById(options[q]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the row of the 3-option question, reused for a 4-option one, offers D again
        View reused = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, reused, lv).findViewById(R.id.yc_timu_d).getVisibility());
        click(r, R.id.action);
        waitFor(() -> "您的风险类型为:稳健型".equals(toast()));
        StubServer.Req req = StubServer.last("/questionnaire/questionnaireAction.html");
        assertEquals("1,2,3", req.param("questionNo"));
        assertEquals("3", req.param("answer3"));
        Intent i = started(r, MainTabActivity.class);
        assertEquals("MainTabActivity4", i.getStringExtra("MainTabActivity"));
        assertTrue(r.isFinishing());
        assertEquals("稳健型", text(tab(4), R.id.tv_fragment_my_fxlx));
    }

    @Test
    public void j29_unansweredQuestionnaireIsNotSent() {
        RiskAssessmentActivity r = questionnaire();
        ListView lv = list(r, R.id.yc_fxcp_listview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.yc_timu_a).performClick();
        click(r, R.id.action);
        assertEquals(r.getString(R.string.tishi_isnocompelet), toast());
        assertNull(StubServer.last("/questionnaire/questionnaireAction.html"));
    }

    @Test
    public void j30_investorHandbookOpensAPdf() {
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_tzrbd);
        InvestorActivity inv = next(m, InvestorActivity.class);
        ListView lv = list(inv, R.id.lv_my_investor);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("全国股转系统交易规则", text(lv.getAdapter().getView(1, null, lv), R.id.tv_quoted_company_detail_item_title));
        lv.performItemClick(null, 0, 0);
        Intent i = started(inv, PlateWebviewActivity.class);
        assertEquals("https://www.stockapp.example/dongcaiAPI/showPDF.html?pdfURL=https://www.stockapp.example/"
                + "upload/pdf/investor_rules.pdf&title=新三板投资者适当性管理细则", i.getStringExtra("url"));
    }

    @Test
    public void j31_myForecastsRowOpensTheForecastPage() {
        String id = loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_ylyc);
        Intent i = started(m, PlateWebviewActivity.class);
        assertTrue(i.getStringExtra("url").endsWith("active/forecast.html?mobileType=ad&jsessionid=" + id));
        assertEquals("盈利预测", i.getStringExtra("title"));
    }

    @Test
    public void j32_favouritesListReportsAndRoadShows() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_wdsc);
        MyCollectionActivity c = next(m, MyCollectionActivity.class);
        ListView reports = list(c, R.id.lv_my_collection_yanb_list);
        waitFor(() -> adapter(reports).getCount() == 2);
        assertEquals("1", StubServer.last("/userCenter/broadCastCollection.html").param("pageIndex"));
        assertEquals("新三板做市指数周报", text(adapter(reports).getView(0, null, reports), R.id.tv_zuixyb_list_item_title));
        reports.performItemClick(null, 1, 1);
        Intent i = started(c, ReportDetailActivity.class);
        assertEquals("501", i.getStringExtra("zuixybId"));
        assertTrue(i.getStringExtra("url").endsWith("broadCastDetail.html?mobileType=ad&id=31"));

        click(c, R.id.bt_my_collection_luy);
        ListView shows = list(c, R.id.lv_lyyan_listView);
        waitFor(() -> adapter(shows) != null && adapter(shows).getCount() == 2);
        View row = adapter(shows).getView(0, null, shows);
        assertEquals("星辰科技(430001)", text(row, R.id.tv_roadshow_name));
        row.findViewById(R.id.ll_roadshow).performClick();
        assertEquals("https://www.roadshow.example/show/901.html", started(c, WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void j32_pullingUpShowsTheLastPageOfFavouriteArticles() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_wdsc);
        MyCollectionActivity c = next(m, MyCollectionActivity.class);
        click(c, R.id.bt_my_collection_zixun);
        PullToRefreshListView ptr = c.findViewById(R.id.lv_my_collection_yanb_list);
        waitFor(() -> adapter(ptr.getRefreshableView()).getCount() == 10);
        // 上拉加载: page 2 of 2 holds the 11th article
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> "2".equals(StubServer.last("/userCenter/informationCollection.html").param("pageIndex")));
        waitFor(() -> adapter(ptr.getRefreshableView()).getCount() == 11);
    }

    @Test
    public void j33_messagesListAndDetail() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_xxtz);
        MyMessageActivity msg = next(m, MyMessageActivity.class);
        ListView lv = list(msg, R.id.lv_my_xxtz_list);
        waitFor(() -> adapter(lv).getCount() == 2);
        View row = adapter(lv).getView(0, null, lv);
        assertEquals("您的风险测评即将到期", text(row, R.id.tv_my_xxtz_list_item_title));
        assertEquals(0xFFFF0000, ((TextView) row.findViewById(R.id.tv_my_xxtz_list_item_title)).getCurrentTextColor());
        row.findViewById(R.id.ll_my_xxtz_list_item).performClick();
        MyMessageDetailActivity d = next(msg, MyMessageDetailActivity.class);
        waitFor(() -> text(d, R.id.yc_xxtz_title).equals("您的风险测评即将到期"));
        assertEquals("请在30日内重新完成风险测评问卷。", text(d, R.id.yc_xxtz_messages));
        assertEquals("2024-05-06 10:00:00", text(d, R.id.yc_xxtz_time));
        // a body in markup shows its text without the tags
        adapter(lv).getView(1, null, lv).findViewById(R.id.ll_my_xxtz_list_item).performClick();
        MyMessageDetailActivity marked = next(msg, MyMessageDetailActivity.class);
        waitFor(() -> text(marked, R.id.yc_xxtz_title).equals("您收藏的路演即将开始"));
        assertEquals("星辰科技年度业绩说明会将于明日10点开始。", text(marked, R.id.yc_xxtz_messages));

        click(msg, R.id.yc_viewpage_1);
        ListView sys = list(msg, R.id.lv_my_xxtz_list);
        waitFor(() -> StubServer.last("/sysmessages/messagesList.html") != null && adapter(sys).getCount() == 2);
        assertEquals("2024-05-06 08:00", text(adapter(sys).getView(0, null, sys), R.id.tv_my_xxtz_list_item_time));
    }

    @Test
    public void j33_aMessageOpenedOnAnExpiredSessionLoadsOnceLoggedIn() {
        loginAs("13800138000");
        StubServer.sessions.clear();
        ActivityController<MyMessageDetailActivity> d = Robolectric.buildActivity(MyMessageDetailActivity.class,
                new Intent(app(), MyMessageDetailActivity.class).putExtra("messagesId", "p1")).setup();
        waitFor(() -> shadowOf(d.get()).peekNextStartedActivity() != null);
        started(d.get(), LoginActivity.class);
        loginAs("13800138000");
        d.pause().resume();
        waitFor(() -> text(d.get(), R.id.yc_xxtz_title).equals("您的风险测评即将到期"));
        // no loading dialog is left over the message
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void j33_aMessageSentToTheOpenDetailLeavesNoLoadingDialog() {
        loginAs("13800138000");
        ActivityController<MyMessageDetailActivity> d = Robolectric.buildActivity(MyMessageDetailActivity.class,
                new Intent(app(), MyMessageDetailActivity.class).putExtra("messagesId", "p1")).setup();
        waitFor(() -> text(d.get(), R.id.yc_xxtz_title).equals("您的风险测评即将到期"));
        d.pause().newIntent(new Intent(app(), MyMessageDetailActivity.class).putExtra("messagesId", "p2")).resume();
        waitFor(() -> text(d.get(), R.id.yc_xxtz_title).equals("您收藏的路演即将开始"));
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The phone's address book: 张三 is a member (an account of the stand-in), the others are not. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"王五", "139-0000-0002", "wang wu"});
            c.addRow(new Object[] {"张三", "13800138000", "zhang san"});
            c.addRow(new Object[] {"阿明", "139 0000 0003", "a ming"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void j34_inviteFriendsByWechatAndFromContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        loginAs("13700000000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_yqhy);
        YaoqhyActivity y = next(m, YaoqhyActivity.class);
        click(y, R.id.ll_yqhy_weixin);
        assertEquals(Wechat.NAME, Platform.lastSharePlatform);
        assertEquals("https://www.sanban.example/iphone/index.html", Platform.lastShare.getUrl());
        assertEquals("成功", toast());

        click(y, R.id.ll_yqhy_tongxunlu);
        WormActivity w = next(y, WormActivity.class);
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        assertEquals(contacts[0], shadowOf(w).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        w.onRequestPermissionsResult(1, contacts, new int[] {PackageManager.PERMISSION_GRANTED});
        ListView lv = list(w, R.id.lv_my_wdrm);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        PhoneModel first = (PhoneModel) lv.getAdapter().getItem(0);
        assertEquals("张三", first.getName());
        assertEquals("已加入的人脉（1人）", text(lv.getAdapter().getView(0, null, lv), R.id.catalog));
        View other = lv.getAdapter().getView(1, null, lv);
        assertEquals("阿明", text(other, R.id.title));
        assertEquals("A", text(other, R.id.catalog));
        assertEquals("13900000003", text(other, R.id.phone));
        assertEquals("王五", ((PhoneModel) lv.getAdapter().getItem(2)).getName());
    }

    @Test
    public void j34_myContactsRowAsksForThePermission() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        loginAs("13700000000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_wdrm);
        WormActivity w = next(m, WormActivity.class);
        waitFor(() -> list(w, R.id.lv_my_wdrm).getAdapter().getCount() == 3);
    }

    @Test
    public void j34_myContactsRowOpensOnceThePermissionIsGranted() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        loginAs("13700000000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_wdrm);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(m).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, req.requestedPermissions[0]);
        shadowOf(m).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        m.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        next(m, WormActivity.class);
    }

    private static MyDetailInfomationActivity details(MainTabActivity m) {
        click(m, R.id.rl_fragment_my_zhgl);
        MyUpdateinfoActivity u = next(m, MyUpdateinfoActivity.class);
        click(u, R.id.rl_my_updateinfo_detail);
        MyDetailInfomationActivity d = next(u, MyDetailInfomationActivity.class);
        waitFor(() -> text(d, R.id.tv_my_detail_information_gs).equals("星辰投资"));
        return d;
    }

    @Test
    public void j34_accountManagementEditsProfileSignatureAndPrivacy() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        MyDetailInfomationActivity d = details(m);
        assertEquals("新三板研究员", text(d, R.id.tv_my_detail_information_qm));

        click(d, R.id.action);
        MyEditDetailInfomationActivity e = next(d, MyEditDetailInfomationActivity.class);
        click(e, R.id.rl_my_edit_detail_information_qm);
        Intent signIntent = shadowOf(e).peekNextStartedActivityForResult().intent;
        UpdateSignActivity s = next(e, UpdateSignActivity.class);
        assertEquals("新三板研究员", text(s, R.id.et_my_update_sign_text));
        ((EditText) s.findViewById(R.id.et_my_update_sign_text)).setText("价值投资");
        assertEquals("26", text(s, R.id.tv_my_update_sign_length));
        click(s, R.id.action);
        shadowOf(e).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        ((EditText) e.findViewById(R.id.et_my_edit_detail_information_gs)).setText("远航资本");
        click(e, R.id.action);
        waitFor(e::isFinishing);

        MyDetailInfomationActivity again = detailsAgain();
        assertEquals("价值投资", text(again, R.id.tv_my_detail_information_qm));
        click(again, R.id.rl_my_detail_information_set);
        SetPrivacyActivity p = next(again, SetPrivacyActivity.class);
        click(p, R.id.tb_my_set_privacy_tel);
        click(p, R.id.action);
        waitFor(p::isFinishing);
        String json = new String(Base64.getDecoder().decode(
                StubServer.last("/userinfo/editUserInfoMobile.html").param("strJson")), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"USER_MOBILE_OFF\":\"1\"") && json.contains("\"AGE_OFF\":\"1\""));
    }

    private static MyDetailInfomationActivity detailsAgain() {
        MyDetailInfomationActivity d = Robolectric.buildActivity(MyDetailInfomationActivity.class).setup().get();
        waitFor(() -> text(d, R.id.tv_my_detail_information_gs).equals("远航资本"));
        return d;
    }

    @Test
    public void j34_wrongOldPasswordIsRefused() {
        loginAs("13800138000");
        MainTabActivity m = tab(4);
        click(m, R.id.rl_fragment_my_zhgl);
        MyUpdateinfoActivity u = next(m, MyUpdateinfoActivity.class);
        click(u, R.id.rl_my_updateinfo_safe);
        UserSafeActivity safe = next(u, UserSafeActivity.class);
        click(safe, R.id.ll_user_safe_updatePass);
        UpdatePassActivity p = next(safe, UpdatePassActivity.class);
        settle();
        ((EditText) p.findViewById(R.id.et_update_pass_old)).setText("wrong1");
        ((EditText) p.findViewById(R.id.et_update_pass_new)).setText("abc456");
        ((EditText) p.findViewById(R.id.et_update_pass_new2)).setText("abc456");
        shadowOf(Looper.getMainLooper()).idle();
        click(p, R.id.action);
        waitFor(() -> "原密码错误".equals(toast()));
        assertEquals(StubServer.md5("wrong1"), StubServer.last("/mobile/genPassword.html").param("loginPass"));
    }
}
