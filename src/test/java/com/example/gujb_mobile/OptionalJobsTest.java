package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.optional.OptionalData;
import com.example.fragment.optional.OptionalFragment;
import com.example.fragment.optional.onekey.OnekeyFragment;
import com.example.fragment.optional.onekey.OnekeyMarketFragment;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.optional.CompanyActivity;
import com.example.gujb_mobile.optional.CorporateSearchActivity;
import com.example.gujb_mobile.optional.IndustryActivity;
import com.example.gujb_mobile.optional.OneKeyControlActivity;
import com.example.gujb_mobile.optional.OnekeyInfromationActivity;
import com.example.gujb_mobile.optional.OnekeyMarketActivity;
import com.example.gujb_mobile.optional.OptionalControlActivity;
import com.example.gujb_mobile.optional.OptionalSearchActivity;
import com.example.stub.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Optional tab jobs J19-J26: my optional list, its management and news; one-key groups. */
public class OptionalJobsTest extends AppTestBase {

    private static final String ME = "13800138000"; // seeded: 中科软, 安达科技; groups 新三板龙头 (1), 做市精选 (2)

    private ActivityController<MainTabActivity> mainCtl;
    private MainTabActivity main;

    /** The app from its start, on the 3rd tab (自选). */
    /** 管理 of the optional tab. */
    private OptionalControlActivity manage(OptionalFragment tab) {
        click(tab.getView().findViewById(R.id.fragment_optional_update));
        OptionalControlActivity control = next(main, OptionalControlActivity.class);
        settle();
        return control;
    }

    private OptionalFragment optionalTab() {
        mainCtl = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = mainCtl.get();
        MainTabActivity.mTabHost.setCurrentTab(2);
        settle();
        return (OptionalFragment) main.getSupportFragmentManager().findFragmentByTag("自选");
    }

    /** 自选 tab → 一键自选 (login-gated) with its group pages loaded. */
    private OnekeyFragment onekeyTab() {
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.fragment_yjopt));
        settle();
        return (OnekeyFragment) child(tab, OnekeyFragment.class);
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().findViewById(id);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition())
                .findViewById(id)).getText().toString();
    }

    private static int rows(View list) {
        ListView l = list instanceof ListView ? (ListView) list
                : ((com.handmark.pulltorefresh.library.PullToRefreshListView) list).getRefreshableView();
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static ListView listOf(View v) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j19_myOptionalListFromTheServer() {
        loginAs(ME);
        View tab = optionalTab().getView();
        ListView list = tab.findViewById(R.id.lv_fragment_optional_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中科软", rowText(list, 0, R.id.tv_fragment_control_item_name));
        assertEquals("18.50", rowText(list, 0, R.id.tv_fragment_control_item_zxj));
        assertEquals("-2.38%", rowText(list, 1, R.id.tv_fragment_control_item_zf));
        click(tab.findViewById(R.id.tv_market_optional_zf)); // 涨幅▼: highest first, as served
        click(tab.findViewById(R.id.tv_market_optional_zf)); // 涨幅▲: lowest first
        assertEquals("安达科技", rowText(list, 0, R.id.tv_fragment_control_item_name));
        tapItem(list, 0);
        next(main, MarketDteailActivity.class);
        assertEquals("830809", prefs("MarketCode").getString("MarketCode", ""));
    }

    /** 自选 tab → search, type a name, tap the row's add button; back on the tab. */
    private ListView addThroughSearch(String input) {
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.bt_fragment_optional_search));
        OptionalSearchActivity search = next(main, OptionalSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_zixg_sou_content)).setText(input.substring(0, 1)); // typed one by one
        ((EditText) search.findViewById(R.id.et_zixg_sou_content)).setText(input);
        settle();
        ListView found = search.findViewById(R.id.zixg_sou_listView);
        assertEquals(1, found.getAdapter().getCount());
        click(found.getChildAt(0).findViewById(R.id.zixg_sou_item_add));
        settle();
        search.finish();
        mainCtl.pause().resume();
        settle();
        return tab.getView().findViewById(R.id.lv_fragment_optional_listView);
    }

    @Test
    public void j20_addAStockThroughTheSearch() {
        loginAs(ME);
        ListView list = addThroughSearch("天友"); // a stock of the market only
        assertEquals("430183", StubServer.last("/sy/addOptional.html").param("code"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("天友设计", rowText(list, 0, R.id.tv_fragment_control_item_name)); // newest first
    }

    @Test
    public void j21_reorderByDragAndDeleteMyOptional() {
        loginAs(ME);
        OptionalFragment tab = optionalTab();
        OptionalControlActivity control = manage(tab);
        ListView list = control.findViewById(R.id.dlv_optional_control_listView);
        assertEquals("中科软", rowText(list, 0, R.id.drag_item_title_tv));

        // drag 中科软 by its handle below 安达科技, then leave: the new order goes to the server
        View row0 = list.getChildAt(0), handle = row0.findViewById(R.id.drag_item_image);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row0.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float y1 = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安达科技", rowText(list, 0, R.id.drag_item_title_tv));
        click(control.findViewById(R.id.bt_optional_control_back));
        waitFor(() -> StubServer.last("/sy/updateOptional.html") != null);
        String order = StubServer.last("/sy/updateOptional.html").param("code");
        assertTrue(order, order.contains("830809,1") && order.contains("430002,0"));
        waitFor(control::isFinishing);

        // delete 安达科技 (now first) through 管理 again
        control = manage(tab);
        list = control.findViewById(R.id.dlv_optional_control_listView);
        assertEquals("安达科技", rowText(list, 0, R.id.drag_item_title_tv));
        click(list.getChildAt(0).findViewById(R.id.checkBox_item));
        click(control.findViewById(R.id.bt_optional_control_del));
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals("830809", StubServer.last("/sy/deleteOptional.html").param("code"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("中科软", rowText(list, 0, R.id.drag_item_title_tv));
    }

    @Test
    public void j21_aStockDeletedAfterPinningIsLeftOutOfTheSavedOrder() {
        loginAs(ME);
        OptionalFragment tab = optionalTab();
        OptionalControlActivity control = manage(tab);
        ListView list = control.findViewById(R.id.dlv_optional_control_listView);
        click(list.getChildAt(0).findViewById(R.id.drag_zd_image));          // pin 中科软
        click(list.getChildAt(1).findViewById(R.id.checkBox_item));          // delete 安达科技
        click(control.findViewById(R.id.bt_optional_control_del));
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals(1, list.getAdapter().getCount());
        click(list.getChildAt(0).findViewById(R.id.drag_zd_image));          // pin the one left
        click(control.findViewById(R.id.bt_optional_control_back));
        waitFor(() -> StubServer.last("/sy/updateOptional.html") != null);
        assertEquals("430002,0", StubServer.last("/sy/updateOptional.html").param("code"));
    }

    @Test
    public void j22_announcementsAndReportsOfMyStocks() {
        loginAs(ME);
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.fragment_my_optional_zx));
        OnekeyInfromationActivity info = next(main, OnekeyInfromationActivity.class);
        settle();
        assertEquals("我的自选资讯", ((TextView) info.findViewById(R.id.title)).getText().toString());
        List<Fragment> tabs = info.getSupportFragmentManager().getFragments();
        ListView notices = listOf(tabs.get(0).getView().findViewById(R.id.lv_fragment_information_optional));
        assertEquals(3, rows(notices)); // 中科软 x2, 安达科技
        assertEquals("中科软：2016年年度报告", rowText(notices, 0, R.id.item_information_disclosure_title));
        assertEquals("stock", StubServer.last("/information/showByTypes.html").param("type")); // 资讯: news of my stocks
        assertTrue(rows(tabs.get(1).getView().findViewById(R.id.lv_fragment_information_optional)) >= 2);

        ((android.support.v4.view.ViewPager) info.findViewById(R.id.optional_information_pager)).setCurrentItem(2);
        settle();
        View reports = info.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.lv_fragment_information_optional);
        assertEquals(2, rows(reports));
        assertEquals("中科软：保险IT龙头，业绩稳定增长", rowText(listOf(reports), 0, R.id.tv_zuixyb_list_item_title));
        listOf(reports).performItemClick(listOf(reports).getChildAt(1), 1, 1);
        assertTrue(next(info, com.example.gujb_mobile.index.ReportDetailActivity.class).getIntent()
                .getStringExtra("url").endsWith("broadCastDetail.html?mobileType=ad&id=9101"));
    }

    @Test
    public void j23_createAGroupAndViewAGroupsStocks() {
        loginAs(ME);
        OnekeyFragment onekey = onekeyTab();
        OnekeyMarketFragment page = (OnekeyMarketFragment) child(onekey, OnekeyMarketFragment.class);
        ListView stocks = listOf(page.getView().findViewById(R.id.lv_fragment_optional_listView));
        assertEquals(2, rows(stocks));
        assertEquals("中科软", rowText(stocks, 0, R.id.tv_fragment_control_item_name));
        assertEquals("凯添燃气", rowText(stocks, 1, R.id.tv_fragment_control_item_name));
        tapItem(stocks, 1 + stocks.getHeaderViewsCount());
        next(main, MarketDteailActivity.class);
        assertEquals("831010", prefs("MarketCode").getString("MarketCode", ""));
        // 下拉刷新, and a row still on screen is tapped before the reply comes
        PullToRefreshListView ptr = page.getView().findViewById(R.id.lv_fragment_optional_listView);
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_START);
        tapItem(stocks, stocks.getHeaderViewsCount());
        next(main, MarketDteailActivity.class);
        assertEquals("430002", prefs("MarketCode").getString("MarketCode", ""));
        settle();

        click(onekey.getView().findViewById(R.id.bt_onekey_optional_add));
        ((EditText) dialog(R.id.et_alert_dialog_add_name)).setText("医药");
        click(dialog(R.id.bt_alert_dialog_add_sure));
        settle();
        assertEquals("医药", StubServer.last("/yiJianZiXuan/queryYiJianZiXuan.html").param("optionalName"));
        android.support.v4.view.ViewPager pager = onekey.getView().findViewById(R.id.onekey_optional_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("医药", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void j24_fillTheShownGroupByMarketMaker() {
        loginAs(ME);
        OnekeyMarketFragment page = (OnekeyMarketFragment) child(onekeyTab(), OnekeyMarketFragment.class);
        click(page.getView().findViewById(R.id.bt_onkey_market_optional_alertadd));
        click(dialog(R.id.tv_onekey_add_zss));
        OnekeyMarketActivity makers = next(main, OnekeyMarketActivity.class);
        ((EditText) makers.findViewById(R.id.et_onekey_market)).setText("国泰");
        settle();
        ListView list = listOf(makers.findViewById(R.id.onekey_market_listView));
        assertEquals(1, rows(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        CompanyActivity company = next(makers, CompanyActivity.class);
        settle();
        ListView companies = listOf(company.findViewById(R.id.lv_company));
        assertEquals(2, rows(companies)); // 中科软, 流金岁月
        assertEquals("做市", rowText(companies, 0, R.id.item_optional_company_zouShiOrXieYi));
        click(company.findViewById(R.id.bt_company_all));
        click(company.findViewById(R.id.bt_company_add));
        assertEquals("确定加入一键自选新三板龙头分组?", ((TextView) dialog(R.id.alert_confirm)).getText().toString());
        click(dialog(R.id.alert_sure));
        settle();
        StubServer.Req add = StubServer.last("/yiJianZiXuan/insertCode.html");
        assertEquals("1", add.param("optionalId")); // the group on screen, not its neighbour page
        assertTrue(add.param("Code").contains("834021"));
        assertEquals("加入自选股成功!", toast());
    }

    @Test
    public void j24_anAddTheServerRefusesIsNotShownAsDone() {
        loginAs(ME);
        prefs("optionalIdSp").edit().putString("optionalId", "99").commit(); // a group deleted since
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, new Intent(app(), CompanyActivity.class)
                .putExtra("type", "MARKET").putExtra("zuoShiShangId", "1")).setup().get();
        settle();
        click(company.findViewById(R.id.bt_company_all));
        click(company.findViewById(R.id.bt_company_add));
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals("99", StubServer.last("/yiJianZiXuan/insertCode.html").param("optionalId"));
        assertEquals("分组不存在", toast());
    }

    @Test
    public void j24_companyListPullsKeepItsRowsAndPages() {
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, new Intent(app(), CompanyActivity.class)
                .putExtra("type", "COMPANY").putExtra("hangYeFenLei", "").putExtra("hangYedengJi", "")
                .putExtra("paramchcodeArea", "").putExtra("diQudengJi", "")).setup().get();
        PullToRefreshListView ptr = company.findViewById(R.id.lv_company);
        ListView l = ptr.getRefreshableView();
        waitFor(() -> rows(l) == 5);
        settle();
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(l.getAdapter().getCount(), l.getCount());                   // the emptied list is told at once
        waitFor(() -> rows(l) == 5);
        settle();
        footerPullFailsThenAgain(ptr);
        assertEquals("2", StubServer.last("/yjzxShaiXuan/codeShaiXuan.html").param("currentPage"));
    }

    @Test
    public void j24_fillAGroupByCompanyIndustry() {
        loginAs(ME);
        OnekeyMarketFragment page = (OnekeyMarketFragment) child(onekeyTab(), OnekeyMarketFragment.class);
        click(page.getView().findViewById(R.id.bt_onkey_market_optional_alertadd));
        click(dialog(R.id.tv_onekey_add_qy));
        CorporateSearchActivity search = next(main, CorporateSearchActivity.class);
        click(search.findViewById(R.id.rl_corporate_search_industry));
        android.content.Intent pick = shadowOf(search).peekNextStartedActivityForResult().intent;
        IndustryActivity industry = next(search, IndustryActivity.class);
        settle();
        ListView tree = industry.findViewById(R.id.lv_industry);
        assertEquals("信息技术", rowText(tree, 0, R.id.id_treenode_label));
        click(tree.getChildAt(0).findViewById(R.id.chbSelect));
        click(industry.findViewById(R.id.bt_investor_industry_submit));
        shadowOf(search).receiveResult(pick, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
        assertEquals("信息技术", ((TextView) search.findViewById(R.id.tv_corporate_search_industy)).getText().toString());
        click(search.findViewById(R.id.bt_corporate_search_submit));
        CompanyActivity company = next(search, CompanyActivity.class);
        settle();
        assertEquals("信息技术", StubServer.last("/yjzxShaiXuan/codeShaiXuan.html").param("hangYeFenLei"));
        assertEquals(3, rows(company.findViewById(R.id.lv_company))); // 中科软, 流金岁月, 观典防务
        assertEquals("做市", rowText(listOf(company.findViewById(R.id.lv_company)), 0, R.id.item_optional_company_zouShiOrXieYi));
    }

    @Test
    public void j25_renameAndDeleteGroupsAndTheirStocks() {
        loginAs(ME);
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.fragment_yjopt));
        settle();
        click(tab.getView().findViewById(R.id.fragment_optional_update));
        OneKeyControlActivity control = next(main, OneKeyControlActivity.class);
        settle();
        List<Fragment> pages = control.getSupportFragmentManager().getFragments();

        // 股票: the shown group's stocks; delete 凯添燃气
        ListView stocks = listOf(pages.get(0).getView().findViewById(R.id.lv_market_control));
        assertEquals("凯添燃气", rowText(stocks, 1, R.id.item_market_control_name));
        click(stocks.getChildAt(2).findViewById(R.id.item_market_control_checkBox));
        click(pages.get(0).getView().findViewById(R.id.bt_market_control_del));
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals("1", StubServer.last("/yiJianZiXuan/deleteYiJiZiXuanCode.html").param("optionalId"));
        assertEquals(1, rows(stocks));

        // 自选分组: rename 做市精选, then delete it
        ListView groups = pages.get(1).getView().findViewById(R.id.lv_group_control);
        click(groups.getChildAt(1).findViewById(R.id.item_group_update));
        ((EditText) dialog(R.id.et_alert_dialog_add_name)).setText("做市股");
        click(dialog(R.id.bt_alert_dialog_add_sure));
        settle();
        assertEquals("做市股", rowText(groups, 1, R.id.item_group_name));
        click(groups.getChildAt(1).findViewById(R.id.item_group_delete));
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals("2", StubServer.last("/yiJianZiXuan/deleteYiJiZiXuan.html").param("optionalId"));
        assertEquals(1, rows(groups));
        click(groups.getChildAt(0).findViewById(R.id.item_group_delete));        // the last group too: no row is left
        click(dialog(R.id.alert_sure));
        settle();
        assertEquals(0, rows(groups));
        mainCtl.pause().resume();                                               // back on 一键自选: no group page is left
        settle();
        android.support.v4.view.ViewPager pager = child(tab, OnekeyFragment.class).getView().findViewById(R.id.onekey_optional_pager);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void j26_announcementsAndReportsOfAGroup() {
        loginAs(ME);
        OnekeyFragment onekey = onekeyTab();
        click(onekey.getView().findViewById(R.id.onekey_optional_info));
        ActivityController<OnekeyInfromationActivity> ic = Robolectric.buildActivity(OnekeyInfromationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        OnekeyInfromationActivity info = ic.get();
        settle();
        assertEquals("1", StubServer.last("/infoshow/getYiJianZiXuanGongGao.html").param("optionalId"));
        List<Fragment> tabs = info.getSupportFragmentManager().getFragments();
        ListView notices = listOf(tabs.get(0).getView().findViewById(R.id.lv_fragment_information_optional));
        assertEquals(3, rows(notices)); // 中科软 x2, 凯添燃气
        assertEquals(2, rows(tabs.get(1).getView().findViewById(R.id.lv_fragment_information_optional)));
        ((android.support.v4.view.ViewPager) info.findViewById(R.id.optional_information_pager)).setCurrentItem(2);
        settle();
        View reports = info.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.lv_fragment_information_optional);
        assertEquals(2, rows(reports)); // 中科软, 凯添燃气

        int sent = StubServer.calls.size();
        ic.recreate(); // turned: the tabs come back from the saved state and load group 1 again
        settle();
        List<String> asked = new ArrayList<>();
        for (StubServer.Req r : StubServer.calls.subList(sent, StubServer.calls.size())) {
            asked.add(r.path + "?" + r.param("optionalId"));
        }
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList("/infoshow/getYiJianZiXuanGongGao.html?1",
                "/information/onekeYoptionalInformation.html?1", "/broadCast/onekeYoptionalResearchReport.html?1")));
        reports = ic.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.lv_fragment_information_optional);
        assertEquals("凯添燃气：区域燃气稳步扩张", rowText(listOf(reports), 1, R.id.tv_zuixyb_list_item_title));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void loggedOut_myOptionalListComesFromThePhone() {
        FinalDb db = FinalDb.create(app());
        for (String[] s : new String[][]{{"831010", "凯添燃气", "0"}, {"834021", "流金岁月", "1"}}) {
            OptionalData d = new OptionalData();
            d.setStockCode(s[0]);
            d.setStockName(s[1]);
            d.setJrzd("1.00");
            d.setSortId(s[2]);
            db.save(d);
        }
        ListView list = optionalTab().getView().findViewById(R.id.lv_fragment_optional_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("流金岁月", rowText(list, 0, R.id.tv_fragment_control_item_name));
    }

    @Test
    public void loggedOut_addFromTheSearchIsKeptOnThePhone() {
        ListView list = addThroughSearch("流金");
        assertNull(StubServer.last("/sy/addOptional.html"));
        List<OptionalData> saved = FinalDb.create(app()).findAll(OptionalData.class);
        assertEquals(1, saved.size());
        assertEquals("834021", saved.get(0).getStockCode());
        assertEquals("流金岁月", rowText(list, 0, R.id.tv_fragment_control_item_name));
    }

    @Test
    public void notLoggedIn_oneKeyTabOpensLogin() {
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.fragment_yjopt));
        settle();
        next(main, LoginActivity.class);
        assertNull(StubServer.last("/yiJianZiXuan/cxyiJianZiXuan.html"));
    }

    @Test
    public void sessionLost_creatingAGroupAnswers100002AndOpensLogin() {
        loginAs(ME);
        OnekeyFragment onekey = onekeyTab();
        StubServer.sessions.clear();
        click(onekey.getView().findViewById(R.id.bt_onekey_optional_add));
        ((EditText) dialog(R.id.et_alert_dialog_add_name)).setText("医药");
        click(dialog(R.id.bt_alert_dialog_add_sure));
        settle();
        next(main, LoginActivity.class);
    }

    @Test
    public void sessionLost_aGroupTabsFooterPullAsksForItsPageAgainAfterLogin() {
        loginAs(ME);
        click(onekeyTab().getView().findViewById(R.id.onekey_optional_info));
        ActivityController<OnekeyInfromationActivity> ic = Robolectric.buildActivity(OnekeyInfromationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((android.support.v4.view.ViewPager) ic.get().findViewById(R.id.optional_information_pager)).setCurrentItem(2);
        settle();
        List<Fragment> tabs = ic.get().getSupportFragmentManager().getFragments();
        String[] paths = {"/infoshow/getYiJianZiXuanGongGao.html", "/information/onekeYoptionalInformation.html",
                "/broadCast/onekeYoptionalResearchReport.html"};
        StubServer.sessions.clear();
        for (Fragment t : tabs) {
            pull(t.getView().findViewById(R.id.lv_fragment_information_optional), PullToRefreshBase.Mode.PULL_FROM_END);
            settle();
            next(ic.get(), LoginActivity.class);
        }
        loginAs(ME);
        ic.pause().resume();
        for (int i = 0; i < 3; i++) {
            pull(tabs.get(i).getView().findViewById(R.id.lv_fragment_information_optional), PullToRefreshBase.Mode.PULL_FROM_END);
            settle();
            assertEquals(paths[i], "2", StubServer.last(paths[i]).param("currentPage"));
        }
    }

    /** 新三板龙头 after a footer pull while the network is down, then both its stocks deleted in 管理. */
    private PullToRefreshListView groupEmptiedAfterAFailedLoadMore() {
        loginAs(ME);
        OptionalFragment tab = optionalTab();
        click(tab.getView().findViewById(R.id.fragment_yjopt));
        settle();
        OnekeyMarketFragment page = (OnekeyMarketFragment) child(child(tab, OnekeyFragment.class), OnekeyMarketFragment.class);
        PullToRefreshListView ptr = page.getView().findViewById(R.id.lv_fragment_optional_listView);
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("stub.port", port);

        click(tab.getView().findViewById(R.id.fragment_optional_update));
        OneKeyControlActivity control = next(main, OneKeyControlActivity.class);
        settle();
        View stocks = control.getSupportFragmentManager().getFragments().get(0).getView();
        click(listOf(stocks.findViewById(R.id.lv_market_control)).getChildAt(1).findViewById(R.id.item_market_control_checkBox));
        click(listOf(stocks.findViewById(R.id.lv_market_control)).getChildAt(2).findViewById(R.id.item_market_control_checkBox));
        click(stocks.findViewById(R.id.bt_market_control_del));
        click(dialog(R.id.alert_sure));
        settle();
        return ptr;
    }

    @Test
    public void groupEmptiedAfterAFailedLoadMore_showsNoStocksOnReturn() {
        PullToRefreshListView ptr = groupEmptiedAfterAFailedLoadMore();
        mainCtl.pause().resume();
        settle();
        assertEquals(0, rows(ptr));
    }

    @Test
    public void groupEmptiedAfterAFailedLoadMore_showsNoStocksOnPullDown() {
        PullToRefreshListView ptr = groupEmptiedAfterAFailedLoadMore();
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_START);
        settle();
        assertEquals(0, rows(ptr));
    }

    @Test
    public void groupName_emptyOrTooLongIsRefusedHere_aDuplicateByTheServer() {
        loginAs(ME);
        OnekeyFragment onekey = onekeyTab();
        click(onekey.getView().findViewById(R.id.bt_onekey_optional_add));
        click(dialog(R.id.bt_alert_dialog_add_sure));
        assertEquals("请输入名称", toast());
        ((EditText) dialog(R.id.et_alert_dialog_add_name)).setText("新三板优质成长股票");
        click(dialog(R.id.bt_alert_dialog_add_sure));
        assertEquals("名称不能超过8个字", toast());
        assertNull(StubServer.last("/yiJianZiXuan/queryYiJianZiXuan.html"));

        ((EditText) dialog(R.id.et_alert_dialog_add_name)).setText("做市精选");
        click(dialog(R.id.bt_alert_dialog_add_sure));
        settle();
        assertEquals("该分组名称已存在", toast());
    }
}
