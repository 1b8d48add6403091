package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.dataCenter.FrorecastActivity;
import com.example.gujb_mobile.dataCenter.PlateActivity;
import com.example.gujb_mobile.dataCenter.ShareholderQueryActivity;
import com.example.gujb_mobile.dataCenter.ThreeBoardEncyclopediaActivity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.QuotedActivity;
import com.example.gujb_mobile.index.QuotedCompanyDetailActivity;
import com.example.gujb_mobile.manager.ManagerActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.stub.HomeRoutes;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.example.view.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Map;

/** Home tab jobs H1, H3-H6, H39 and the menu rules, from MainTabActivity. */
public class HomeJobsTest extends AppTestBase {

    private ActivityController<MainTabActivity> mainController;

    /** MainTabActivity on the home tab, dashboard and menu loaded. */
    /** 拟挂牌进度 of 挂牌库, with its first three rows in. */
    private QuotedActivity applyingProgress() {
        MainTabActivity main = home();
        main.findViewById(R.id.ll_fragment_index_gptj).performClick();
        QuotedActivity q = next(main, QuotedActivity.class);
        q.findViewById(R.id.bt_quoted_quotedku).performClick();
        settle();
        q.findViewById(R.id.bt_fragment_quoted_zaishen).performClick();
        settle();
        ListView left = q.findViewById(R.id.fragment_quoted_listed_companies_leftLv);
        waitFor(() -> left.getAdapter().getCount() == 3);
        return q;
    }

    private MainTabActivity home() {
        mainController = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = mainController.get();
        waitFor(() -> menu(main).getAdapter().getCount() > 0
                && ((ListView) main.findViewById(R.id.guap_listview)).getAdapter().getCount() > 0);
        settle();
        return main;
    }

    private static ScrollGridView menu(MainTabActivity main) {
        return main.findViewById(R.id.rv_index_menu);
    }

    private static String menuName(AdapterView<?> grid, int i) {
        return String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"));
    }

    /** The row view at that position, scrolled into view. */
    private static View row(AdapterView<?> list, int i) {
        list.setSelection(i);
        settle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Scrolls the list to row i and taps it. */
    private static void tapRowInView(AdapterView<?> list, int i) {
        list.performItemClick(row(list, i), i, i);
    }

    /** Taps the home menu entry with that name. */
    private static void tapMenu(MainTabActivity main, String name) {
        ScrollGridView grid = menu(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(menuName(grid, i))) {
                tapRowInView(grid, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Opens 更多 and waits for both the home entries and all entries. */
    private ManagerActivity openManager(MainTabActivity main) {
        tapMenu(main, "更多");
        mainController.pause();
        ManagerActivity m = next(main, ManagerActivity.class);
        waitFor(() -> ((RecyclerView) m.findViewById(R.id.rv_manager)).getAdapter().getItemCount() > 0);
        settle();
        return m;
    }

    /** Taps the entry with that name in the manager's list of all entries. */
    private static void tapAll(ManagerActivity m, String name) {
        RecyclerView rv = m.findViewById(R.id.rv_manager);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 20000);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            TextView t = h.itemView.findViewById(R.id.tv_item_manager_content);
            if (t != null && name.contentEquals(t.getText())) {
                h.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void h1_dashboardRowsOpenStockDetailAndF10() {
        MainTabActivity main = home();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_fragment_index_quotedCount)).getText().toString());
        assertEquals("11210", ((TextView) main.findViewById(R.id.tv_fragment_index_zgp)).getText().toString());
        ListView quoted = main.findViewById(R.id.guap_listview);
        assertEquals("华信永道", ((TextView) row(quoted, 0).findViewById(R.id.tv_index_quoted_name)).getText().toString());

        tapRowInView(quoted, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketDteailActivity.class.getName(), detail.getComponent().getClassName());
        SharedPreferences sp = app().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        assertEquals("SO871002", sp.getString("MarketCode", ""));
        assertEquals("青松股份", sp.getString("MarketName", ""));

        row(quoted, 0).findViewById(R.id.index_quoted_tof10).performClick();
        Intent f10 = shadowOf(main).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), f10.getComponent().getClassName());
        assertTrue(f10.getStringExtra("url").endsWith("mobileStock/mobileIntro.html?code=871001"));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        banner.getChildAt(banner.getCurrentItem()).performClick();               // first banner
        assertEquals("https://www.portal.example/information/getBytype.html?id=7101",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        View chart = main.findViewById(R.id.my_fenshi_view);                    // 做市 minutes, drawn where the decimal is a comma
        waitFor(() -> ReflectionHelpers.getField(chart, "timesList") != null);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            chart.draw(new Canvas(Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(locale);
        }

        main.findViewById(R.id.k_sbcz).performClick();                          // chart switches to 成长
        waitFor(() -> "899001".equals(StubServer.last("/quickreport/getK.html").param("obj")));
    }

    @Test
    public void h1_dashboardWithoutBannersStillFillsTheLists() {
        HomeRoutes.noBanners = true;
        MainTabActivity main = home();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_fragment_index_quotedCount)).getText().toString());
    }

    @Test
    public void h3_customiseMenuThenNewEntryOpensFromHome() {
        loginAs("13800138000");
        MainTabActivity main = home();
        ManagerActivity m = openManager(main);
        GridView mine = m.findViewById(R.id.gv_manager);
        assertEquals(9, mine.getAdapter().getCount());

        m.findViewById(R.id.tv_manager_edit).performClick();     // 编辑
        tapRowInView(mine, 0);                                         // 资讯 out
        tapAll(m, "盈利预测");                                      // 盈利预测 in
        m.findViewById(R.id.tv_manager_edit).performClick();     // 完成
        waitFor(() -> StubServer.last("/AppCaiDang/newUpdateCaiDang.html") != null);
        assertEquals("2,3,4,5,6,7,8,9,16", StubServer.last("/AppCaiDang/newUpdateCaiDang.html").param("ids"));

        m.finish();
        mainController.resume();
        waitFor(() -> "盈利预测".equals(menuName(menu(main), 8)));
        assertEquals("智能信披", menuName(menu(main), 0));
        tapMenu(main, "盈利预测");                                  // H39: logged in, the entry starts
        next(main, FrorecastActivity.class);
    }

    @Test
    public void h3_emptyMenuFallsBackToTheDefaultMenu() {
        MainTabActivity main = home();
        ManagerActivity m = openManager(main);
        GridView mine = m.findViewById(R.id.gv_manager);
        m.findViewById(R.id.tv_manager_edit).performClick();
        while (mine.getAdapter().getCount() > 0) {
            tapRowInView(mine, 0);
            settle();
        }
        m.findViewById(R.id.tv_manager_edit).performClick();
        waitFor(() -> StubServer.last("/AppCaiDang/newUpdateCaiDang.html") != null);
        m.finish();
        mainController.resume();
        waitFor(() -> StubServer.calls("/AppCaiDang/newSelectSyCaiDang.html").size() >= 4);
        settle();
        assertEquals(10, menu(main).getAdapter().getCount());
        assertEquals("资讯", menuName(menu(main), 0));
        assertEquals("更多", menuName(menu(main), 9));
    }

    @Test
    public void h4_searchButtonOpensMarketSearch() {
        MainTabActivity main = home();
        main.findViewById(R.id.bt_fragment_index_search).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("marketSous", i.getStringExtra("indexSous"));
    }

    @Test
    public void h5_suspendedStocksAddedToAnOptionalGroup() {
        loginAs("13800138000");
        MainTabActivity main = home();
        main.findViewById(R.id.ll_fragment_index_gptj).performClick();          // 当日挂牌
        QuotedActivity q = next(main, QuotedActivity.class);
        ListView tree = q.findViewById(R.id.lv_quoted_info);
        waitFor(() -> tree.getAdapter().getCount() > 7);
        settle();
        int header = 2 + 5;                              // 今日挂牌 open with its 2 rows; 停牌 is the 6th group
        tapRowInView(tree, header);                           // opens 停牌 and shows 添加自选
        settle();
        View row = row(tree, header + 1);
        assertEquals("832317", ((TextView) row.findViewById(R.id.tv_quoted_info_suspended_code)).getText().toString());
        ((CheckBox) row.findViewById(R.id.quoted_info_suspended_chbSelect)).setChecked(true);
        q.findViewById(R.id.bt_fragment_quoted_info_addoptional).performClick();
        waitFor(() -> StubServer.last("/yiJianZiXuan/cxyiJianZiXuan.html") != null);
        settle();
        ListView groups = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.onekey_choose_list) != null) {
                groups = d.findViewById(R.id.onekey_choose_list);
            }
        }
        tapRowInView(groups, 0);
        waitFor(() -> "成功加入自选股".equals(toast()));
        assertEquals("832317", StubServer.last("/yiJianZiXuan/insertCode.html").param("Code"));
    }

    @Test
    public void h5_addWithNothingTickedAsksToChoose() {
        loginAs("13800138000");
        MainTabActivity main = home();
        main.findViewById(R.id.ll_fragment_index_tp).performClick();             // 停牌: group opened
        QuotedActivity q = next(main, QuotedActivity.class);
        ListView tree = q.findViewById(R.id.lv_quoted_info);
        waitFor(() -> tree.getAdapter().getCount() > 7);
        settle();
        tapRowInView(tree, 5);                                // closes 停牌, shows 添加自选
        q.findViewById(R.id.bt_fragment_quoted_info_addoptional).performClick();
        assertEquals("请选择要添加的自选股", toast());
    }

    @Test
    public void h6_applyingCompanyAnnouncementOpensThePdf() {
        MainTabActivity main = home();
        main.findViewById(R.id.ll_fragment_index_gptj).performClick();
        QuotedActivity q = next(main, QuotedActivity.class);
        q.findViewById(R.id.bt_quoted_quotedku).performClick();                 // 挂牌库
        settle();
        ListView lv = ((PullToRefreshListView) q.findViewById(R.id.lv_fragment_quoted_corporate_announcement)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() >= 5);   // 4 notices with the header and footer rows
        tapRowInView(lv, 3);                                  // 上海海棠 (after the header row)
        QuotedCompanyDetailActivity d = next(q, QuotedCompanyDetailActivity.class);
        assertEquals("A00102", StubServer.last("/dongcaiAPI/niGuaPaiGongGao.html").param("compayCode"));
        ListView list = d.findViewById(R.id.lv_quoted_company_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        settle();
        tapRowInView(list, 0);
        Intent pdf = shadowOf(d).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").contains("showPDF.html?pdfURL=http://notice.neeq.example/A00102_fl.pdf"));
    }

    @Test
    public void h6_applyingProgressSearchesByChineseNameOnly() {
        QuotedActivity q = applyingProgress();
        ListView left = q.findViewById(R.id.fragment_quoted_listed_companies_leftLv);
        EditText search = q.findViewById(R.id.et_fragment_quoted_listed_companies);
        search.setText("海棠");
        waitFor(() -> left.getAdapter().getCount() == 1);
        assertEquals("海棠", StubServer.last("/dongcaiAPI/niGuaPaiJinDu.html").param("companyName"));
        assertEquals("已反馈", ((TextView) row(q.findViewById(R.id.fragment_quoted_listed_companies_rightLv), 0)
                .findViewById(R.id.item_quoted_listed_companies_jd)).getText().toString());

        int sent = StubServer.calls("/dongcaiAPI/niGuaPaiJinDu.html").size();
        search.setText("A00101");                                               // no Chinese: refused
        settle();
        assertEquals(sent, StubServer.calls("/dongcaiAPI/niGuaPaiJinDu.html").size());
        assertEquals("不能输数字", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_ts)).getText().toString());
    }

    @Test
    public void h6_aSearchAfterPagingPastTheEndStartsAtPageOne() {
        QuotedActivity q = applyingProgress();
        ListView left = q.findViewById(R.id.fragment_quoted_listed_companies_leftLv);
        ((com.example.fragment.index.QuotedListedCompaniesFragment) q.getFragmentManager()
                .findFragmentById(R.id.fl_fragment_quoted_content)).onPullUpToRefresh(null);   // pull up: no page 2
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> "2".equals(StubServer.last("/dongcaiAPI/niGuaPaiJinDu.html").param("currentPage")));
        settle();
        ((EditText) q.findViewById(R.id.et_fragment_quoted_listed_companies)).setText("海棠");
        settle();
        assertEquals("1", StubServer.last("/dongcaiAPI/niGuaPaiJinDu.html").param("currentPage"));
        waitFor(() -> left.getAdapter().getCount() == 1);
    }

    @Test
    public void h39_serverMenuEntriesOpenFromMore() {
        MainTabActivity main = home();
        ManagerActivity m = openManager(main);
        tapAll(m, "股东持股查询");                                    // needs login
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        tapAll(m, "概念");
        PlateActivity plate = next(m, PlateActivity.class);
        settle();
        WebView wv = ((WebViewWithProgress) plate.findViewById(R.id.fragment_f10_webView)).getWebView();
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("plate/show_new.html"));

        tapAll(m, "三板百科");
        next(m, ThreeBoardEncyclopediaActivity.class);
        waitFor(() -> StubServer.last("/chairmanSecretaryqt/showdmwztitle.html") != null);

        loginAs("13800138000");
        m = openManagerAgain(main);
        tapAll(m, "股东持股查询");
        ShareholderQueryActivity s = next(m, ShareholderQueryActivity.class);
        WebView sw = ((WebViewWithProgress) s.findViewById(R.id.shareholder_query_webview)).getWebView();
        assertTrue(shadowOf(sw).getLastLoadedUrl().endsWith("SeekShareholder/Seek.html"));
    }

    private ManagerActivity openManagerAgain(MainTabActivity main) {
        mainController.resume();
        settle();
        return openManager(main);
    }
}
