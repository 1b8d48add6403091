package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.example.fragment.index.information.CompanyFragment;
import com.example.fragment.index.information.IndustryFragment;
import com.example.fragment.index.information.InformationFragment;
import com.example.fragment.index.information.MacroscopicFragment;
import com.example.fragment.index.information.MarketInformationFragment;
import com.example.gujb_mobile.dataCenter.roadshow.MoreRoadShowActivity;
import com.example.gujb_mobile.dataCenter.roadshow.MyRoadShowActivity;
import com.example.gujb_mobile.dataCenter.roadshow.ReservationRoadshowActivity;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowDetailActivity;
import com.example.gujb_mobile.index.MicroRoadshowCommentActivity;
import com.example.gujb_mobile.index.MicroRoadshowDetailActivity;
import com.example.gujb_mobile.index.MusicService;
import com.example.gujb_mobile.index.RoadShowSearchActivity;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationCommentActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.information.InformationSearchActivity;
import com.example.gujb_mobile.index.information.ShowWebImageActivity;
import com.example.gujb_mobile.push.App;
import com.example.onekeyshare.OnekeyShare;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.example.view.LazyViewPager;
import com.example.view.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** News and road shows, jobs H7-H15, from MainTabActivity. */
public class NewsJobsTest extends AppTestBase {

    /** MainTabActivity on the home tab, its menu and road-show gallery loaded. */
    private static MainTabActivity home() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ScrollGridView menu = main.findViewById(R.id.rv_index_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        settle();
        return main;
    }

    /** Taps the home menu entry with that name. */
    private static void tapMenu(MainTabActivity main, String name) {
        ScrollGridView grid = main.findViewById(R.id.rv_index_menu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Taps the home menu entry with that name and returns the screen it opens. */
    private static <T extends Activity> T menu(MainTabActivity main, String name, Class<T> type) {
        tapMenu(main, name);
        return next(main, type);
    }

    private static <T extends Activity> T click(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return next(from, type);
    }

    /** The texts of every row of a list (built through its adapter). */
    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    private static String rows(View root, int id) {
        View v = root.findViewById(id);
        return rows(v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v);
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof AdapterView) {
            sb.append(rows((AdapterView<?>) v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps row n (0-based, after the pull-to-refresh header) of a list. */
    private static void tapRow(View root, int id, int n) {
        ListView l = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        l.performItemClick(null, n + 1, n + 1);
    }

    private static String url(Activity a, int id) {
        WebView w = ((WebViewWithProgress) a.findViewById(id)).getWebView();
        return shadowOf(w).getLastLoadedUrl();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Swipes a tab pager to page n and returns that page's fragment. */
    private static Fragment page(FragmentActivity a, int n) {
        LazyViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(n);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n);
    }

    // ------------------------------------------------------------------
    @Test
    public void h7_browseNewsTabsAndReadAnArticle() {
        InformationActivity info = menu(home(), "资讯", InformationActivity.class);
        settle();
        assertTrue(rows(page(info, 0).getView(), R.id.lv_fragment_hotwire).contains("新三板精选层改革落地"));
        View company = page(info, 3).getView();                              // 挂牌公司
        waitFor(() -> rows(company, R.id.lv_fragment_industry).contains("安达科技拟定增募资一亿元"));
        assertTrue(StubServer.calls("/information/showByTypes.html").stream().anyMatch(r -> "1".equals(r.param("type"))));
        View macro = page(info, 6).getView();                                // 宏观, grouped by day
        waitFor(() -> rows(macro, R.id.lv_fragment_macroscopic).contains("2024.05.18"));

        tapRow(company, R.id.lv_fragment_industry, 0);
        InformationDetailActivity ida = next(info, InformationDetailActivity.class);
        assertEquals("挂牌公司", ((TextView) ida.findViewById(R.id.title)).getText().toString());
        assertTrue(url(ida, R.id.detail_webview).endsWith("information/getBytype.html?id=121"));

        ida.findViewById(R.id.action).performClick();                        // 字号调整
        assertEquals(View.VISIBLE, ida.findViewById(R.id.ll_webviewSet).getVisibility());
        ((SeekBar) ida.findViewById(R.id.seekBar)).setProgress(90);
        assertEquals(WebSettings.TextSize.LARGEST,
                ((WebViewWithProgress) ida.findViewById(R.id.detail_webview)).getWebView().getSettings().getTextSize());

        ida.new JavascriptInterface(ida).openImage("https://www.sample-host.example/upload/news/121.png");
        assertEquals("https://www.sample-host.example/upload/news/121.png",
                next(ida, ShowWebImageActivity.class).getIntent().getStringExtra("image"));

        ida.findViewById(R.id.ll_information_detail_shareimg).performClick();
        assertTrue(OnekeyShare.lastShare.getUrl().endsWith("getBytype.html?id=121&share=true"));
    }

    private static void footerPullFailsThenRetries(PullToRefreshListView ptr, String type) {
        footerPullFailsThenRetries(ptr, "/information/showByTypes.html", "type", type);
    }

    /** A footer pull while the network is down ends, then one more asks for the same page again. */
    private static void footerPullFailsThenRetries(PullToRefreshListView ptr, String path, String key, String value) {
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        ptr.setRefreshing(false);                                                   // the finger lets go
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> "网络连接超时，请稍后重试".equals(toast()));
        assertFalse(ptr.isRefreshing());
        System.setProperty("stub.port", port);
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> "没有更多数据了".equals(toast()));
        List<StubServer.Req> l = StubServer.calls(path);
        l.removeIf(r -> !value.equals(r.param(key)));
        assertEquals("2", l.get(l.size() - 1).param("currentPage"));
    }

    @Test
    public void h7_newsListsRefreshFindNothingAndFail() {
        loginAs("13800138000");                                                      // 自选 lists the account's stocks
        InformationActivity info = menu(home(), "资讯", InformationActivity.class);
        settle();
        IndustryFragment industry = (IndustryFragment) page(info, 4);               // 热点行业
        View iv = industry.getView();
        waitFor(() -> rows(iv, R.id.lv_fragment_industry).contains("新能源材料行业景气上行"));
        PullToRefreshListView ptr = iv.findViewById(R.id.lv_fragment_industry);
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_START);                           // the list learns its rows are gone
        assertEquals(ptr.getRefreshableView().getAdapter().getCount(), ptr.getRefreshableView().getCount());
        waitFor(() -> rows(iv, R.id.lv_fragment_industry).contains("新能源材料行业景气上行"));
        settle();
        footerPullFailsThenRetries(ptr, "2");
        industry.setTitle("没有这样的资讯");                                           // nothing found: the hint
        waitFor(() -> ptr.getVisibility() == View.GONE && iv.findViewById(R.id.tv_fragment_industry).getVisibility() == View.VISIBLE);

        MacroscopicFragment macro = (MacroscopicFragment) page(info, 6);            // 宏观
        View mv = macro.getView();
        PullToRefreshListView days = mv.findViewById(R.id.lv_fragment_macroscopic);
        waitFor(() -> rows(mv, R.id.lv_fragment_macroscopic).contains("2024.05.18"));
        macro.setTitle("没有这样的资讯");
        assertEquals(days.getRefreshableView().getAdapter().getCount(), days.getRefreshableView().getCount());
        waitFor(() -> days.getVisibility() == View.GONE);
        macro.setTitle("");                                                          // rows again: the list is back
        waitFor(() -> days.getVisibility() == View.VISIBLE && mv.findViewById(R.id.tv_fragment_macroscopic).getVisibility() == View.GONE);
        settle();
        footerPullFailsThenRetries(days, "4");

        MarketInformationFragment market = (MarketInformationFragment) page(info, 5); // 市场信息
        View kv = market.getView();
        PullToRefreshListView weeks = kv.findViewById(R.id.lv_fragment_market_information);
        waitFor(() -> rows(kv, R.id.lv_fragment_market_information).contains("2024.05.20"));
        pull(weeks, PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(weeks.getRefreshableView().getAdapter().getCount(), weeks.getRefreshableView().getCount());
        settle();
        market.setTitle("没有这样的资讯");
        assertEquals(weeks.getRefreshableView().getAdapter().getCount(), weeks.getRefreshableView().getCount());
        waitFor(() -> weeks.getVisibility() == View.GONE);
        market.setTitle("");
        waitFor(() -> weeks.getVisibility() == View.VISIBLE && kv.findViewById(R.id.tv_fragment_information).getVisibility() == View.GONE);
        settle();
        footerPullFailsThenRetries(weeks, "5");

        String[] seen = {"原创：定增定价的三种方式", "股转系统发布分层管理办法", "快讯：做市指数收涨0.8%", "安达科技拟定增募资一亿元"};
        int[] tabs = {7, 8, 1, 2}, ids = {R.id.lv_fragment_original, R.id.lv_fragment_policy_regulation,
                R.id.lv_fragment_newsflash_listview, R.id.lv_fragment_information_optional};  // 原创, 政策法规, 快讯, 自选
        for (int i = 0; i < tabs.length; i++) {
            Fragment f = page(info, tabs[i]);
            View v = f.getView();
            int id = ids[i];
            String row = seen[i];
            PullToRefreshListView l = v.findViewById(id);
            waitFor(() -> rows(v, id).contains(row));
            pull(l, PullToRefreshBase.Mode.PULL_FROM_START);
            assertEquals(l.getRefreshableView().getAdapter().getCount(), l.getRefreshableView().getCount());
            waitFor(() -> rows(v, id).contains(row));
            ReflectionHelpers.callInstanceMethod(f, "setTitle", ReflectionHelpers.ClassParameter.from(String.class, ""));
            assertEquals(l.getRefreshableView().getAdapter().getCount(), l.getRefreshableView().getCount());
            waitFor(() -> rows(v, id).contains(row));
            settle();
            if (i < 2) {
                footerPullFailsThenRetries(l, i == 0 ? "7" : "6");
            }
        }
        PullToRefreshListView mine = page(info, 2).getView().findViewById(R.id.lv_fragment_information_optional);
        footerPullFailsThenAgain(mine);
        assertEquals("2", StubServer.last("/information/showByTypes.html").param("currentPage"));
    }

    /** Turned after each tab was shown (opened from a 板块 page, with its 挂牌公司 query): every tab comes back with its own column. */
    @Test
    public void h7_newsTabsKeepTheirColumnWhenTurned() {
        loginAs("13800138000");
        ActivityController<InformationActivity> c = Robolectric.buildActivity(InformationActivity.class,
                new Intent(app(), InformationActivity.class).putExtra("addPath", "plateId=12")).setup();
        String[] seen = {"新三板精选层改革落地", "快讯：做市指数收涨0.8%", "安达科技拟定增募资一亿元", "安达科技拟定增募资一亿元",
                "新能源材料行业景气上行", "2024.05.20", "2024.05.18", "原创：定增定价的三种方式", "股转系统发布分层管理办法"};
        int[] ids = {R.id.lv_fragment_hotwire, R.id.lv_fragment_newsflash_listview, R.id.lv_fragment_information_optional,
                R.id.lv_fragment_industry, R.id.lv_fragment_industry, R.id.lv_fragment_market_information,
                R.id.lv_fragment_macroscopic, R.id.lv_fragment_original, R.id.lv_fragment_policy_regulation};
        for (int n = 0; n < ids.length; n++) {
            page(c.get(), n);
        }
        StubServer.calls.clear();
        c.recreate();
        for (int n = 0; n < ids.length; n++) {
            page(c.get(), n);
            View v = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + n).getView();
            int id = ids[n], row = n;
            waitFor(() -> rows(v, id).contains(seen[row]));
        }
        assertTrue(StubServer.calls("/information/showByTypes.html").stream().anyMatch(r -> "1".equals(r.param("type")) && "12".equals(r.param("plateId"))));
    }

    /** The home's information pages (InformationFragment) open on their second page, 公司. */
    @Test
    public void h7_theInformationPagesShowTheCompanyPage() {
        MainTabActivity main = home();
        InformationFragment f = InformationFragment.getInstance(null, null);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ((LazyViewPager) f.getView().findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        View company = f.getChildFragmentManager().getFragments().stream()
                .filter(x -> x instanceof CompanyFragment).findFirst().get().getView();
        waitFor(() -> rows(company, R.id.lv_fragment_industry).contains("安达科技拟定增募资一亿元"));
    }

    // ------------------------------------------------------------------
    @Test
    public void h8_searchNews() {
        InformationActivity info = menu(home(), "资讯", InformationActivity.class);
        InformationSearchActivity search = click(info, R.id.et_information, InformationSearchActivity.class);
        type(search, R.id.et_information_search, "中科软");
        search.findViewById(R.id.tv_information_search).performClick();
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.lv_information_search).contains("中科软中标省级政务云项目"));
        assertTrue(!rows(search.getWindow().getDecorView(), R.id.lv_information_search).contains("安达科技"));
        tapRow(search.getWindow().getDecorView(), R.id.lv_information_search, 0);
        assertTrue(url(next(search, InformationDetailActivity.class), R.id.detail_webview).endsWith("id=112"));
    }

    // ------------------------------------------------------------------
    private InformationDetailActivity firstHeadline() {
        InformationActivity info = menu(home(), "资讯", InformationActivity.class);
        settle();
        tapRow(page(info, 0).getView(), R.id.lv_fragment_hotwire, 0);
        InformationDetailActivity ida = next(info, InformationDetailActivity.class);
        settle();
        return ida;
    }

    @Test
    public void h9_commentFavouriteAndReadComments() {
        loginAs("13800138000");
        InformationDetailActivity ida = firstHeadline();                     // 101
        ida.findViewById(R.id.ll_information_detail_pl).performClick();
        waitFor(() -> ida.findViewById(R.id.rl_information_detail_fb).getVisibility() == View.VISIBLE);
        type(ida, R.id.et_information_detail_pl, "期待首批名单");
        ida.findViewById(R.id.bt_information_detail_pb).performClick();
        waitFor(() -> "评论成功".equals(toast()));
        ida.findViewById(R.id.ll_information_detail_scimg).performClick();
        waitFor(() -> "收藏成功".equals(toast()));

        InformationCommentActivity comments = click(ida, R.id.ll_information_detail_plimg, InformationCommentActivity.class);
        View root = comments.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.lv_information_comment).contains("期待首批名单"));
        assertTrue(rows(root, R.id.lv_information_comment).contains("张三"));
        assertEquals("（3）", ((TextView) comments.findViewById(R.id.pinglun_count)).getText().toString());
    }

    @Test
    public void h9_commentingNeedsALoginAndAText() {
        InformationDetailActivity ida = firstHeadline();
        ida.findViewById(R.id.ll_information_detail_pl).performClick();
        waitFor(() -> shadowOf(ida).peekNextStartedActivity() != null);
        next(ida, LoginActivity.class);

        loginAs("13800138000");
        ida.findViewById(R.id.bt_information_detail_pb).performClick();     // empty comment
        assertEquals("评论内容不能为空！！", toast());
        settle();
        assertNull(StubServer.last("/information/comment.html"));
    }

    // ------------------------------------------------------------------
    @Test
    public void h10_playAMicroRoadshowFromTheHomeGallery() {
        MainTabActivity main = home();
        RecyclerView gallery = main.findViewById(R.id.recycler_view);
        gallery.measure(0, 0);
        gallery.layout(0, 0, 2000, 400);
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_roadshow).performClick();
        MicroRoadshowDetailActivity detail = next(main, MicroRoadshowDetailActivity.class);
        assertTrue(url(detail, R.id.wb_tv_micro_roadshow_detail).contains("roadshow/music.html?href=601"));
        detail.findViewById(R.id.ib_micro_roadshow_detail_play).performClick();
        Intent play = shadowOf(detail).getNextStartedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("msg", 0));
        assertTrue(play.getStringExtra("musicUrl").endsWith("upload/voice/601.mp3"));
    }

    private com.example.gujb_mobile.index.RoadShowActivity roadshows() {
        MainTabActivity main = home();
        main.findViewById(R.id.tv_fragment_index_lyyanMore).performClick();
        com.example.gujb_mobile.index.RoadShowActivity shows = next(main, com.example.gujb_mobile.index.RoadShowActivity.class);
        settle();
        return shows;
    }

    @Test
    public void h10_watchALiveRoadshowAfterLogin() {
        loginAs("13800138000");
        com.example.gujb_mobile.index.RoadShowActivity shows = roadshows();
        shows.findViewById(R.id.bt_lyyan_qy2).performClick();               // 10001
        View root = shows.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("新三板企业融资直播"));
        ListView l = ((PullToRefreshListView) root.findViewById(R.id.lv_lyyan_listView)).getRefreshableView();
        l.getAdapter().getView(1, null, l).findViewById(R.id.ll_roadshow).performClick();   // code 100000
        waitFor(() -> shadowOf(shows).peekNextStartedActivity() != null);
        WebviewActivity web = next(shows, WebviewActivity.class);
        assertEquals("https://mudu.tv/activity.php?a=userAssign&id=5501&name=张三&userid=13800138000&key="
                + StubServer.md5("13800138000k3y5501") + "&avatar=", web.getIntent().getStringExtra("url"));
        assertEquals(web.getIntent().getStringExtra("url"), url(web, R.id.detail_webview));
    }

    // ------------------------------------------------------------------
    @Test
    public void h11_readAndReplyToRoadshowComments() {
        loginAs("13800138000");
        com.example.gujb_mobile.index.RoadShowActivity shows = roadshows();
        shows.findViewById(R.id.bt_lyyan_wly).performClick();               // 微路演
        View root = shows.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("中科软董秘谈发展战略"));
        ListView l = ((PullToRefreshListView) root.findViewById(R.id.lv_lyyan_listView)).getRefreshableView();
        l.getAdapter().getView(1, null, l).findViewById(R.id.ll_roadshow).performClick();
        MicroRoadshowDetailActivity detail = next(shows, MicroRoadshowDetailActivity.class);
        MicroRoadshowCommentActivity comments = click(detail, R.id.ll_micro_roadshow_detail_plimg, MicroRoadshowCommentActivity.class);
        View c = comments.getWindow().getDecorView();
        waitFor(() -> rows(c, R.id.lv_micro_roadshow_comment).contains("海外业务有计划吗？"));
        assertTrue(rows(c, R.id.lv_micro_roadshow_comment).contains("谢谢关注。"));

        ListView cl = ((PullToRefreshListView) c.findViewById(R.id.lv_micro_roadshow_comment)).getRefreshableView();
        cl.getAdapter().getView(2, null, cl).findViewById(R.id.tv_item_micro_roadshow_comment_hf).performClick(); // 回复 李四
        type(comments, R.id.et_micro_roadshow_comment, "会关注后续进展");
        comments.findViewById(R.id.bt_micro_roadshow_comment_fb).performClick();
        waitFor(() -> "评论成功".equals(toast()));
        assertEquals("301", StubServer.last("/roadshow/comment.html").param("commentId"));
        waitFor(() -> rows(c, R.id.lv_micro_roadshow_comment).contains("会关注后续进展"));
    }

    // ------------------------------------------------------------------
    private static View wheel() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().findViewById(R.id.alert_sure) != null) {
                return d.getWindow().findViewById(R.id.alert_sure);
            }
        }
        return null;
    }

    @Test
    public void h12_browseAndSearchRoadshowsByCategory() {
        com.example.gujb_mobile.index.RoadShowActivity shows = roadshows();
        View root = shows.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("中科软年度业绩说明会"));
        shows.findViewById(R.id.bt_lyyan_wly).performClick();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("安达科技新产线解读"));

        RoadShowSearchActivity search = click(shows, R.id.ib_caiwb_suos, RoadShowSearchActivity.class);
        search.findViewById(R.id.rl_lyyan_sous_choose).performClick();      // industry wheel
        waitFor(() -> wheel() != null);
        wheel().performClick();
        assertEquals("信息技术", ((TextView) search.findViewById(R.id.tv_lyyan_sous_1)).getText().toString());
        search.findViewById(R.id.seach).performClick();
        Intent result = shadowOf(search).getNextStartedActivity();          // singleTask: to the open screen
        assertEquals(shows.getComponentName(), result.getComponent());
        ReflectionHelpers.callInstanceMethod(shows, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, result));
        settle();
        StubServer.Req find = StubServer.last("/roadshow/find.html");
        assertEquals("1", find.param("fatherId"));
        assertEquals("10003", find.param("selectType"));
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("中科软董秘谈发展战略"));
        assertTrue(!rows(root, R.id.lv_lyyan_listView).contains("安达科技新产线解读"));
    }

    @Test
    public void h12_roadshowPullsFailAndEnd() {
        com.example.gujb_mobile.index.RoadShowActivity shows = roadshows();
        View root = shows.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("中科软年度业绩说明会"));
        footerPullFailsThenRetries(root.findViewById(R.id.lv_lyyan_listView), "/roadshow/display.html", "typeCode", "10000");
        Intent searched = new Intent().putExtra("firstId", "1").putExtra("secondId", "11");
        ReflectionHelpers.callInstanceMethod(shows, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, searched));
        settle();
        waitFor(() -> rows(root, R.id.lv_lyyan_listView).contains("中科软年度业绩说明会"));
        footerPullFailsThenRetries(root.findViewById(R.id.lv_lyyan_listView), "/roadshow/find.html", "myId", "11");
    }

    @Test
    public void h12_aTurnedRoadshowListAsksForItsType() throws Exception {
        MainTabActivity main = home();
        main.findViewById(R.id.tv_fragment_index_lyyanMore).performClick();
        ActivityController<com.example.gujb_mobile.index.RoadShowActivity> c = Robolectric.buildActivity(
                com.example.gujb_mobile.index.RoadShowActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        c.get().findViewById(R.id.bt_lyyan_qy2).performClick();              // 10001
        settle();
        Bundle saved = new Bundle();
        c.saveInstanceState(saved).pause().stop().destroy();                  // turned
        List<Request<?>> asked = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> done = asked::add;      // answered or cancelled
        App.getmRequestQueue().addRequestFinishedListener(done);
        Robolectric.buildActivity(com.example.gujb_mobile.index.RoadShowActivity.class, c.get().getIntent()).setup(saved);
        settle();
        App.getmRequestQueue().removeRequestFinishedListener(done);
        List<String> types = new ArrayList<>();                               // the restored list's and the screen's own
        for (Request<?> r : asked.toArray(new Request<?>[0])) {
            if (String.valueOf(r.getUrl()).endsWith("/roadshow/display.html")) {
                types.add(new String(r.getBody()).replaceAll(".*typeCode=(\\w+).*", "$1"));
            }
        }
        types.sort(null);
        assertEquals("[10000, 10001]", types.toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));   // no loading left up
    }

    @Test
    public void h12_anIndustryWithoutSubIndustriesCanBeChosen() {
        com.example.gujb_mobile.index.RoadShowActivity shows = roadshows();
        RoadShowSearchActivity search = click(shows, R.id.ib_caiwb_suos, RoadShowSearchActivity.class);
        search.findViewById(R.id.rl_lyyan_sous_choose).performClick();
        waitFor(() -> wheel() != null);
        ViewGroup wheels = wheel().getRootView().findViewById(R.id.wheel_view);
        ((com.example.wheels.WheelView) wheels.getChildAt(0)).setCurrentItem(2);   // 金融业, no sub-industries
        wheel().performClick();
        assertEquals("金融业", text(search, R.id.tv_lyyan_sous_1));
        assertEquals("", text(search, R.id.tv_lyyan_sous_2));
    }

    // ------------------------------------------------------------------
    @Test
    public void h13_browseRoadshowEventsAndSignUp() {
        loginAs("13800138000");
        RoadShowActivity events = menu(home(), "路演", RoadShowActivity.class);
        waitFor(() -> rows(events.findViewById(R.id.lv_datacenter_roadshow_new)).contains("精选层政策解读会"));
        ((ListView) events.findViewById(R.id.lv_datacenter_roadshow_new)).performItemClick(null, 1, 1);
        RoadShowDetailActivity detail = next(events, RoadShowDetailActivity.class);
        assertEquals("精选层政策解读会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(url(detail, R.id.detail_webview).endsWith("yuYueShow/xiangQingInfo.html?mobileType=ad&showId=502"));
        detail.findViewById(R.id.bt_road_show_bm).performClick();
        waitFor(() -> "报名成功，请等待审核".equals(toast()));

        MoreRoadShowActivity more = click(events, R.id.rl_datacent_road_show_new, MoreRoadShowActivity.class);
        View root = more.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.ptrl_more_road_show).contains("新三板投融资对接会"));
        tapRow(root, R.id.ptrl_more_road_show, 0);
        assertEquals("501", next(more, RoadShowDetailActivity.class).getIntent().getStringExtra("SHOWID"));
    }

    // ------------------------------------------------------------------
    private RoadShowActivity events() {
        RoadShowActivity events = menu(home(), "路演", RoadShowActivity.class);
        settle();
        return events;
    }

    private static void waitStarted(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void h14_bookARoadshowThenSeeItUnreviewed() {
        loginAs("13900139000");
        RoadShowActivity events = events();
        events.findViewById(R.id.bt_release_road_show).performClick();
        waitStarted(events);
        ReservationRoadshowActivity book = next(events, ReservationRoadshowActivity.class);
        type(book, R.id.et_reservation_road_show_title, "中科软投资者交流会");
        ((TextView) book.findViewById(R.id.tv_reservation_road_startTime)).setText("2024-07-01 09:00");
        ((TextView) book.findViewById(R.id.tv_reservation_road_endTime)).setText("2024-07-01 11:00");
        type(book, R.id.et_reservation_road_show_addr, "北京");
        type(book, R.id.et_reservation_road_show_num, "50");
        type(book, R.id.et_reservation_road_show_company, "中科软");
        type(book, R.id.et_reservation_road_show_name, "王五");
        type(book, R.id.et_reservation_road_show_tel, "13900139000");
        type(book, R.id.et_reservation_road_show_email, "ir@zks.example");
        type(book, R.id.et_reservation_road_show_profile, "发展战略交流");
        book.findViewById(R.id.action).performClick();                       // 公司地址 still empty
        assertEquals("请完善资料!", toast());
        settle();
        assertNull(StubServer.last("/yuYueShow/insertYuYueInfo.html"));
        type(book, R.id.et_reservation_road_show_companyaddr, "北京海淀");
        book.findViewById(R.id.action).performClick();                       // 发布
        waitStarted(book);
        assertEquals("中科软投资者交流会", StubServer.last("/yuYueShow/insertYuYueInfo.html").param("showName"));
        MyRoadShowActivity mine = next(book, MyRoadShowActivity.class);
        waitFor(() -> ((LazyViewPager) mine.findViewById(R.id.pager)).getAdapter() != null);
        assertTrue(rows(page(mine, 0).getView(), R.id.lv_fragment_company).contains("中科软投资者交流会"));
    }

    @Test
    public void h15_myRoadshowEventsByReview() {
        MainTabActivity main = home();
        tapMenu(main, "路演");
        ActivityController<RoadShowActivity> c = Robolectric.buildActivity(RoadShowActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RoadShowActivity events = c.get();
        events.findViewById(R.id.bt_my_act).performClick();                  // not logged in
        waitStarted(events);
        next(events, LoginActivity.class);

        loginAs("13800138000");                                              // back from login
        c.pause().resume();
        events.findViewById(R.id.bt_my_act).performClick();
        waitStarted(events);
        MyRoadShowActivity mine = next(events, MyRoadShowActivity.class);
        waitFor(() -> ((LazyViewPager) mine.findViewById(R.id.pager)).getAdapter() != null);
        assertTrue(rows(page(mine, 1).getView(), R.id.lv_fragment_company).contains("新三板投融资对接会"));   // 已审核
        assertTrue(!rows(page(mine, 0).getView(), R.id.lv_fragment_company).contains("新三板投融资对接会"));    // 未审核
    }
}
