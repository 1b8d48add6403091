package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.finance.BondKnowledgeMoreActivity;
import com.example.gujb_mobile.index.finance.CorporateDebtActivity;
import com.example.gujb_mobile.index.finance.FinanceActivity;
import com.example.gujb_mobile.index.privatePlacement.FixedObjectActivity;
import com.example.gujb_mobile.index.privatePlacement.MarketOverviewActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementDetailActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementIndexActivity;
import com.example.view.ExpandMenuView;
import com.example.view.SingleListFilterView;
import com.example.stub.StubServer;
import com.example.view.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

    private static void tapItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
    }

    private static View row(ListView list, int i) {
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    @Test
    public void h28_bondsSearchDetailAndKnowledge() {
        FinanceActivity f = tapMenu(home(), "融资", FinanceActivity.class);
        ListView left = f.findViewById(R.id.fragment_debt_leftLv), right = f.findViewById(R.id.fragment_debt_rightLv);
        filled(right, 3);
        filled(left, 3);
        assertEquals("中科软", text(row(left, 0), R.id.item_private_place_name));
        assertEquals("实施", text(row(right, 0), R.id.tv_merge_right_code));
        assertEquals("详情", text(row(right, 0), R.id.tv_merge_right_je));
        assertEquals("--", text(row(right, 2), R.id.tv_merge_right_je));     // no bonds issued yet

        ((EditText) f.findViewById(R.id.et_finance_search)).setText("adkj"); // KB search by pinyin
        ListView found = f.findViewById(R.id.finance_listView);
        filled(found, 1);
        tapItem(found, 0);
        waitFor(() -> "830809".equals(StubServer.last("/qiZhai/index.html").param("code")));
        filled(right, 1);
        filled(left, 1);
        assertEquals("安达科技", text(row(left, 0), R.id.item_private_place_name));

        row(right, 0).findViewById(R.id.tv_merge_right_je).performClick();
        CorporateDebtActivity d = next(f, CorporateDebtActivity.class);
        ListView bonds = d.findViewById(R.id.lv_my_investor);
        filled(bonds, 1);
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
        PullToRefreshListView all = more.findViewById(R.id.lv_secretarise_list);
        ListView rows = all.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        assertEquals("债券风险防控", text(more, R.id.title));
        assertEquals("3", StubServer.last("/zqzsk/showGengDuos.html").param("type"));
    }

    /** 融资 → 定向增发 */
    private PrivatePlacementIndexActivity placements() {
        FinanceActivity f = tapMenu(home(), "融资", FinanceActivity.class);
        f.findViewById(R.id.bt_finance_dx).performClick();
        return next(f, PrivatePlacementIndexActivity.class);
    }

    @Test
    public void h29_placementsSearchObjectsAndMarketOverview() {
        PrivatePlacementIndexActivity p = placements();
        ListView left = filled(p, R.id.leftLv, 4), right = filled(p, R.id.rightLv, 4);
        assertEquals("伊诺环保", text(row(left, 0), R.id.item_private_place_name));      // newest plan first
        assertEquals("4800.00万", text(row(right, 0), R.id.item_private_place_tv3));
        assertEquals("股东大会批准", text(row(right, 1), R.id.item_private_place_jd));

        ((EditText) p.findViewById(R.id.et_private_placement_search)).setText("zkr");
        ListView found = filled(p, R.id.private_placement_listView, 1);
        tapItem(found, 0);
        waitFor(() -> "430002".equals(StubServer.last("/dongcaiAPI/financeIndex.html").param("securityCode")));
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
        assertEquals("0.48亿", text(row(months, 0), R.id.item_market_overview_tv8));
        ExpandMenuView menu = m.findViewById(R.id.emv_market_overview_time);
        menu.getChildAt(1).performClick();                                     // 行业 → 行业对比
        SingleListFilterView industries = (SingleListFilterView) shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
        waitFor(() -> industries.getChildCount() == 2);
        industries.getChildAt(1).performClick();
        waitFor(() -> "1".equals(StubServer.last("/dongcaiAPI/financeShiChangGK.html").param("ind")));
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
        assertEquals("1", StubServer.last("/sanban/issuestatinfo").param("period"));
        assertEquals("2", text(s, R.id.tv_dingxzf_listup_ssjs));
        assertEquals("4.85", text(s, R.id.tv_dingxzf_listup_dxgm));
        assertEquals("38.85", text(s, R.id.tv_dingxzf_listup_syl));
        assertEquals("中科软", text(row(week, 0), R.id.tv_dingxzf_listdown_item_name));

        s.findViewById(R.id.bt_dingxzf_nian).performClick();
        waitFor(() -> "4".equals(StubServer.last("/sanban/issuestatinfo").param("period")));
        ListView year = filled(s, R.id.lv_dingzxf_list_listViewDown, 5);
        assertEquals("天友设计", text(row(year, 4), R.id.tv_dingxzf_listdown_item_name));
        row(year, 1).findViewById(R.id.ll_dingxzf_listdown_item).performClick();
        PrivatePlacementDetailActivity d = next(s, PrivatePlacementDetailActivity.class);
        waitFor(() -> "安达科技".equals(text(d, R.id.tv_dingxzf_detail_gpmc)));
        assertEquals("SO830809", StubServer.last("/sanban/issuedetaileinfo").param("obj"));
        assertEquals("战略投资者", text(d, R.id.tv_dingxzf_detail_fxdx));
        assertEquals("-1.40%", text(d, R.id.tv_dingxzf_detail_yjl));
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
}
