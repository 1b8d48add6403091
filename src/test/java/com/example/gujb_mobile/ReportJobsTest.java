package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.index.ReportSearchActivity;
import com.example.gujb_mobile.index.report.CustomActivity;
import com.example.gujb_mobile.index.report.DuPontActivity;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.gujb_mobile.index.report.IntelligentReportActivity;
import com.example.gujb_mobile.index.report.MarkReportCodeActivity;
import com.example.gujb_mobile.index.report.MarkReportContentActivity;
import com.example.gujb_mobile.index.report.MyTemplateActivity;
import com.example.gujb_mobile.index.report.ReportIndexActivity;
import com.example.gujb_mobile.index.report.ReportToolActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.push.App;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Research reports (H24-H27) and the report tool, from the home menu's 智能研报. */
public class ReportJobsTest extends AppTestBase {

    /** Spinners tell their listener only of a real change, as on a device (the valuation screen relies on it). */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void h24_hubListsReportsAndOpensTheDetail() {
        ReportIndexActivity hub = openHub();
        // 股金宝研报: the reports made with the tool, newest first
        ListView gjb = list(hub);
        waitFor(() -> count(gjb) == 3);
        assertEquals("伊诺环保", text(row(gjb, 1), R.id.tv_zuixyb_list_item_title));
        // 公司研究报告 (type 3)
        ((ViewPager) hub.findViewById(R.id.pager_report_index)).setCurrentItem(3);
        ListView company = list(hub);
        waitFor(() -> count(company) == 3);
        assertEquals("中信证券", text(row(company, 1), R.id.tv_zuixyb_list_item_content));
        company.performItemClick(null, 1, 0);
        ReportDetailActivity detail = next(hub, ReportDetailActivity.class);
        ShadowWebView web = shadowOf(((WebViewWithProgress) detail.findViewById(R.id.detail_webview)).getWebView());
        assertTrue(web.getLastLoadedUrl().endsWith("/broadCast/broadCastDetail.html?mobileType=ad&id=7001"));
    }

    @Test
    public void h24_searchTheReportsOfAStock() {
        ReportIndexActivity hub = openHub();
        hub.findViewById(R.id.ib_caiwb_suos).performClick();
        MarketSearchActivity search = next(hub, MarketSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_market_sou_content)).setText("871045");
        search.findViewById(R.id.ib_market_sou_ss).performClick();
        ListView found = search.findViewById(R.id.market_sou_listView);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        ReportSearchActivity reports = next(search, ReportSearchActivity.class);
        ListView l = ((PullToRefreshListView) reports.findViewById(R.id.lv_zuixyb_list)).getRefreshableView();
        waitFor(() -> count(l) == 2);
        assertEquals("871045", StubServer.last("/broadCast/broadCastList.html").param("code"));
        assertEquals("伊诺环保：首次覆盖，给予买入评级", text(row(l, 2), R.id.tv_zuixyb_list_item_title));
    }

    @Test
    public void h24_toolReportShowsTheFiguresAndAddsToOptional() {
        loginAs("13800138000");
        ReportIndexActivity hub = openHub();
        ListView gjb = list(hub);
        waitFor(() -> count(gjb) > 0);
        gjb.performItemClick(null, 1, 0);
        GujbReportActivity report = next(hub, GujbReportActivity.class);
        waitFor(() -> "82".equals(text(report, R.id.tv_report_gujb_pf)));
        assertEquals("12850.32万", text(report, R.id.tv_report_gujb_zsr));
        assertEquals("加入自选", text(report, R.id.tv_report_gujb_add));
        report.findViewById(R.id.tv_report_gujb_add).performClick();
        waitFor(() -> "删除自选".equals(text(report, R.id.tv_report_gujb_add)));
        assertEquals("871045", StubServer.last("/sy/addOptional.html").param("code"));
        report.findViewById(R.id.tv_report_gujb_add).performClick();         // now it asks, then deletes
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消关注871045?", ((TextView) ask.findViewById(R.id.alert_confirm)).getText().toString());
        ask.findViewById(R.id.alert_sure).performClick();
        waitFor(() -> "加入自选".equals(text(report, R.id.tv_report_gujb_add)));
        assertEquals("871045", StubServer.last("/sy/deleteOptional.html").param("code"));
    }

    @Test
    public void ybgj_reportToolShowsTheStockAndAsksForAValuationFirst() {
        loginAs("13800138000");
        ReportToolActivity tool = viaSearch(openHub(), R.id.ll_report_index_yb, ReportToolActivity.class);
        waitFor(() -> "伊诺环保(871045)".equals(text(tool, R.id.tv_report_tool_name)));
        assertEquals("8000万股", text(tool, R.id.tv_report_tool_zgb));
        tool.findViewById(R.id.iv_report_tool_db).performClick();
        DuPontActivity dupont = next(tool, DuPontActivity.class);
        assertEquals("13.65%", text(dupont, R.id.tv_du_pont_jzc));
        tool.findViewById(R.id.bt_report_tool_yb).performClick();
        waitFor(() -> StubServer.last("/IntelligenceResearchReportData/chuangJianMoBang.html") != null
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先进行企业估值", dialogText());
    }

    @Test
    public void ybgj_reportToolOfAStockWithoutDuPontFiguresSendsNoReport() {
        loginAs("13800138000");
        ReportIndexActivity hub = openHub();
        hub.findViewById(R.id.ll_report_index_yb).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        MarketSearchActivity search = next(hub, MarketSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_market_sou_content)).setText("zk");
        ListView result = search.findViewById(R.id.market_sou_listView);
        waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1);
        result.performItemClick(null, 0, 0);
        ReportToolActivity tool = next(search, ReportToolActivity.class);      // 中科软: no dbfxsap, so no charts
        waitFor(() -> StubServer.last("/IntelligenceResearchReportData/queryDate.html") != null);
        settle();
        tool.findViewById(R.id.bt_report_tool_yb).performClick();
        settle();
        assertEquals(null, StubServer.last("/IntelligenceResearchReportData/chuangJianMoBang.html"));
    }

    @Test
    public void h25_financialWarningFlagsAnIndicatorOutsideCustomThresholds() {
        loginAs("13800138000");
        FinanceActivity finance = viaSearch(openHub(), R.id.ll_report_index_yj, FinanceActivity.class);
        waitFor(() -> "伊诺环保科技股份有限公司".equals(text(finance, R.id.tv_report_finance_company)));
        LineChart chart1 = finance.findViewById(R.id.chart1);
        assertEquals(124f, chart1.getData().getDataSetByIndex(0).getEntryForIndex(3).getVal(), 0.01);
        // 124 is inside the default 85..150
        assertEquals(View.GONE, finance.findViewById(R.id.tv_finance_zy_1).getVisibility());
        finance.findViewById(R.id.tv_finance_custom).performClick();
        Intent asked = shadowOf(finance).getNextStartedActivityForResult().intent;
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, asked).setup().get();
        fillThresholds(custom, "130", "150");
        custom.findViewById(R.id.bt_finance_custom_sure).performClick();
        assertTrue(custom.isFinishing());
        shadowOf(finance).receiveResult(asked, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        assertEquals("130", text(finance, R.id.tv_finance_jy_1));
        assertEquals(View.VISIBLE, finance.findViewById(R.id.tv_finance_zy_1).getVisibility());
        assertEquals("1 项成长能力指标超出阈值范围，需重点关注！", text(finance, R.id.tv_finance_sm_1));
    }

    @Test
    public void h25_customThresholdsMustAllBeFilled() {
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
        fillThresholds(custom, "130", "");
        custom.findViewById(R.id.bt_finance_custom_sure).performClick();
        assertEquals("请填写完整!", toast());
        assertTrue(!custom.isFinishing());
    }

    @Test
    public void h26_companyValuationRecomputesWithTheUsersParameters() {
        loginAs("13800138000");
        IntelligentReportActivity valuation = viaSearch(openHub(), R.id.ll_report_index_gz, IntelligentReportActivity.class);
        waitFor(() -> "伊诺环保科技股份有限公司".equals(text(valuation, R.id.tv_intelligent_report_company)));
        String before = text(valuation, R.id.tv_intelligent_report_content);
        String tax = text(valuation, R.id.tv_yxsl);
        ((EditText) valuation.findViewById(R.id.et_wfxll)).setText("5%"); // read as 0, no crash
        ((EditText) valuation.findViewById(R.id.et_wfxll)).setText("4.5");
        ((EditText) valuation.findViewById(R.id.et_yxsl)).setText("20");  // the forecast's tax rate, not the cost of capital's
        valuation.findViewById(R.id.bt_intelligent_report).performClick();
        waitFor(() -> !before.equals(text(valuation, R.id.tv_intelligent_report_content)));
        assertEquals("true", StubServer.last("/valuation/getThreeStage.html").param("result"));
        assertEquals("4.5", StubServer.last("/valuation/getThreeStage.html").param("wRate"));
        assertEquals(tax, StubServer.last("/valuation/getThreeStage.html").param("youXiaoShuiLvZB"));
        assertEquals("20", StubServer.last("/valuation/getThreeStage.html").param("youXiaoShuiLvYX"));
        assertTrue(text(valuation, R.id.tv_intelligent_report_content).startsWith("按加权平均资金成本"));
    }

    @Test
    public void h27_makeAndManageMyReports() throws InterruptedException {
        loginAs("13800138000");
        ReportIndexActivity hub = openHub();
        hub.findViewById(R.id.ll_report_index_wd).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        ActivityController<MyTemplateActivity> c = Robolectric.buildActivity(MyTemplateActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        MyTemplateActivity mine = c.get();
        ListView l = mine.findViewById(R.id.lv_my_template);
        waitFor(() -> l.getAdapter().getCount() == 2);
        // delete 伊诺环保 (the older one)
        mine.findViewById(R.id.action).performClick();
        l.getAdapter().getView(1, null, l).findViewById(R.id.iv_item_report_my_template_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_sure).performClick();
        waitFor(() -> l.getAdapter().getCount() == 1);
        assertEquals("871045", StubServer.last("/enterpriseScore/deleteReport.html").param("securitycode"));
        // make one for 中科软
        mine.findViewById(R.id.tv_my_template_add).performClick();
        MarkReportCodeActivity code = next(mine, MarkReportCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_report_mark_code)).setText("430002");
        waitFor(() -> "中科软".equals(text(code, R.id.tv_report_mark_name)));
        code.findViewById(R.id.tv_report_mark).performClick();
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        MarkReportContentActivity content = next(code, MarkReportContentActivity.class);
        waitFor(() -> content.findViewById(R.id.tv_report_mark_qgz).getVisibility() == View.VISIBLE);
        ((EditText) content.findViewById(R.id.tv_report_mark_jj)).setText("中科软为保险业提供IT服务。");
        content.findViewById(R.id.tv_report_mark_yb).performClick();
        waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
        next(content, GujbReportActivity.class);
        waitFor(() -> StubServer.last("/enterpriseScore/reportTool.html") != null);
        settle(); // 中科软 has no figures (no dMap): the report shows none and closes its loading dialog
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        c.pause().resume();
        // 天友设计 is deleted from the old list once the reload's answer, which puts 中科软 first, waits on the main looper
        Request<?>[] reload = new Request<?>[1];
        App.getmRequestQueue().cancelAll((Request<?> r) -> {
            if (String.valueOf(r.getUrl()).endsWith("/getReportList.html")) {
                reload[0] = r;
            }
            return false; // only finds the reload, cancels nothing
        });
        for (int i = 0; i < 1000 && !reload[0].hasHadResponseDelivered(); i++) {
            Thread.sleep(10);
        }
        l.getAdapter().getView(0, null, l).findViewById(R.id.iv_item_report_my_template_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_sure).performClick();
        waitFor(() -> StubServer.calls("/enterpriseScore/deleteReport.html").size() == 2);
        settle();
        assertEquals("430183", StubServer.last("/enterpriseScore/deleteReport.html").param("securitycode"));
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("中科软", ((Map<?, ?>) l.getAdapter().getItem(0)).get("NAME"));
    }

    @Test
    public void logInFirstForTheReportShortcuts() {
        ReportIndexActivity hub = openHub();
        hub.findViewById(R.id.ll_report_index_yj).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** MainTabActivity → home menu 智能研报 */
    private ReportIndexActivity openHub() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AdapterView<?> menu = main.findViewById(R.id.rv_index_menu);
        waitFor(() -> menu.getAdapter() != null && position(menu, "智能研报") >= 0);
        int p = position(menu, "智能研报");
        menu.performItemClick(null, p, p);
        return next(main, ReportIndexActivity.class);
    }

    private static int position(AdapterView<?> menu, String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((Map<?, ?>) menu.getAdapter().getItem(i)).get("NAME"))) {
                return i;
            }
        }
        return -1;
    }

    /** a shortcut of the hub → MarketSearchActivity → the first hot stock (伊诺环保 871045) */
    private <T extends Activity> T viaSearch(ReportIndexActivity hub, int shortcut, Class<T> type) {
        hub.findViewById(shortcut).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        MarketSearchActivity search = next(hub, MarketSearchActivity.class);
        ListView hot = search.findViewById(R.id.market_sou_hot_listView);
        hot.performItemClick(null, 0, 0);
        return next(search, type);
    }

    /** the list of the hub's current page */
    private static ListView list(ReportIndexActivity hub) {
        ViewPager pager = hub.findViewById(R.id.pager_report_index);
        waitFor(() -> pagerList(pager) != null);
        return pagerList(pager);
    }

    private static ListView pagerList(ViewPager pager) {
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        View v = f.getView();
        return v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.lv_zuixyb_list)).getRefreshableView();
    }

    /** rows of a pull-to-refresh list, without its header and footer */
    private static int count(ListView l) {
        return l.getAdapter() == null ? 0 : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView l, int position) {
        return l.getAdapter().getView(position, null, l);
    }

    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) d.findViewById(R.id.alert_confirm_ts)).getText().toString();
    }

    /** the first pair gets (low, high), every other pair -1000..1000 */
    private static void fillThresholds(CustomActivity custom, String low, String high) {
        String[] keys = {"jy", "rjx", "rjl", "yyc", "gl", "cw", "mlr", "sql", "jlr", "ys", "ch", "yf", "ysz", "sl",
                "chz", "yszk", "qw", "qys", "qty", "zj", "cq", "tzx"};
        for (int i = 0; i < keys.length; i++) {
            int id1 = custom.getResources().getIdentifier("et_custom_" + keys[i] + "_1", "id", custom.getPackageName());
            int id2 = custom.getResources().getIdentifier("et_custom_" + keys[i] + "_2", "id", custom.getPackageName());
            ((EditText) custom.findViewById(id1)).setText(i == 0 ? low : "-1000");
            ((EditText) custom.findViewById(id2)).setText(i == 0 ? high : "1000");
        }
    }
}
