package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gujb_mobile.dataCenter.BrokerActivity;
import com.example.gujb_mobile.dataCenter.BrokerScreenActivity;
import com.example.gujb_mobile.dataCenter.IndustrySegmentationActivity;
import com.example.gujb_mobile.dataCenter.IndustrySegmentationDetailActivity;
import com.example.gujb_mobile.dataCenter.ScreenH5Activity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.billboard.BillboardIndexActivity;
import com.example.gujb_mobile.index.billboard.TransactionDetailActivity;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
import com.example.gujb_mobile.index.finance.BondKnowledgeMoreActivity;
import com.example.gujb_mobile.index.finance.CorporateDebtActivity;
import com.example.gujb_mobile.index.finance.FinanceActivity;
import com.example.gujb_mobile.index.merge.BuyerActivity;
import com.example.gujb_mobile.index.merge.BuyerDetailActivity;
import com.example.gujb_mobile.index.merge.BuyerListActivity;
import com.example.gujb_mobile.index.merge.DataListActivity;
import com.example.gujb_mobile.index.merge.ListedIndustryActivity;
import com.example.gujb_mobile.index.merge.MergeDataActivity;
import com.example.gujb_mobile.index.merge.MergeDetailActivity;
import com.example.gujb_mobile.index.merge.MergeIndexActivity;
import com.example.gujb_mobile.index.privatePlacement.FixedObjectActivity;
import com.example.gujb_mobile.index.privatePlacement.IndustryInformationActivity;
import com.example.gujb_mobile.index.privatePlacement.MarketOverviewActivity;
import com.example.gujb_mobile.index.privatePlacement.PriceDetailActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementDetailActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementIndexActivity;
import com.example.gujb_mobile.index.privatePlacement.dzStrategyActivity;
import com.example.gujb_mobile.manager.ManagerActivity;
import com.example.stub.MarketRoutes;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.example.view.ExpandMenuView;
import com.example.view.ScrollGridView;
import com.example.view.SingleListFilterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Home-tab jobs H28-H34, H37, H38 (融资, 行业细分, 并购, 龙虎榜, 开源新三板), from MainTabActivity. */
public class FinanceJobsTest extends AppTestBase {

    private ActivityController<MainTabActivity> mainController;

    /** MainTabActivity on the home tab with its menu loaded. */
    private MainTabActivity home() {
        mainController = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = mainController.get();
        waitFor(() -> menu(main).getAdapter().getCount() > 0);
        settle();
        return main;
    }

    private static ScrollGridView menu(MainTabActivity main) {
        return main.findViewById(R.id.rv_index_menu);
    }

    /** Taps the home menu entry with that name and builds the screen it starts. */
    private static <T extends Activity> T tapMenu(MainTabActivity main, String name, Class<T> type) {
        ScrollGridView grid = menu(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME")))) {
                tapItem(grid, i);
                return next(main, type);
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    private static View row(ListView list, int i) {
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static void filled(ListView list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() >= Math.min(n, 1));
    }

    /** The list of that id once the screen shows it with n rows. */
    private static ListView filled(Activity a, int id, int n) {
        waitFor(() -> a.findViewById(id) != null);
        ListView list = a.findViewById(id);
        filled(list, n);
        return list;
    }

    /** 融资 → 定向增发 */
    private PrivatePlacementIndexActivity placements() {
        FinanceActivity f = tapMenu(home(), "融资", FinanceActivity.class);
        f.findViewById(R.id.bt_finance_dx).performClick();
        return next(f, PrivatePlacementIndexActivity.class);
    }

    /** The filter list an ExpandMenuView title opened. */
    private static SingleListFilterView popup() {
        return (SingleListFilterView) shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the wheel dialog on screen at its first entry. */
    private static void pickFirst() {
        dialogWith(R.id.alert_sure).performClick();
    }

    /** The view of that id in the last dialog shown that has one. */
    private static <T extends View> T dialogWith(int id) {
        View[] v = new View[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    v[0] = d.findViewById(id);
                }
            }
            return v[0] != null;
        });
        return (T) v[0];
    }

    /** The item view at that adapter position of a RecyclerView, laid out. */
    private static View item(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The rows of a pull-to-refresh list once it shows n of them (its header is row 0). */
    private static ListView rows(Activity a, int id, int n) {
        waitFor(() -> a.findViewById(id) != null);
        ListView l = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        waitFor(() -> l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n && l.getChildCount() > n);
        return l;
    }

    /** The screen that an answer of the server makes a start, once it does. */
    private static <T extends Activity> T nextAfter(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** The value of that parameter in the last call to the path, or null. */
    private static String sent(String path, String name) {
        StubServer.Req r = StubServer.last(path);
        return r == null ? null : r.param(name);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Opens 更多 on the home menu and taps the entry of that name among all entries (the server-only ones). */
    private <T extends Activity> T tapMore(String name, Class<T> type) {
        MainTabActivity main = home();
        ScrollGridView grid = menu(main);
        tapItem(grid, grid.getAdapter().getCount() - 1);                     // 更多
        mainController.pause();
        ManagerActivity m = next(main, ManagerActivity.class);
        RecyclerView rv = m.findViewById(R.id.rv_manager);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        settle();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = item(rv, i).findViewById(R.id.tv_item_manager_content);
            if (t != null && name.contentEquals(t.getText())) {
                item(rv, i).performClick();
                return next(m, type);
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** What a page's script gets when it posts the form to that URL (the stand-in answers every host). */
    private static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void h28_bondsSearchDetailAndKnowledge() {
        FinanceActivity f = tapMenu(home(), "融资", FinanceActivity.class);
        ListView left = filled(f, R.id.fragment_debt_leftLv, 3), right = filled(f, R.id.fragment_debt_rightLv, 3);
        assertEquals("中科软", text(row(left, 0), R.id.item_private_place_name));
        assertEquals("实施", text(row(right, 0), R.id.tv_merge_right_code));
        assertEquals("详情", text(row(right, 0), R.id.tv_merge_right_je));
        assertEquals("--", text(row(right, 2), R.id.tv_merge_right_je));     // no bonds issued yet

        type(f, R.id.et_finance_search, "adkj"); // KB search by pinyin
        tapItem(filled(f, R.id.finance_listView, 1), 0);
        waitFor(() -> "830809".equals(sent("/qiZhai/index.html", "code")));
        filled(right, 1);
        filled(left, 1);
        assertEquals("安达科技", text(row(left, 0), R.id.item_private_place_name));

        row(right, 0).findViewById(R.id.tv_merge_right_je).performClick();
        CorporateDebtActivity d = next(f, CorporateDebtActivity.class);
        ListView bonds = filled(d, R.id.lv_my_investor, 1);
        assertEquals("18安达转债", text(row(bonds, 0), R.id.tv_corporate_name));
        assertEquals("1.50", text(row(bonds, 0), R.id.tv_corporate_lr));

        f.findViewById(R.id.tv_finance_data).performClick();
        ListView sc = filled(f, R.id.lv_bond_knowledge_sc, 2);
        tapItem(sc, 1);
        Intent web = shadowOf(f).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("zqzsk/Legalparticulars.html?mobileType=ad&id=12"));
        f.findViewById(R.id.ll_bond_knowledge_fk).performClick();
        BondKnowledgeMoreActivity more = next(f, BondKnowledgeMoreActivity.class);
        rows(more, R.id.lv_secretarise_list, 2);
        assertEquals("债券风险防控", text(more, R.id.title));
        assertEquals("3", sent("/zqzsk/showGengDuos.html", "type"));
    }

    @Test
    public void h28_searchWithoutMatchHidesTheListAndClearingShowsAllBonds() {
        FinanceActivity f = tapMenu(home(), "融资", FinanceActivity.class);
        ListView right = filled(f, R.id.fragment_debt_rightLv, 3);
        type(f, R.id.et_finance_search, "xyz");                               // no such stock
        waitFor(() -> "xyz".equals(sent("/kbspirit", "input")));
        waitFor(() -> f.findViewById(R.id.fl_finance_tan).getVisibility() == View.GONE);
        filled(right, 3);

        type(f, R.id.et_finance_search, "zkr");
        tapItem(filled(f, R.id.finance_listView, 1), 0);
        filled(right, 1);
        f.findViewById(R.id.ib_finance_clean).performClick();
        filled(right, 3);
        assertEquals("", sent("/qiZhai/index.html", "code"));
    }

    @Test
    public void h29_placementsSearchObjectsAndMarketOverview() {
        PrivatePlacementIndexActivity p = placements();
        ListView left = filled(p, R.id.leftLv, 4), right = filled(p, R.id.rightLv, 4);
        assertEquals("伊诺环保", text(row(left, 0), R.id.item_private_place_name));      // newest plan first
        assertEquals("4800.00万", text(row(right, 0), R.id.item_private_place_tv3));
        assertEquals("股东大会批准", text(row(right, 1), R.id.item_private_place_jd));

        type(p, R.id.et_private_placement_search, "zkr");
        ListView found = filled(p, R.id.private_placement_listView, 1);
        tapItem(found, 0);
        waitFor(() -> "430002".equals(sent("/dongcaiAPI/financeIndex.html", "securityCode")));
        filled(right, 1);
        assertEquals(View.VISIBLE, p.findViewById(R.id.item_private_place_dx).getVisibility());
        assertEquals("15.00", text(row(right, 0), R.id.item_private_place_tv5));
        row(right, 0).findViewById(R.id.item_private_place_mx).performClick();
        FixedObjectActivity o = next(p, FixedObjectActivity.class);
        ListView objects = filled(o, R.id.lv_fixed_object_listView, 2);
        assertEquals("开源证券股份有限公司", text(row(objects, 0), R.id.tv_item_fixed_object_dx));
        assertEquals("600.00万", text(row(objects, 0), R.id.tv_item_fixed_object_num));

        p.findViewById(R.id.tv_private_placement_sc).performClick();
        MarketOverviewActivity m = next(p, MarketOverviewActivity.class);
        ListView months = filled(m, R.id.plv_market_overview, 3);
        assertEquals("2018-06月", text(row(months, 0), R.id.item_market_overview_tv1));
        assertEquals("1.85亿", text(row(months, 0), R.id.item_market_overview_tv5));
        assertEquals("4800.00万", text(row(months, 0), R.id.item_market_overview_tv8));
        ExpandMenuView menu = m.findViewById(R.id.emv_market_overview_time);
        menu.getChildAt(1).performClick();                                     // 行业 → 行业对比
        SingleListFilterView industries = popup();
        waitFor(() -> industries.getChildCount() == 2);
        industries.getChildAt(1).performClick();
        waitFor(() -> "1".equals(sent("/dongcaiAPI/financeShiChangGK.html", "ind")));
        filled(months, 3);
        assertEquals("能源环保", text(row(months, 0), R.id.item_market_overview_tv2));
        assertEquals("--", text(row(months, 0), R.id.item_market_overview_tv1));
    }

    @Test
    public void h30_placementStatisticsByPeriodAndDetail() {
        PrivatePlacementIndexActivity p = placements();
        p.findViewById(R.id.tv_private_placement_time).performClick();
        PrivatePlacementActivity s = next(p, PrivatePlacementActivity.class);
        ListView week = filled(s, R.id.lv_dingzxf_list_listViewDown, 2);
        assertEquals("1", sent("/sanban/issuestatinfo", "period"));
        assertEquals("2", text(s, R.id.tv_dingxzf_listup_ssjs));
        assertEquals("4.85", text(s, R.id.tv_dingxzf_listup_dxgm));
        assertEquals("38.85", text(s, R.id.tv_dingxzf_listup_syl));
        assertEquals("中科软", text(row(week, 0), R.id.tv_dingxzf_listdown_item_name));

        s.findViewById(R.id.bt_dingxzf_nian).performClick();
        waitFor(() -> "4".equals(sent("/sanban/issuestatinfo", "period")));
        ListView year = filled(s, R.id.lv_dingzxf_list_listViewDown, 5);
        assertEquals("天友设计", text(row(year, 4), R.id.tv_dingxzf_listdown_item_name));
        row(year, 1).findViewById(R.id.ll_dingxzf_listdown_item).performClick();
        PrivatePlacementDetailActivity d = next(s, PrivatePlacementDetailActivity.class);
        waitFor(() -> "安达科技".equals(text(d, R.id.tv_dingxzf_detail_gpmc)));
        assertEquals("SO830809", sent("/sanban/issuedetaileinfo", "obj"));
        assertEquals("战略投资者", text(d, R.id.tv_dingxzf_detail_fxdx));
        assertEquals("-1.40%", text(d, R.id.tv_dingxzf_detail_yjl));

        MarketRoutes.noIssueDetail = true;                                     // an empty detail: the loading dialog still closes
        row(year, 1).findViewById(R.id.ll_dingxzf_listdown_item).performClick();
        next(s, PrivatePlacementDetailActivity.class);
        waitFor(() -> StubServer.calls("/sanban/issuedetaileinfo").size() == 2);
        settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void h30_issueScaleShowsTheUnitNotAResourceNumber() {
        PrivatePlacementIndexActivity p = placements();
        p.findViewById(R.id.tv_private_placement_time).performClick();
        PrivatePlacementActivity s = next(p, PrivatePlacementActivity.class);
        ListView week = filled(s, R.id.lv_dingzxf_list_listViewDown, 2);
        assertEquals("18500万元", text(row(week, 0), R.id.tv_dingxzf_listdown_item_gm));
        assertEquals("30000万元", text(row(week, 1), R.id.tv_dingxzf_listdown_item_gm));
    }

    @Test
    public void h31_strategyPremiumsIndustryCountsAndRaisingShare() {
        PrivatePlacementIndexActivity p = placements();
        p.findViewById(R.id.tv_private_placement_dz).performClick();
        dzStrategyActivity d = next(p, dzStrategyActivity.class);
        waitFor(() -> "3".equals(text(d, R.id.tv_fragment_price_yz)));
        assertEquals("1", text(d, R.id.tv_fragment_price_y1));
        assertEquals("--", text(d, R.id.tv_fragment_price_y3));
        assertEquals("1", text(d, R.id.tv_fragment_price_zz));
        d.findViewById(R.id.ll_fragment_price_y1).performClick();
        PriceDetailActivity detail = next(d, PriceDetailActivity.class);
        ListView names = filled(detail, R.id.fragment_constant_increment_leftLv, 1);
        assertEquals("溢价10%-30%", text(detail, R.id.title));
        assertEquals("中科软", text(row(names, 0), R.id.item_private_place_name));
        assertEquals("2", sent("/dongcaiAPI/dZCeLueList.html", "type"));

        d.findViewById(R.id.tv_dz_strategy_hy).performClick();              // 行业 → the first one, 信息技术
        pickFirst();
        waitFor(() -> "信息技术".equals(sent("/dongcaiAPI/dZCeLueIndex.html", "ind")));
        waitFor(() -> "1".equals(text(d, R.id.tv_fragment_price_yz)));
        assertEquals("--", text(d, R.id.tv_fragment_price_zz));

        ((ExpandMenuView) d.findViewById(R.id.expandTabView)).getChildAt(0).performClick();   // 定增次数 → 二次
        SingleListFilterView times = popup();
        waitFor(() -> times.getChildCount() == 5);
        times.getChildAt(1).performClick();
        ListView twice = filled(d, R.id.fragment_constant_increment_leftLv, 1);
        assertEquals("中科软", text(row(twice, 0), R.id.item_private_place_name));
        assertEquals("2", sent("/dongcaiAPI/dZCiShu.html", "number"));

        d.findViewById(R.id.tv_dz_strategy_mz).performClick();
        ListView share = filled(d, R.id.fragment_raising_proportion_rightLv, 3);
        assertEquals("20.00", text(row(share, 0), R.id.item_raising_proportion_tv2));
    }

    @Test
    public void h32_industriesFollowDetailAndAddToGroup() {
        loginAs("13800138000");
        IndustrySegmentationActivity a = tapMenu(home(), "行业细分", IndustrySegmentationActivity.class);
        RecyclerView rv = a.findViewById(R.id.lv_industry);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);                  // 我的关注 (empty) and three groups, folded
        assertTrue(text(a, R.id.tv_industry_count).contains("6个细分行业"));
        item(rv, 1).performClick();                                          // unfold 信息技术(2)
        assertEquals("信息技术(2)", text(item(rv, 1), R.id.tv_industry_titile));
        a.findViewById(R.id.action).performClick();                          // 编辑
        item(rv, 2).performClick();                                          // 软件开发 → 我的关注
        assertEquals("软件开发", text(item(rv, 1), R.id.tv_item_manager_content));
        a.findViewById(R.id.action).performClick();                          // 完成
        waitFor(() -> StubServer.last("/IntelligenceResearchReportData/updateHangyeFollow.html") != null);
        assertEquals("软件开发", sent("/IntelligenceResearchReportData/updateHangyeFollow.html", "hangyes"));

        int checks = StubServer.calls("/userinfo/appIsLogin.html").size();
        item(rv, 1).performClick();                                          // the followed 软件开发
        IndustrySegmentationDetailActivity d = next(a, IndustrySegmentationDetailActivity.class);
        ListView names = filled(d, R.id.industry_detail_leftLv, 1);
        assertEquals("行业细分 - 软件开发", text(d, R.id.title));
        assertEquals("中科软", text(row(names, 0), R.id.item_private_place_name));
        waitFor(() -> StubServer.calls("/userinfo/appIsLogin.html").size() > checks);   // its own login check
        settle();
        d.findViewById(R.id.action).performClick();                          // 多选
        ((CheckBox) row(names, 0).findViewById(R.id.indutry_info_chbSelect)).setChecked(true);
        d.findViewById(R.id.bt_industry_info_addoptional).performClick();
        ListView groups = dialogWith(R.id.onekey_choose_list);
        filled(groups, 2);
        tapItem(groups, 1);                                                  // 做市精选
        waitFor(() -> "成功加入自选股".equals(toast()));
        assertEquals("430002", sent("/yiJianZiXuan/insertCode.html", "Code"));
    }

    @Test
    public void h33_demandsDetailAndPublishingOne() {
        loginAs("13900000002");                                              // a verified secretary
        MergeIndexActivity m = tapMenu(home(), "并购", MergeIndexActivity.class);
        m.findViewById(R.id.tv_merge_index_2).performClick();
        BuyerListActivity sellers = next(m, BuyerListActivity.class);
        ListView l = rows(sellers, R.id.lv_secretarise_list, 2);
        assertEquals("湖南环保工程企业寻求出售(预期估值2亿)", text(row(l, 1), R.id.tv_quoted_company_detail_item_title));
        assertEquals(View.VISIBLE, row(l, 2).findViewById(R.id.tv_merage_pei).getVisibility());   // a buyer wants 工程设计
        tapItem(l, 2);
        BuyerDetailActivity d = nextAfter(sellers, BuyerDetailActivity.class);
        waitFor(() -> "天津".equals(text(d, R.id.tv_buyer_detail_diqu)));
        assertEquals("5亿", text(d, R.id.tv_buyer_detail_guzhi));
        assertEquals("接受对赌", text(d, R.id.tv_buyer_detail_duidu));
        assertEquals("100%", text(d, R.id.tv_buyer_detail_shoug));

        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();
        m.findViewById(R.id.tv_merge_index_4).performClick();                // 发布 → 买方需求
        dialogWith(R.id.bt_disclosure_qs).performClick();
        BuyerActivity b = nextAfter(m, BuyerActivity.class);
        type(b, R.id.et_buyer_diqu, "上海");
        type(b, R.id.et_buyer_zishengh, "软件开发");
        type(b, R.id.et_buyer_shangshid, "新三板");
        b.findViewById(R.id.tv_buyer_biaodih).performClick();
        Intent pick = shadowOf(b).peekNextStartedActivity();
        ListedIndustryActivity li = next(b, ListedIndustryActivity.class);
        ListView tree = filled(li, R.id.lv_industry, 3);
        row(tree, 1).findViewById(R.id.chbSelect).performClick();            // 能源环保, all of it
        li.findViewById(R.id.bt_investor_industry_submit).performClick();
        shadowOf(b).receiveResult(pick, shadowOf(li).getResultCode(), shadowOf(li).getResultIntent());
        assertEquals("能源环保", text(b, R.id.tv_buyer_biaodih));
        type(b, R.id.et_buyer_biaodid, "全国");
        b.findViewById(R.id.tv_buyer_biaodl).performClick();
        pickFirst();                                                          // 标的利润 无
        for (int g : new int[]{R.id.rg_buyer_duidu, R.id.rg_buyer_shoug, R.id.rg_buyer_sex}) {
            ((RadioButton) ((RadioGroup) b.findViewById(g)).getChildAt(1)).setChecked(true);
        }
        type(b, R.id.et_buyer_lianx, "周经理");
        type(b, R.id.et_buyer_tel, "021-5000000");
        b.findViewById(R.id.action).performClick();                          // 邮箱 still empty: nothing is sent
        assertEquals("请填写完整信息", toast());
        type(b, R.id.et_buyer_email, "zhou@example.com");
        b.findViewById(R.id.action).performClick();
        BuyerListActivity buyers = nextAfter(b, BuyerListActivity.class);
        ListView bl = rows(buyers, R.id.lv_secretarise_list, 3);
        assertEquals("上海软件开发企业拟收购全国能源环保企业", text(row(bl, 1), R.id.tv_quoted_company_detail_item_title));
        assertEquals("2", sent("/infoshow/inserMerger_buyer_info.html", "ON_GAMBLING"));
    }

    @Test
    public void h33_demandDetailNeedsLoginThenVerification() {
        MergeIndexActivity m = tapMenu(home(), "并购", MergeIndexActivity.class);
        m.findViewById(R.id.tv_merge_index_1).performClick();
        BuyerListActivity buyers = next(m, BuyerListActivity.class);
        ListView l = rows(buyers, R.id.lv_secretarise_list, 2);
        tapItem(l, 1);
        waitFor(() -> shadowOf(buyers).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(buyers).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800138000");                                              // logged in, not verified
        m.findViewById(R.id.tv_merge_index_1).performClick();
        BuyerListActivity again = next(m, BuyerListActivity.class);
        tapItem(rows(again, R.id.lv_secretarise_list, 2), 1);
        dialogWith(R.id.bt_alert_dialog_company).performClick();
        Intent verify = shadowOf(again).getNextStartedActivity();
        assertEquals(DongmiActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("上市公司身份验证", verify.getStringExtra("showTitle"));
    }

    @Test
    public void h34_dealsFilterDetailStatisticsAndMonth() {
        loginAs("13800138000");
        MergeIndexActivity m = tapMenu(home(), "并购", MergeIndexActivity.class);
        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();
        m.findViewById(R.id.tv_merge_index_3).performClick();
        MergeDataActivity a = next(m, MergeDataActivity.class);
        ListView deals = filled(a, R.id.fragment_merge_rightLv, 2);          // 买方主体 上市公司, newest first
        assertEquals("北京云帆软件有限公司", text(row(deals, 0), R.id.tv_merge_right_mfy));
        tapItem(deals, 0);
        MergeDetailActivity d = next(a, MergeDetailActivity.class);
        waitFor(() -> "50000".equals(text(d, R.id.tv_merge_detail_jine)));
        assertEquals("现金及发行股份", text(d, R.id.tv_merge_detail_fangshi));

        a.findViewById(R.id.tv_fragment_merge_zhuti).performClick();          // 买方主体 → 三板公司
        ((com.example.wheels.WheelView) ((android.view.ViewGroup) dialogWith(R.id.wheel_view)).getChildAt(0)).setCurrentItem(1);
        pickFirst();
        waitFor(() -> "1".equals(sent("/dcMergerRestructured/mobileIndex.html", "type")));
        filled(deals, 2);
        assertEquals("安达科技", text(row(deals, 1), R.id.tv_merge_right_bdy));

        a.findViewById(R.id.tv_merge_index_data).performClick();
        ListView months = filled(a, R.id.plv_data, 2);
        assertEquals("2018-03", text(row(months, 0), R.id.tv_merge_data_time));
        assertEquals("2.00亿", text(row(months, 0), R.id.tv_merge_data_ze));
        com.github.mikephil.charting.data.LineData chart = ((com.github.mikephil.charting.charts.LineChart) a.findViewById(R.id.data_chart)).getData();
        assertEquals(java.util.Arrays.asList("03", "06"), chart.getXVals());
        assertEquals(25f, chart.getDataSetByIndex(1).getEntryForIndex(1).getVal(), 0.001);   // 06: average P/E
        tapItem(months, 1);
        DataListActivity dl = next(a, DataListActivity.class);
        ListView inMonth = filled(dl, R.id.fragment_merge_rightLv, 1);
        assertEquals("2018-06", text(dl, R.id.title));
        assertEquals("软件开发", text(row(inMonth, 0), R.id.tv_merge_right_mfh));
    }

    @Test
    public void h37_leaderboardsDetailAddToGroupAndActivity() {
        loginAs("13800138000");
        BillboardIndexActivity b = tapMore("龙虎榜", BillboardIndexActivity.class);
        ListView names = filled(b, R.id.fragment_day_quotation_leftLv, 2), right = filled(b, R.id.fragment_day_quotation_rightLv, 2);
        assertEquals("中科软", text(names.getChildAt(0), R.id.item_day_quotation_left_name));
        assertEquals("1250.00万", text(row(right, 0), R.id.item_day_quotation_tv3));
        tapItem(right, 1);
        TransactionDetailActivity t = next(b, TransactionDetailActivity.class);
        ListView days = filled(t, R.id.lv_fragment_transaction_information, 1);
        assertEquals("834021", sent("/dongcaiAPI/yiDongXinXi.html", "securityCode"));
        assertEquals("国泰君安上海营业部", text(days.getChildAt(0), R.id.tv_transaction_information_list_item_buyz));

        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();                                                              // its answer sets the logged-in flag
        b.findViewById(R.id.bt_day_quotation_all).performClick();            // 全选, 加入自选
        b.findViewById(R.id.bt_day_quotation_add).performClick();
        ListView groups = dialogWith(R.id.onekey_choose_list);
        filled(groups, 2);
        tapItem(groups, 0);
        waitFor(() -> StubServer.last("/yiJianZiXuan/insertCode.html") != null);
        assertEquals(2, sent("/yiJianZiXuan/insertCode.html", "Code").split(",").length);

        b.findViewById(R.id.tv_billboard_index_jy).performClick();           // 交易活跃 by industry
        ListView ind = rows(b, R.id.lv_item_transaction, 3);
        assertEquals("信息技术", text(row(ind, 1), R.id.tv_transaction_name));
        tapItem(ind, 1);
        IndustryInformationActivity i = next(b, IndustryInformationActivity.class);
        ListView stocks = rows(i, R.id.lv_industry_information, 1);
        assertEquals("中科软", text(row(stocks, 1), R.id.tv_industry_information_name));
        assertEquals("信息技术", sent("/dongcaiAPI/hangYeQuJianHuoYue.html", "paramchName"));
    }

    @Test
    public void h37_aRowTappedWhileTheOtherGroupingLoadsStillOpens() {
        loginAs("13800138000");
        BillboardIndexActivity b = tapMore("龙虎榜", BillboardIndexActivity.class);
        b.findViewById(R.id.tv_billboard_index_jy).performClick();
        ListView ind = rows(b, R.id.lv_item_transaction, 3);
        b.findViewById(R.id.bt_transaction_two).performClick();             // by province; its answer is not in yet
        tapItem(ind, 1);
        Intent detail = next(b, IndustryInformationActivity.class).getIntent();
        assertEquals("信息技术", detail.getStringExtra("paramchName"));
        assertEquals("1", detail.getStringExtra("type"));                     // the grouping shown, not the one loading
    }

    @Test
    public void h38_brokerDataCentreAndItsH5Screener() throws Exception {
        BrokerActivity b = tapMore("开源新三板", BrokerActivity.class);
        ListView names = filled(b, R.id.fragment_sponsor_broker_leftLv, 4);   // sponsored by the broker
        assertEquals("中科软", text(row(names, 0), R.id.item_sponsor_broker_left_name));
        assertEquals("北京", text(row(filled(b, R.id.fragment_sponsor_broker_rightLv, 4), 0), R.id.item_sponsor_broker_right_tv8));
        b.findViewById(R.id.bt_broker_market).performClick();                 // those it makes a market in
        waitFor(() -> "1".equals(sent("/strategyStock/kaiyuan_securities.html", "type")));
        filled(b, R.id.fragment_sponsor_broker_leftLv, 3);

        b.findViewById(R.id.action).performClick();                           // 筛选
        ScreenH5Activity h5 = next(b, ScreenH5Activity.class);
        android.webkit.WebView wv = ((WebViewWithProgress) h5.findViewById(R.id.shareholder_query_webview)).getWebView();
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/strategyStock/kaiyuanScreen.html?type=1"));
        // the page's script posts its form and hands the answer to imagelistner.getJson
        String json = post("https://www.stockdata.example/strategyStock/kaiyuanScreenResult.html",
                "type=1&industry=" + java.net.URLEncoder.encode("信息技术", "UTF-8"));
        ((MyJavascriptInterface) shadowOf(wv).getJavascriptInterface("imagelistner")).getJson(json);
        BrokerScreenActivity s = next(h5, BrokerScreenActivity.class);
        ListView found = filled(s, R.id.fragment_sponsor_broker_leftLv, 2);
        assertEquals("2家企业", text(s, R.id.title));
        assertEquals("天友设计", text(row(found, 1), R.id.item_sponsor_broker_left_name));
    }
}
