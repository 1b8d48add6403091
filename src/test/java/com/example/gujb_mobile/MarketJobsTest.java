package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.index.agency.AgencyList;
import com.example.entity.market.rk.OHLCEntity;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.optional.OptionalData;
import com.example.entity.optional.OptionalLocData;
import com.example.fragment.market.Fragment_MX;
import com.example.fragment.market.Fragment_RK;
import com.example.gujb_mobile.index.MarketActivity;
import com.example.gujb_mobile.index.MarketDetailActivity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.gujb_mobile.market.MarketCommentActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketMoreActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.onekeyshare.OnekeyShare;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.example.view.GridChartFS;
import com.example.view.KChartsView;
import com.example.view.TimesView;
import com.example.view.XListView;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs J8-J18: the Market tab, stock search and the stock detail screen. */
public class MarketJobsTest extends AppTestBase {

    private MainTabActivity main;

    @Test
    public void j8_boardsRankingsMoreAndMarketMakers() {
        openMarketTab();
        ListView rise = main.findViewById(R.id.lv_market_sanb_zf);
        waitFor(() -> rise.getAdapter() != null && rise.getAdapter().getCount() == 6);
        waitFor(() -> "1089.46".equals(text(main, R.id.tv_market_sanb_zs_ZuiXinJia)));
        assertEquals("-0.29%", text(main, R.id.tv_market_sanb_zs_ZhangFu));
        assertEquals("+0.46%", text(main, R.id.tv_market_sanb_cz_ZhangFu));
        assertEquals("伊诺环保", text(row(rise, 0), R.id.tv_market_sanb_zf_name));
        assertEquals("2.50%", text(row(rise, 0), R.id.tv_market_sanb_zf_zf));

        main.findViewById(R.id.bt_market_sanb_dfmore).performClick();
        MarketMoreActivity more = next(main, MarketMoreActivity.class);
        ListView all = more.findViewById(R.id.listView1);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 6);
        assertEquals("跌幅榜", text(more, R.id.title));
        assertEquals("天友设计", text(row(all, 0), R.id.textView1));
        assertEquals("desc=false", "false", StubServer.last("/dzhStockDetails/stockDateails.html").param("desc"));

        // 做市 board: counts from sanban/todaybroker and brokerlist, then the market makers
        waitFor(() -> "3".equals(text(main, R.id.tv_market_zuos_xz)) && "2".equals(text(main, R.id.tv_market_zuos_zsNum)));
        main.findViewById(R.id.ll_market_zuos_zuoss).performClick();
        MarketActivity makers = next(main, MarketActivity.class);
        ListView brokers = makers.findViewById(R.id.lv_zuoss_listView);
        waitFor(() -> brokers.getAdapter() != null && brokers.getAdapter().getCount() == 2);
        row(brokers, 0).findViewById(R.id.ll_zuoss_list_item).performClick();
        MarketDetailActivity broker = next(makers, MarketDetailActivity.class);
        ListView held = broker.findViewById(R.id.lv_zuoss_detail_listViewDown);
        waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() == 2);
        assertEquals("中信证券", text(broker, R.id.title));
        assertEquals("33.25", text(broker, R.id.tv_zuoss_detail_listup_item_syl));
    }

    @Test
    public void j9_searchStockOpenItAndKeepHistory() {
        openMarketTab();
        main.findViewById(R.id.ib_market_sous).performClick();
        MarketSearchActivity search = next(main, MarketSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_market_sou_content)).setText("zk");
        ListView result = search.findViewById(R.id.market_sou_listView);
        waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1);
        assertEquals("中科软", text(row(result, 0), R.id.tv_market_sou_item_code));
        assertEquals("zk", StubServer.last("/kbspirit").param("input"));

        result.performItemClick(row(result, 0), 0, 0);
        next(search, MarketDteailActivity.class);
        assertEquals("SO430002", prefs("MarketCode").getString("MarketCode", ""));
        assertEquals("SO430002", FinalDb.create(app()).findAll(OptionalLocData.class).get(0).getStockCode());

        // the next search shows that history
        main.findViewById(R.id.ib_market_sous).performClick();
        MarketSearchActivity again = next(main, MarketSearchActivity.class);
        assertTrue(again.findViewById(R.id.ll_market_sou_loc).isShown());
        assertEquals(1, ((ListView) again.findViewById(R.id.market_sou_loc_listView)).getAdapter().getCount());
    }

    @Test
    public void j9_searchWithoutMatchFindsNothing() {
        openMarketTab();
        main.findViewById(R.id.ib_market_sous).performClick();
        MarketSearchActivity search = next(main, MarketSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_market_sou_content)).setText("999999");
        waitFor(() -> StubServer.last("/kbspirit") != null);
        settle();
        ListView result = search.findViewById(R.id.market_sou_listView);
        assertEquals(0, result.getAdapter() == null ? 0 : result.getAdapter().getCount());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void j10_quoteDetailWithBadgesAndMoreFigures() {
        MarketDteailActivity d = openDetail(2); // 中科软, third in the rise ranking
        assertEquals("中科软", text(d, R.id.tv_market_detail_name));
        assertEquals("430002", text(d, R.id.tv_market_detail_code));
        assertEquals("18.50", text(d, R.id.tv_market_detail_zuixinjia));
        assertEquals("创", text(d, R.id.bt_market_detail_chuang));
        assertEquals("做市", text(d, R.id.bt_market_detail_zsandxy));
        assertEquals("SO430002", StubServer.last("/stkdata").param("obj").split(",")[0]);

        d.findViewById(R.id.ib_market_detail_dialog).performClick();
        TextView zuoShou = dialogView(R.id.tv_market_dialog_detail_ZuoShou);
        waitFor(() -> "18.15".equals(zuoShou.getText().toString()));
    }

    @Test
    public void j11_intradayKLinesOrderBookAndTicks() {
        MarketDteailActivity d = openDetail(2);
        assertEquals("1", StubServer.last("/quickreport/getK.html").param("type"));
        assertEquals("430002", StubServer.last("/quickreport/getK.html").param("obj"));
        waitFor(() -> "18.49".equals(text(d, R.id.tv_fragment_wd_MaiRu1)));
        assertEquals("18.51", text(d, R.id.tv_fragment_wd_MaiChu1));
        View chart = d.findViewById(R.id.my_fenshi_view); // 分时
        waitFor(() -> ReflectionHelpers.getField(chart, "timesList") != null);
        java.util.List<TimesEntity> mins = ReflectionHelpers.getField(chart, "timesList");
        TimesEntity lastMin = mins.get(mins.size() - 1); // the server's last row: 15:00 at the latest price
        assertEquals("15:00", lastMin.getTime());
        assertEquals(18.5, lastMin.getChengJiaoJia(), 0.001);
        ((TimesView) chart).setTimesList(mins.subList(0, 3)); // drawn at 3 minutes, then all: the scale takes the later minutes too
        chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
        ((TimesView) chart).setTimesList(mins);
        float half = ReflectionHelpers.getField(chart, "uperHalfHigh");
        assertEquals(18.5 - mins.get(0).getChengJiaoJia(), half, 0.001);

        d.findViewById(R.id.tb21).performClick(); // 明细
        settle();
        ListView ticks = d.findViewById(R.id.lv_frament_mx_listView);
        waitFor(() -> ticks.getAdapter() != null && ticks.getAdapter().getCount() == 10);
        assertEquals("14:59", text(row(ticks, 0), R.id.tv_mx_list_item_time));
        assertEquals("--", text(row(ticks, 4), R.id.tv_mx_list_item_time));
        assertTrue(d.getFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().findFragmentById(R.id.content1) instanceof Fragment_MX);

        for (int tab : new int[]{R.id.tb2, R.id.tb3, R.id.tb4, R.id.tb2}) { // 日K 周K 月K, 日K again
            d.findViewById(tab).performClick();
            settle();
            KChartsView k = d.findViewById(R.id.my_charts_view);
            assertEquals(5, k.getOHLCData().size());
        }
        assertTrue(d.getFragmentManager().findFragmentById(R.id.content) instanceof Fragment_RK);
        KChartsView day = d.findViewById(R.id.my_charts_view);
        assertEquals("newest first", "18.5", String.valueOf(day.getOHLCData().get(0).getClose()));
        java.util.List<OHLCEntity> fall = new java.util.ArrayList<>(); // a falling stock: its negative MACD values are bars
        for (int i = 0; i < 5; i++) {
            fall.add(new OHLCEntity(18 + i, 18.2 + i, 17.8 + i, 18 + i, 1000, 10, "2017-03-2" + (5 - i)));
        }
        day.setOHLCData(fall);
        int[] bars = {0};
        day.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars[0] += top > GridChartFS.LOWER_CHART_TOP ? 1 : 0;
            }
        });
        assertEquals(4, bars[0]);
    }

    @Test
    public void j12_f10AndFinancePages() {
        MarketDteailActivity d = openDetail(2);
        WebViewWithProgress f10 = d.findViewById(R.id.fragment_f10_webView);
        assertTrue(shadowOf(f10.getWebView()).getLastLoadedUrl().endsWith("/mobileStock/mobileIntro.html?code=430002"));
        d.findViewById(R.id.tb_6).performClick();
        settle();
        WebViewWithProgress cw = d.findViewById(R.id.fragment_f10_webView);
        assertTrue(shadowOf(cw.getWebView()).getLastLoadedUrl().endsWith("/mobileStock/f10Of.html?code=430002"));
    }

    @Test
    public void j13_noticesNewsReportsAndRoadshows() {
        MarketDteailActivity d = openDetail(2);
        d.findViewById(R.id.tb_3).performClick(); // 公告
        settle();
        ListView notices = d.findViewById(R.id.lv_fragment_gg_listView);
        waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
        notices.performItemClick(row(notices, 0), 0, 0);
        Intent pdf = shadowOf(d).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").contains("showPDF.html?pdfURL=http://notice.neeq.example/430002_2016nb.pdf"));

        d.findViewById(R.id.tb_4).performClick(); // 新闻
        settle();
        XListView news = d.findViewById(R.id.lv_fragment_xw_listView);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2 + 2); // header and footer
        news.performItemClick(news.getAdapter().getView(1, null, news), 1, 1);
        Intent article = shadowOf(d).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());

        d.findViewById(R.id.tb_2).performClick(); // 研报: the research report and two GJB reports
        settle();
        ListView reports = d.findViewById(R.id.lv_fragment_yb_listView);
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() == 3);

        d.findViewById(R.id.tb_5).performClick(); // 路演
        settle();
        waitFor(() -> StubServer.last("/mobile/getRoadshowByCode.html") != null);
        assertEquals("430002", StubServer.last("/mobile/getRoadshowByCode.html").param("code"));
    }

    @Test
    public void j14_marketMakersPlacementAndIndustryPeers() {
        MarketDteailActivity d = openDetail(2);
        d.findViewById(R.id.tb_7).performClick(); // 做市商
        settle();
        XListView makers = d.findViewById(R.id.lv_fragment_zs_listView);
        waitFor(() -> makers.getAdapter() != null && makers.getAdapter().getCount() == 2 + 2);
        makers.performItemClick(makers.getAdapter().getView(1, null, makers), 1, 1);
        assertEquals("中信证券", shadowOf(d).getNextStartedActivity().getStringExtra("zuossName"));
        // a maker sent without a name opens as the "--" its row shows
        ((AgencyList) makers.getAdapter().getItem(2)).setPlacing(null);
        makers.performItemClick(makers.getAdapter().getView(2, null, makers), 2, 2);
        assertEquals("--", shadowOf(d).getNextStartedActivity().getStringExtra("zuossName"));

        d.findViewById(R.id.tb_8).performClick(); // 定增
        settle();
        waitFor(() -> "18.50".equals(text(d, R.id.tv_dingxzf_detail_dzjg)));
        assertEquals("董事会预案", text(d, R.id.tv_dingxzf_detail_fajd));

        d.findViewById(R.id.tb_hy).performClick(); // 行业
        settle();
        waitFor(() -> StubServer.last("/industry/getCodeListByindustry.html") != null);
        settle();
        String shown = texts(d);
        assertTrue(shown, shown.contains("流金岁月") && shown.contains("信息技术/软件和信息技术服务业"));
    }

    @Test
    public void j15_forumPostsCommentAndLike() {
        loginAs("13800138000");
        MarketDteailActivity d = openDetail(2);
        d.findViewById(R.id.tb_9).performClick(); // 股吧
        settle();
        XListView posts = d.findViewById(R.id.lv_fragment_listView);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2 + 2);
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.ll_fragment_sb_list_item).performClick();
        MarketCommentActivity post = next(d, MarketCommentActivity.class);
        waitFor(() -> StubServer.last("/support/isSupport.html") != null && StubServer.last("/comment/comment_info.html") != null);
        settle();
        assertTrue(texts(post), texts(post).contains("估值还不高"));

        ((EditText) post.findViewById(R.id.et_sb_detail_content)).setText("看好创新层");
        post.findViewById(R.id.bt_sb_detail_pl).performClick();
        waitFor(() -> texts(post).contains("看好创新层"));
        assertEquals("看好创新层", StubServer.last("/comment/addComment.html").param("content"));

        waitFor(() -> post.findViewById(R.id.iv_sb_detail_dz) != null);
        post.findViewById(R.id.iv_sb_detail_dz).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // the like is kept: a new visit reads it back through support/isSupport.html
        Robolectric.buildActivity(MarketCommentActivity.class, post.getIntent()).setup();
        waitFor(() -> StubServer.calls("/support/isSupport.html").size() == 2);
    }

    @Test
    public void j16_addAndRemoveOptionalWhenLoggedIn() {
        loginAs("13800138000"); // 中科软 is already in this account's optional list
        MarketDteailActivity d = openDetail(2);
        waitFor(() -> "删除自选".equals(text(d, R.id.bt_market_detail_add)));
        d.findViewById(R.id.bt_market_detail_add).performClick();
        waitFor(() -> StubServer.last("/mobile/addOptionalCheck.html") != null && dialogView(R.id.alert_sure) != null);
        dialogView(R.id.alert_sure).performClick();
        waitFor(() -> "加入自选".equals(text(d, R.id.bt_market_detail_add)));
        assertEquals("430002", StubServer.last("/sy/deleteOptional.html").param("code"));

        d.findViewById(R.id.bt_market_detail_add).performClick();
        waitFor(() -> StubServer.last("/sy/addOptional.html") != null);
        waitFor(() -> "删除自选".equals(text(d, R.id.bt_market_detail_add)));
        assertEquals("430002", StubServer.last("/mobile/addOptionalCheck.html").param("code"));
    }

    @Test
    public void j16_loggedOutKeepsOptionalInFinalDb() {
        MarketDteailActivity d = openDetail(2);
        assertEquals("加入自选", text(d, R.id.bt_market_detail_add));
        d.findViewById(R.id.bt_market_detail_add).performClick();
        assertEquals("删除自选", text(d, R.id.bt_market_detail_add));
        FinalDb db = FinalDb.create(app());
        assertEquals("430002", db.findAll(OptionalData.class).get(0).getStockCode());
        assertNull(StubServer.last("/sy/addOptional.html"));

        d.findViewById(R.id.bt_market_detail_add).performClick(); // already there: asks to remove it
        dialogView(R.id.alert_sure).performClick();
        assertEquals("加入自选", text(d, R.id.bt_market_detail_add));
        assertTrue(db.findAll(OptionalData.class).isEmpty());
    }

    @Test
    public void j17_financeReportNeedsLogin() {
        MarketDteailActivity out = openDetail(2);
        out.findViewById(R.id.bt_market_detail_ref).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800138000");
        MarketDteailActivity d = openDetail(2);
        d.findViewById(R.id.bt_market_detail_ref).performClick();
        Intent report = shadowOf(d).getNextStartedActivity();
        assertEquals(FinanceActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("430002", report.getStringExtra("MarketCode"));
        assertEquals("中科软", report.getStringExtra("MarketName"));
    }

    @Test
    public void j18_shareScreenshot() {
        MarketDteailActivity d = openDetail(2);
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        OnekeyShare.lastShare = null;
        d.findViewById(R.id.bt_market_detail_share).performClick();
        settle();
        assertNotNull(OnekeyShare.lastShare);
        assertTrue(OnekeyShare.lastShare.getImagePath().endsWith("screenshot.png"));
        assertEquals(app().getString(R.string.app_name), OnekeyShare.lastShare.getSite());
    }

    @Test
    public void rule_invalidDzhTokenLeavesTheIndexHeaderEmpty() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle();
        MainTabActivity.mTabHost.setCurrentTab(1);
        // make the tab and its first pages now, without running the looper: the 三板 board asks
        // for a token, and the answer waits on the looper while the server forgets that token
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.market_pager).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        for (int i = 0; i < 500 && !tokenAsked("www.stockapp.example"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        StubServer.reset(); // the token handed out is no longer valid
        settle();
        assertNotNull(StubServer.last("/stkdata"));
        assertEquals("--", text(main, R.id.tv_market_sanb_zs_ZuiXinJia));
        ListView rise = main.findViewById(R.id.lv_market_sanb_zf);
        assertEquals(6, rise.getAdapter().getCount()); // the ranking needs no token
    }

    @Test
    public void rule_stockWithoutPlacementOrForum() {
        MarketDteailActivity d = openDetail(0); // 伊诺环保
        assertEquals("协议", text(d, R.id.bt_market_detail_zsandxy));
        d.findViewById(R.id.tb_8).performClick();
        settle();
        waitFor(() -> "暂无数据".equals(toast()));
        d.findViewById(R.id.tb_9).performClick();
        settle();
        waitFor(() -> StubServer.last("/bar/checkBarExist.html") != null);
        settle();
        assertFalse(d.findViewById(R.id.lv_fragment_listView).isShown());
        assertNull(StubServer.last("/post/post_list.html"));
    }

    // ---------------------------------------------------------------- helpers

    private void openMarketTab() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabActivity.mTabHost.setCurrentTab(1);
        settle();
        assertEquals("行情", MainTabActivity.mTabHost.getCurrentTabTag());
    }

    /** Market tab → 三板 → a row of the rise ranking → the stock detail. */
    private MarketDteailActivity openDetail(int row) {
        openMarketTab();
        ListView rise = main.findViewById(R.id.lv_market_sanb_zf);
        waitFor(() -> rise.getAdapter() != null && rise.getAdapter().getCount() == 6);
        row(rise, row).performClick();
        MarketDteailActivity d = next(main, MarketDteailActivity.class);
        settle();
        return d;
    }

    /** A view of the last shown dialog that has it. */
    private static <T extends View> T dialogView(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow().findViewById(id) != null) {
                return shown.get(i).getWindow().findViewById(id);
            }
        }
        return null;
    }

    private boolean tokenAsked(String host) {
        for (StubServer.Req r : StubServer.calls("/quickreport/getToken.html")) {
            if (r.host.equals(host)) {
                return true;
            }
        }
        return false;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Every TextView text under the activity's window, one per line (lists included). */
    private static String texts(android.app.Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                collect(l.getAdapter().getView(i, null, l), sb);
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        } else if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
    }
}
