package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.example.adapter.index.AgencyCostAdapter;
import com.example.entity.index.agency.AgencyList;
import com.example.gujb_mobile.dataCenter.ThreeBoardFundActivity;
import com.example.gujb_mobile.index.AgencyCostDetailActivity;
import com.example.gujb_mobile.index.AgencyDetailActivity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.hotCorporate.AlreadyJoinActivity;
import com.example.gujb_mobile.index.hotCorporate.EnterpriseInitiationActivity;
import com.example.gujb_mobile.index.hotCorporate.HotCorporateActivity;
import com.example.gujb_mobile.index.hotCorporate.HotCorporateDetailActivity;
import com.example.gujb_mobile.index.hotCorporate.HotInformationMoreActivity;
import com.example.gujb_mobile.index.hotCorporate.InitiateResearchActivity;
import com.example.gujb_mobile.index.hotCorporate.JoinResearchActivity;
import com.example.gujb_mobile.index.hotCorporate.JoinResearchDetailActivity;
import com.example.gujb_mobile.index.hotCorporate.SecretariseDetailActivity;
import com.example.gujb_mobile.index.hotCorporate.SecretariseListActivity;
import com.example.gujb_mobile.index.hotCorporate.SignUpActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.report.ReportIndexActivity;
import com.example.gujb_mobile.manager.BodieInfoActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.stub.CompanyRoutes;
import com.example.stub.StubServer;
import com.example.view.NoScrollGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Home-tab jobs H16-H19 (hot companies, research visits), H35 (intermediaries), H36 (investment institutions). */
public class CompanyJobsTest extends AppTestBase {

    /** MainTabActivity on the home tab with its dashboard and menu loaded. */
    private static MainTabActivity home() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.rv_index_menu)).getAdapter().getCount() > 0
                && ((ListView) main.findViewById(R.id.guap_listview)).getAdapter().getCount() > 0);
        settle();
        return main;
    }

    /** The hot-company screens a test opened: destroyed after it, which stops their carousel's executor thread. */
    private static final List<ActivityController<HotCorporateActivity>> opened = new ArrayList<>();

    @After
    public void closeHotCompanies() {
        opened.forEach(screen -> screen.pause().stop().destroy());
        opened.clear();
    }

    private static HotCorporateActivity hotCompanies() {
        MainTabActivity main = home();
        main.findViewById(R.id.bt_fragment_index_dy).performClick();        // 定增上市
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HotCorporateActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HotCorporateActivity> screen = Robolectric.buildActivity(HotCorporateActivity.class, intent).setup();
        opened.add(screen);
        HotCorporateActivity hot = screen.get();
        waitFor(() -> ((ViewPager) hot.findViewById(R.id.vp)).getAdapter() != null
                && count(hot, R.id.lv_hot_corporate_information) > 0 && count(hot, R.id.lv_hot_corporate_dmpx) > 0
                && count(hot, R.id.lv_hot_corporate_institution) > 0);
        settle();
        return hot;
    }

    private static int count(Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void h16_hotCompaniesNewsColumnsAndExams() {
        String session = loginAs("13800138000");
        HotCorporateActivity hot = hotCompanies();
        ViewPager vp = hot.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        ListView news = hot.findViewById(R.id.lv_hot_corporate_information);
        assertEquals(5, news.getAdapter().getCount());          // 5 of the 6 news of the home list's companies

        vp.getChildAt(0).findViewById(R.id.img_item).performClick();
        HotCorporateDetailActivity detail = next(hot, HotCorporateDetailActivity.class);
        waitFor(() -> "18.50".equals(text(detail.getWindow().getDecorView(), R.id.tv_hot_corporate_detail_xianjia)));
        assertEquals("中科软", text(detail.getWindow().getDecorView(), R.id.tv_hot_corporate_detail_name));
        detail.findViewById(R.id.ll_hot_corporate_detail).performClick();
        next(detail, MarketDteailActivity.class);
        assertEquals("430002", app().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));

        tapItem(news, 3);
        Intent article = shadowOf(hot).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("流金岁月2023年年度报告", article.getStringExtra("shareTitle"));
        assertEquals("upload/news/143.png", article.getStringExtra("imgUrl"));  // IDA adds the host itself
        hot.findViewById(R.id.ll_hot_corporate_infoMore).performClick();
        HotInformationMoreActivity more = next(hot, HotInformationMoreActivity.class);
        PullToRefreshListView all = more.findViewById(R.id.lv_fragment_information_optional);
        waitFor(() -> all.getRefreshableView().getAdapter().getCount() == 6 + 2);

        ListView columns = hot.findViewById(R.id.lv_hot_corporate_institution);
        NoScrollGridView cells = columns.getChildAt(0).findViewById(R.id.gv_secretaries_list);
        tapItem(cells, 0);                                                  // 董秘必读 · 信息披露
        SecretariseListActivity articles = next(hot, SecretariseListActivity.class);
        PullToRefreshListView l = articles.findViewById(R.id.lv_secretarise_list);
        waitFor(() -> l.getRefreshableView().getAdapter().getCount() == 2 + 2);
        tapItem(l.getRefreshableView(), 1);
        SecretariseDetailActivity a = next(articles, SecretariseDetailActivity.class);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_secretary_content).contains("两个转让日"));
        assertEquals("挂牌公司临时报告的披...", text(a.getWindow().getDecorView(), R.id.title));

        tapItem((ListView) hot.findViewById(R.id.lv_hot_corporate_dmpx), 1);
        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();
        Intent exam = shadowOf(hot).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("url").endsWith("dongMipxKs.html?mobileType=ad&examinationId=42&jsessionid=" + session));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a button of the hot companies screen that checks the login first, and waits for the answer. */
    private static void tapAfterLogin(HotCorporateActivity hot, int id, String path) {
        hot.findViewById(id).performClick();
        waitFor(() -> StubServer.last(path) != null);
        settle();
    }

    @Test
    public void h17_certifiedEnterpriseStartsAVisit() {
        loginAs("13900139000");                                            // 李四, certified for 流金岁月
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_apply, "/investigate/clickEnterprIsesponsor.html");
        EnterpriseInitiationActivity e = next(hot, EnterpriseInitiationActivity.class);
        waitFor(() -> "流金岁月 834021".equals(text(e.getWindow().getDecorView(), R.id.tv_enterprise_initiation_companyName)));
        assertTrue(shown(e, R.id.tv_enterprise_initiation));                // nobody signed up yet

        e.findViewById(R.id.bt_enterprise_initiation_submit).performClick();
        assertEquals("请完善信息", toast());
        type(e, R.id.et_enterprise_initiation_num, "30");
        type(e, R.id.et_enterprise_initiation_city, "上海");
        e.findViewById(R.id.bt_enterprise_initiation_submit).performClick();
        waitFor(() -> !shown(e, R.id.bt_enterprise_initiation_submit));
        assertEquals("30", StubServer.last("/newInvestigate/EnterprIsesponsor.html").param("renNumber"));

        StubServer.calls.clear();
        tapAfterLogin(hot, R.id.tv_hot_corporate_apply, "/investigate/clickEnterprIsesponsor.html");
        EnterpriseInitiationActivity again = next(hot, EnterpriseInitiationActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_enterprise_initiation_companyName).length() > 0);
        assertTrue(!shown(again, R.id.ll_enterprise_initiation_gone));     // already started
    }

    @Test
    public void h17_uncertifiedAccountIsToldToCertifyAndAStartedVisitListsItsInvestors() {
        loginAs("13800138000");
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_apply, "/investigate/clickEnterprIsesponsor.html");
        assertEquals("您还未进行企业认证！请先认证！",
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.alert_confirm_ts));
        assertEquals(null, shadowOf(hot).getNextStartedActivity());

        loginAs("13700137000");                                            // 王五, 中科软 started 501
        HotCorporateActivity hot2 = hotCompanies();
        tapAfterLogin(hot2, R.id.tv_hot_corporate_apply, "/investigate/clickEnterprIsesponsor.html");
        EnterpriseInitiationActivity e = next(hot2, EnterpriseInitiationActivity.class);
        ListView investors = e.findViewById(R.id.lvs_enterprise_initiation_list);
        waitFor(() -> investors.getAdapter().getCount() == 2);
        assertEquals("李四", text(investors.getChildAt(0), R.id.tv_already_join_name));
        assertTrue(!shown(e, R.id.bt_enterprise_initiation_submit));
    }

    @Test
    public void h18_initiateAVisitFromTheStockSearchAndSeeWhoJoined() {
        loginAs("13800138000");
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_daoyan, "/userinfo/appIsLogin.html");
        InitiateResearchActivity ir = next(hot, InitiateResearchActivity.class);
        ListView mine = ir.findViewById(R.id.lvs_initiate_research_list);
        waitFor(() -> mine.getAdapter().getCount() == 1);                  // 安达科技, started earlier

        AutoCompleteTextView box = ir.findViewById(R.id.act_initiate_research_nameCode);
        box.setText("流");
        waitFor(() -> StubServer.last("/kbspirit") != null);
        settle();
        box.setText("流金");
        settle();
        box.showDropDown();
        ListPopupWindow popup = ReflectionHelpers.getField(box, "mPopup");
        popup.getListView().measure(0, 0);
        popup.getListView().layout(0, 0, 1000, 1000);
        popup.performItemClick(0);                                         // 流金岁月 in the suggestions
        settle();
        assertEquals("流金岁月 834021", box.getText().toString());

        ir.findViewById(R.id.bt_initiate_research_submit).performClick();
        waitFor(() -> "请完善信息".equals(toast()));                          // the server wants every field
        type(ir, R.id.et_initiate_research_name, "张三");
        type(ir, R.id.et_initiate_research_dw, "鼎新投资");
        type(ir, R.id.et_initiate_research_tel, "13800138000");
        ir.findViewById(R.id.bt_initiate_research_submit).performClick();
        waitFor(() -> mine.getAdapter().getCount() == 2);
        assertEquals("发起调研成功", toast());
        assertEquals("流金岁月", text(mine.getChildAt(0), R.id.tv_item_find_my_data_name));
        assertEquals("", box.getText().toString());

        tapItem(mine, 1);                                                  // 安达科技
        AlreadyJoinActivity joined = next(ir, AlreadyJoinActivity.class);
        ListView people = joined.findViewById(R.id.lv_join_research_list);
        waitFor(() -> people.getAdapter().getCount() == 2);
        assertEquals("华夏基金", text(people.getChildAt(0), R.id.tv_already_join_dw));
    }

    @Test
    public void h18_anEmptyFormIsNotSent() {
        loginAs("13800138000");
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_daoyan, "/userinfo/appIsLogin.html");
        InitiateResearchActivity ir = next(hot, InitiateResearchActivity.class);
        ir.findViewById(R.id.bt_initiate_research_submit).performClick();
        assertEquals("请完善信息!", toast());
        settle();
        assertEquals(null, StubServer.last("/investigate/joinInvestigate.html"));
    }

    /** The research list fails to load, by the network or by a reply without its data: the loading dialog closes. */
    @Test
    public void h18_aFailedListLoadClosesTheLoadingDialog() {
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        Robolectric.buildActivity(InitiateResearchActivity.class).setup();
        waitFor(() -> "网络连接超时，请稍后重试".equals(toast()));
        System.setProperty("stub.port", port);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        loginAs("13800138000");
        StubServer.sessions.clear();                                       // the session expired: no list in the reply
        Robolectric.buildActivity(InitiateResearchActivity.class).setup();
        waitFor(() -> StubServer.last("/investigate/queryMyInvestigate.html") != null);
        settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void h18_aRefusedVisitClosesTheLoadingDialog() {
        loginAs("13800138000");
        InitiateResearchActivity ir = Robolectric.buildActivity(InitiateResearchActivity.class).setup().get();
        waitFor(() -> ((ListView) ir.findViewById(R.id.lvs_initiate_research_list)).getAdapter().getCount() == 1);
        CompanyRoutes.refuseVisit = true;
        type(ir, R.id.act_initiate_research_nameCode, "流金岁月 834021");
        type(ir, R.id.et_initiate_research_name, "张三");
        ir.findViewById(R.id.bt_initiate_research_submit).performClick();
        waitFor(() -> StubServer.last("/investigate/joinInvestigate.html") != null);
        settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接超时，请稍后重试", toast());
    }

    @Test
    public void h19_joinAVisitAskAQuestionAndSignUp() {
        loginAs("13800138000");
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_summary, "/userinfo/appIsLogin.html");
        JoinResearchActivity jr = next(hot, JoinResearchActivity.class);
        ListView visits = jr.findViewById(R.id.lv_join_research_list);
        waitFor(() -> visits.getAdapter().getCount() == 3);
        assertEquals("已报名", text(visits.getChildAt(2), R.id.bt_item_join_research));   // 安达科技 in 铜陵
        assertEquals("报名", text(visits.getChildAt(0), R.id.bt_item_join_research));

        tapItem(visits, 0);                                                // 中科软, 北京
        JoinResearchDetailActivity d = next(jr, JoinResearchDetailActivity.class);
        waitFor(() -> "2/20".equals(text(d.getWindow().getDecorView(), R.id.tv_join_research_detail_num)));
        assertEquals("北京", text(d.getWindow().getDecorView(), R.id.tv_join_research_detail_city));
        d.findViewById(R.id.tv_hot_question).performClick();
        ListView questions = d.findViewById(R.id.lv_join_research_question);
        assertEquals(2, questions.getAdapter().getCount());
        d.findViewById(R.id.bt_join_research_post).performClick();
        Window w = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        ((EditText) w.findViewById(R.id.et_alert_dialog_question)).setText("新产品何时上线？");
        w.findViewById(R.id.bt_alert_sure).performClick();
        waitFor(() -> questions.getAdapter().getCount() == 3);
        assertEquals("张三", text(questions.getChildAt(2), R.id.tv_hot_question_name));

        d.findViewById(R.id.tv_company_detail).performClick();
        d.findViewById(R.id.bt_join_research_share).performClick();        // 立即报名
        SignUpActivity s = next(d, SignUpActivity.class);
        ListView mine = s.findViewById(R.id.lv_join_research_detail_list);
        waitFor(() -> "软件和信息技术服务业".equals(text(s.getWindow().getDecorView(), R.id.tv_join_research_detail_industry))
                && mine.getAdapter().getCount() == 1);                     // the same id read from investigate/
        s.findViewById(R.id.bt_join_research_detail_submit).performClick();
        assertEquals("请完善信息!", toast());
        type(s, R.id.et_join_research_detail_name, "张三");
        type(s, R.id.et_join_research_detail_dw, "鼎新投资");
        type(s, R.id.et_join_research_detail_tel, "13800138000");
        s.findViewById(R.id.bt_join_research_detail_submit).performClick();
        waitFor(() -> mine.getAdapter().getCount() == 2);
        assertEquals("报名成功", toast());
        assertEquals("中科软", text(mine.getChildAt(0), R.id.tv_item_find_my_join_name));
    }

    @Test
    public void h19_reportHubEntryOpensTheVisits() {
        loginAs("13800138000");
        MainTabActivity main = home();
        tapMenu(main, "智能研报");
        ReportIndexActivity report = next(main, ReportIndexActivity.class);
        report.findViewById(R.id.ll_report_index_dy).performClick();
        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();
        JoinResearchActivity jr = next(report, JoinResearchActivity.class);
        waitFor(() -> ((ListView) jr.findViewById(R.id.lv_join_research_list)).getAdapter().getCount() == 3);
    }

    @Test
    public void h19_notLoggedInOpensLogin() {
        HotCorporateActivity hot = hotCompanies();
        tapAfterLogin(hot, R.id.tv_hot_corporate_summary, "/userinfo/appIsLogin.html");
        next(hot, LoginActivity.class);
    }

    /** Taps the home menu entry with that name. */
    private static void tapMenu(MainTabActivity main, String name) {
        AdapterView<?> grid = main.findViewById(R.id.rv_index_menu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                tapItem(grid, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Rows of a pull-to-refresh list, its header and footer not counted. */
    private static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 2;
    }

    @Test
    public void h35_intermediariesTabsDetailsAndSearch() throws InterruptedException {
        MainTabActivity main = home();
        tapMenu(main, "中介机构");
        BodieInfoActivity b = next(main, BodieInfoActivity.class);
        ListView brokers = list(b.getWindow().getDecorView(), R.id.lv_fragment_market_institution_broker);
        waitFor(() -> rows(brokers) == 3);
        settle();
        View citic = brokers.getChildAt(1);
        assertEquals("中信证券", text(citic, R.id.fragment_market_institution_broket_name));
        assertEquals("2", text(citic, R.id.fragment_market_institution_broket_tjs));

        citic.findViewById(R.id.fragment_market_institution_broket_tjs).performClick();    // 推荐挂牌
        AgencyDetailActivity recommended = next(b, AgencyDetailActivity.class);
        ListView companies = list(recommended.getWindow().getDecorView(), R.id.lv_angncy);
        waitFor(() -> rows(companies) == 2);
        assertEquals("326000.00万", text(companies.getChildAt(1), R.id.tv_agency_detail_yysr));
        tapItem(companies, 2);
        next(recommended, MarketDteailActivity.class);
        assertEquals("831010", app().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));

        citic.findViewById(R.id.fragment_market_institution_broket_zss).performClick();    // 做市
        ActivityController<AgencyCostDetailActivity> mc = Robolectric.buildActivity(AgencyCostDetailActivity.class, shadowOf(b).getNextStartedActivity()).setup();
        AgencyCostDetailActivity making = mc.get();
        ListView stocks = list(making.getWindow().getDecorView(), R.id.lv_angncy);
        waitFor(() -> rows(stocks) == 2);
        making.findViewById(R.id.bt_agency_cost_detail_lszs).performClick();               // 历史做市
        settle();
        waitFor(() -> rows(list(making.getWindow().getDecorView(), R.id.lv_angncy)) == 1);
        assertEquals("0", StubServer.last("/jiGou/queryMarketList.html").param("status"));
        Bundle saved = new Bundle();
        mc.saveInstanceState(saved).pause().stop().destroy();                              // turned
        int sent = StubServer.calls("/jiGou/queryMarketList.html").size();
        ActivityController<AgencyCostDetailActivity> turned = Robolectric.buildActivity(AgencyCostDetailActivity.class, making.getIntent()).create(saved);
        for (int i = 0; i < 500 && StubServer.calls("/jiGou/queryMarketList.html").size() == sent; i++) {
            Thread.sleep(10); // the restored tab loads again; the looper waits, so it is not yet replaced
        }
        turned.start().postCreate(saved).resume().visible();
        settle();
        for (StubServer.Req r : StubServer.calls("/jiGou/queryMarketList.html")) {
            assertEquals("80001", r.param("partycode"));
        }

        brokers.getChildAt(3).findViewById(R.id.fragment_market_institution_broket_zss).performClick();  // 申万宏源
        assertEquals("暂无数据", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.alert_confirm_ts));

        b.findViewById(R.id.bt_market_institution_kj).performClick();                      // 会计所
        settle();
        ListView firms = list(b.getWindow().getDecorView(), R.id.lv_fragment_market_institution_account);
        waitFor(() -> rows(firms) == 2);
        type(b, R.id.et_fragment_institution, "立信");
        ListView found = b.findViewById(R.id.institution_sou_listView);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        found.getChildAt(0).performClick();                                               // 立信会计师事务所
        waitFor(() -> rows(firms) == 1);
        assertEquals("3", text(firms.getChildAt(1), R.id.fragment_market_institution_lawyer_num));

        type(b, R.id.et_fragment_institution, "中科");
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        found.getChildAt(0).performClick();                                               // 中科软 430002
        next(b, MarketDteailActivity.class);
        type(b, R.id.et_fragment_institution, "不存在");
        waitFor(() -> "无搜索结果!".equals(toast()));
    }

    @Test
    public void h35_aMakingRowWithoutAPlacingNameOpensItsDetail() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgencyCostAdapter adapter = new AgencyCostAdapter(host);
        adapter.setmDatas(Collections.singletonList(new Gson().fromJson("{\"code\": \"430002\", \"name\": \"中科软\", \"placing\": null}",
                AgencyList.class)));
        View row = adapter.getView(0, null, new ListView(host));
        assertEquals("--", text(row, R.id.tv_jigcb_list_item_zss));
        row.findViewById(R.id.ll_jigcb_list_item).performClick();
        assertEquals("--", shadowOf(host).getNextStartedActivity().getStringExtra("zuossName"));
    }

    @Test
    public void h36_investmentInstitutionsSearchSortAndFunds() {
        MainTabActivity main = home();
        tapMenu(main, "投资机构");
        ThreeBoardFundActivity t = next(main, ThreeBoardFundActivity.class);
        ListView events = list(t.getWindow().getDecorView(), R.id.lv_fragment_institution);
        waitFor(() -> rows(events) == 3);
        assertEquals("中科软", text(events.getChildAt(1), R.id.item_invertment_tzdx));        // newest first

        type(t, R.id.et_fragment_investment, "深创投");
        t.findViewById(R.id.tv_fragment_investment).performClick();
        waitFor(() -> rows(events) == 2);
        t.findViewById(R.id.ll_investment_price).performClick();                           // 投资金额, ascending
        waitFor(() -> "50".equals(StubServer.last("/jiGou/queryInvestmentList.html").param("orderby")));
        settle();
        assertEquals("流金岁月", text(events.getChildAt(1), R.id.item_invertment_tzdx));

        t.findViewById(R.id.bt_investment_sbjj).performClick();                            // 三板基金
        settle();
        ListView funds = list(t.getWindow().getDecorView(), R.id.lv_fragment_institution);
        waitFor(() -> rows(funds) == 3);
        assertEquals("1.2350", text(funds.getChildAt(3), R.id.item_foundation_zxjz));
    }
}
