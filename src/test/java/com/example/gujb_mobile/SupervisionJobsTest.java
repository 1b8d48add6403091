package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionDetailActivity;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.supervision.ArchivedActivity;
import com.example.gujb_mobile.supervision.AuditingActivity;
import com.example.gujb_mobile.supervision.PermisionActivity;
import com.example.gujb_mobile.supervision.PermisionAddActivity;
import com.example.gujb_mobile.supervision.PermisionDetailActivity;
import com.example.gujb_mobile.supervision.PermisionNewLeaderActivity;
import com.example.gujb_mobile.supervision.PermisionUnassignedActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.stub.StubServer;
import com.example.view.ScrollGridView;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Supervision centre jobs J40-J42 from MainTabActivity (home menu 督导中心), and their rules. */
public class SupervisionJobsTest extends AppTestBase {
    private static final String LEADER = "13700000001", SUPERVISOR = "13700000002", APPLICANT = "13700000005",
            STRANGER = "13700000009";

    /** Logs in, then the home tab's menu entry 督导中心; returns the screen the check started. */
    private static Activity enter(String mobile) {
        loginAs(mobile);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ScrollGridView grid = main.findViewById(R.id.rv_index_menu);
        waitFor(() -> StubServer.last("/AppCaiDang/newSelectSyCaiDang.html") != null);
        settle();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("督导中心".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                waitFor(() -> StubServer.last("/newZhiNengXinPi/yanZhengQsOrAdmin.html") != null);
                settle();
                return main;
            }
        }
        throw new AssertionError("no menu entry 督导中心");
    }

    private static SupervisionCenterActivity center(String mobile) {
        SupervisionCenterActivity c = next(enter(mobile), SupervisionCenterActivity.class);
        waitFor(() -> text(c, R.id.tv_supervision_center_userName).length() > 0);
        return c;
    }

    /** The rows a pull-to-refresh list shows, without its header and footer. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A row's view (index among the rows), as the list's adapter builds it. */
    private static View row(ListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** A counter of the dashboard, then its list loaded. */
    private static AuditingActivity auditing(SupervisionCenterActivity c, int counter, int count) {
        c.findViewById(counter).performClick();
        AuditingActivity a = next(c, AuditingActivity.class);
        waitFor(() -> rows(list(a, R.id.plv_supervision_auditing)) == count);
        return a;
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A row's 审核: the template's chapters, loaded. */
    private static TransactionActivity chapters(AuditingActivity a, int i) {
        row(list(a, R.id.plv_supervision_auditing), i).findViewById(R.id.tv_item_supervision_auditing_bj).performClick();
        TransactionActivity catalog = next(a, TransactionActivity.class);
        waitFor(() -> StubServer.last("/secretaries/getIntelligenceMbDetails6.html") != null);
        settle();
        return catalog;
    }

    /** The last chapter of a row's 审核 (where the advice is written). */
    private static TransactionDetailActivity lastChapter(AuditingActivity a, int i) {
        TransactionActivity catalog = chapters(a, i);
        ((ListView) catalog.findViewById(R.id.lv_catalog)).performItemClick(null, 6, 6);
        return next(catalog, TransactionDetailActivity.class);
    }

    /** The last chapter's 下一步: the review dialog. */
    private static TransactionDetailActivity review(AuditingActivity a, int i) {
        TransactionDetailActivity d = lastChapter(a, i);
        d.findViewById(R.id.tv_catalog_detail_next).performClick();
        return d;
    }

    @Test
    public void j40_getInAndViewTheDashboard() {
        SupervisionCenterActivity c = center(LEADER);
        assertEquals("张督导", text(c, R.id.tv_supervision_center_userName));
        assertEquals("开源证券", text(c, R.id.tv_supervision_center_company));
        assertEquals("2", text(c, R.id.tv_supervision_center_dsh));
        assertEquals("1", text(c, R.id.tv_supervision_center_dtjzgz));
        assertEquals("3", text(c, R.id.tv_supervision_center_ygd));
        assertEquals(View.VISIBLE, c.findViewById(R.id.btn_secretary_information_manager).getVisibility());
        ListView today = c.findViewById(R.id.lv_supervision_center_jrrc);
        assertEquals(2, today.getAdapter().getCount());
        c.findViewById(R.id.ll_supervision_center_jrrc).performClick();
        next(c, DongmiScheduleActivity.class);
    }

    @Test
    public void j41_reviewAndApproveAnnouncement() {
        SupervisionCenterActivity c = center(SUPERVISOR);     // 星辰科技 and 演示医药 are his
        assertEquals("2", text(c, R.id.tv_supervision_center_dsh));
        assertEquals(View.GONE, c.findViewById(R.id.btn_secretary_information_manager).getVisibility());
        AuditingActivity a = auditing(c, R.id.tv_supervision_center_dsh, 3);
        assertEquals("1,2", StubServer.last("/newZhiNengXinPi/queryList.html").param("status"));
        ListView l = list(a, R.id.plv_supervision_auditing);
        assertEquals("演示医药：关于偶发性关联交易的公告", rowText(l, 0, R.id.tv_item_supervision_auditing_title));
        assertEquals("待审核", rowText(l, 0, R.id.tv_item_supervision_auditing_status));
        assertEquals("已打回至董秘", rowText(l, 1, R.id.tv_item_supervision_auditing_status));
        TransactionDetailActivity d = review(a, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_tg).performClick(); // 通过
        waitFor(() -> StubServer.last("/newZhiNengXinPi/tongGuoGongGao.html") != null && d.isFinishing());
        assertEquals("no9100001", StubServer.last("/newZhiNengXinPi/tongGuoGongGao.html").param("id"));

        AuditingActivity b = auditing(c, R.id.tv_supervision_center_dtjzgz, 3);   // now waiting for the seal
        ListView m = list(b, R.id.plv_supervision_auditing);
        assertEquals("演示医药：关于偶发性关联交易的公告", rowText(m, 0, R.id.tv_item_supervision_auditing_title));
        assertEquals("待董秘盖章", rowText(m, 0, R.id.tv_item_supervision_auditing_status));
    }

    /** Picks an entry of the wheel dialog shown last, then 确定. */
    private static void pick(int index) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) d.findViewById(R.id.wheel_view)).getChildAt(0)).setCurrentItem(index);
        d.findViewById(R.id.alert_sure).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
    }

    @Test
    public void j41_rejectWithAdviceBackToTheSecretary() {
        SupervisionCenterActivity c = center(SUPERVISOR);
        AuditingActivity a = auditing(c, R.id.tv_supervision_center_dsh, 3);
        TransactionDetailActivity d = lastChapter(a, 0);
        ((TextView) d.findViewById(R.id.et_catalog_xgyj)).setText("请补充关联方的基本情况");
        d.findViewById(R.id.tv_catalog_xgyj_save).performClick();
        d.findViewById(R.id.tv_catalog_detail_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_dh).performClick(); // 打回
        waitFor(() -> StubServer.last("/newZhiNengXinPi/daHuiGongGao.html") != null && d.isFinishing());
        assertEquals("请补充关联方的基本情况", StubServer.last("/newZhiNengXinPi/daHuiGongGao.html").param("jianYi7"));

        AuditingActivity b = auditing(c, R.id.tv_supervision_center_dsh, 3);
        assertEquals("已打回至董秘", rowText(list(b, R.id.plv_supervision_auditing), 0, R.id.tv_item_supervision_auditing_status));
        ListView catalog = chapters(b, 0).findViewById(R.id.lv_catalog);      // the advice marks chapter 7
        assertEquals(View.VISIBLE, catalog.getAdapter().getView(6, null, catalog).findViewById(R.id.iv_supervision_catalog_have).getVisibility());
        assertEquals(View.GONE, catalog.getAdapter().getView(0, null, catalog).findViewById(R.id.iv_supervision_catalog_have).getVisibility());
    }

    @Test
    public void j41_submitToTheExchangeAndAskForTheSeal() {
        SupervisionCenterActivity c = center(LEADER);          // the leader sees every company
        AuditingActivity a = auditing(c, R.id.tv_supervision_center_dtjzgz, 2);
        ListView l = list(a, R.id.plv_supervision_auditing);
        assertEquals("3,4", StubServer.last("/newZhiNengXinPi/queryList.html").param("status"));
        assertEquals("提交股转", rowText(l, 0, R.id.tv_item_supervision_auditing_tjzg));
        assertEquals("提醒董秘盖章", rowText(l, 1, R.id.tv_item_supervision_auditing_tjzg));
        row(l, 1).findViewById(R.id.tv_item_supervision_auditing_tjzg).performClick();
        confirm();
        waitFor(() -> "已提醒董秘盖章".equals(toast()));
        assertEquals("no6408832", StubServer.last("/newZhiNengXinPi/tiXinGaiZhangGongGao.html").param("id"));
        row(l, 0).findViewById(R.id.tv_item_supervision_auditing_tjzg).performClick();
        confirm();
        waitFor(() -> rows(l) == 1);
        assertEquals("no9100002", StubServer.last("/newZhiNengXinPi/tiJiaoZhiGuZhuangGongGao.html").param("id"));

        a.findViewById(R.id.tv_supervision_auditing_state).performClick();
        pick(1);                                                   // 待董秘盖章
        waitFor(() -> "4".equals(StubServer.last("/newZhiNengXinPi/queryList.html").param("status")) && rows(l) == 1);
        assertEquals("星辰科技：第二届董事会第三次会议决议公告", rowText(l, 0, R.id.tv_item_supervision_auditing_title));
    }

    @Test
    public void j41_archiveFilteredByCompanyAndCategory() {
        SupervisionCenterActivity c = center(LEADER);
        c.findViewById(R.id.tv_supervision_center_ygd).performClick();
        ArchivedActivity a = next(c, ArchivedActivity.class);
        ListView l = list(a, R.id.plv_supervision_archived);
        waitFor(() -> rows(l) == 3);
        assertEquals("演示医药：关于预计2018年日常性关联交易的公告", rowText(l, 0, R.id.tv_item_supervision_archived_title));
        assertEquals("星辰科技", rowText(l, 1, R.id.tv_item_supervision_archived_company));

        a.findViewById(R.id.tv_supervision_archived_gsname).performClick();
        pick(2);                                                   // 演示医药
        waitFor(() -> "430005".equals(StubServer.last("/newZhiNengXinPi/queryList.html").param("code")) && rows(l) == 1);

        a.findViewById(R.id.tv_supervision_archived_state).performClick();
        pick(1);                                                   // 临时报告
        settle();
        a.findViewById(R.id.tv_supervision_archived_ggname).performClick();
        pick(1);                                                   // 董事会决议: none of 演示医药's
        waitFor(() -> "11".equals(StubServer.last("/newZhiNengXinPi/queryList.html").param("type")) && rows(l) == 0);
        a.findViewById(R.id.tv_supervision_archived_state).performClick();
        pick(1);                                                   // 临时报告 again: the sub-category is dropped
        waitFor(() -> "".equals(StubServer.last("/newZhiNengXinPi/queryList.html").param("type")) && rows(l) == 1);
        assertEquals("公告分类", text(a, R.id.tv_supervision_archived_ggname));

        a.findViewById(R.id.tv_supervision_archived_reset).performClick();
        waitFor(() -> rows(l) == 3);
        row(l, 0).findViewById(R.id.tv_item_supervision_archived_tjzg).performClick();   // 详情
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("no9100003", detail.getStringExtra("id"));
        row(l, 1).findViewById(R.id.tv_item_supervision_archived_yldtjzgz).performClick(); // 附件
        assertEquals("no1193350", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    /** The dashboard's 管理中心, then its list loaded. */
    private static PermisionActivity manager(SupervisionCenterActivity c, int count) {
        c.findViewById(R.id.btn_secretary_information_manager).performClick();
        PermisionActivity p = next(c, PermisionActivity.class);
        RecyclerView rv = p.findViewById(R.id.rv_supervision_permision);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return p;
    }

    /** Row i of a recycler view, as its adapter binds it. */
    private static View item(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void j42_supervisorsRequestsAndTheirCompanies() {
        SupervisionCenterActivity c = center(LEADER);
        PermisionActivity p = manager(c, 9);
        RecyclerView rv = p.findViewById(R.id.rv_supervision_permision);
        assertEquals("李督导", text(item(rv, 1), R.id.tv_item_supervision_permision_01));
        assertEquals("2", text(item(rv, 1), R.id.tv_item_supervision_permision_more));
        assertEquals("2", text(item(rv, 4), R.id.tv_item_supervision_permision_more));   // 未分配负责人的企业
        item(rv, 7).findViewById(R.id.tv_item_supervision_permision_03_yes).performClick();  // 赵申请
        confirm();
        waitFor(() -> StubServer.last("/newZhiNengXinPi/updateAdminQingQiu.html") != null && rv.getAdapter().getItemCount() == 9
                && "赵申请".equals(text(item(rv, 3), R.id.tv_item_supervision_permision_01)));
        assertEquals("1", StubServer.last("/newZhiNengXinPi/updateAdminQingQiu.html").param("type"));

        item(rv, 1).findViewById(R.id.rl_supervision_permision_02).performClick();
        PermisionDetailActivity d = next(p, PermisionDetailActivity.class);
        ListView codes = list(d, R.id.plv_supervision_permision_detail);
        waitFor(() -> rows(codes) == 2);
        assertEquals("演示医药", rowText(codes, 1, R.id.tv_item_supervision_permision_detail));
        row(codes, 1).findViewById(R.id.tv_item_supervision_permision_detail_detele).performClick();
        confirm();
        waitFor(() -> rows(codes) == 1);
        assertEquals("430005", StubServer.last("/newZhiNengXinPi/deleteAdminCode.html").param("code"));

        d.findViewById(R.id.tv_supervision_permision_detail_add).performClick();
        PermisionAddActivity add = next(d, PermisionAddActivity.class);
        ListView free = list(add, R.id.lv_supervision_permision_add);
        waitFor(() -> rows(free) == 3);                            // 演示医药 is free again
        add.findViewById(R.id.action).performClick();              // 完成 with nothing chosen
        assertEquals("请选择要分配的企业", toast());
        ((CheckBox) row(free, 0).findViewById(R.id.cb_item_supervision_permision_add)).setChecked(true);
        add.findViewById(R.id.action).performClick();
        waitFor(add::isFinishing);
        assertEquals("2", StubServer.last("/newZhiNengXinPi/addAdminCode.html").param("adminId"));
        assertEquals("430005", StubServer.last("/newZhiNengXinPi/addAdminCode.html").param("codes"));
    }

    @Test
    public void j42_refusingTwoRequestsInARow() {
        RecyclerView rv = manager(center(LEADER), 9).findViewById(R.id.rv_supervision_permision);
        item(rv, 7).findViewById(R.id.tv_item_supervision_permision_03_no).performClick();   // 赵申请
        confirm();
        item(rv, 8).findViewById(R.id.tv_item_supervision_permision_03_no).performClick();   // 钱申请, before the first answer
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        confirm();
        waitFor(() -> StubServer.calls("/newZhiNengXinPi/updateAdminQingQiu.html").size() == 2 && rv.getAdapter().getItemCount() == 7);
        assertEquals("22", StubServer.last("/newZhiNengXinPi/updateAdminQingQiu.html").param("id"));
    }

    @Test
    public void j42_newLeadersAndHandingOverTheRole() {
        SupervisionCenterActivity c = center(LEADER);
        PermisionActivity p = manager(c, 9);
        RecyclerView rv = p.findViewById(R.id.rv_supervision_permision);
        item(rv, 4).findViewById(R.id.rl_supervision_permision_02).performClick();   // 未分配负责人的企业
        Intent toFree = shadowOf(p).getNextStartedActivity();
        assertEquals(PermisionUnassignedActivity.class.getName(), toFree.getComponent().getClassName());
        ActivityController<PermisionUnassignedActivity> uc = Robolectric.buildActivity(PermisionUnassignedActivity.class, toFree).setup();
        PermisionUnassignedActivity u = uc.get();
        ListView free = list(u, R.id.lv_supervision_permision_add);
        waitFor(() -> rows(free) == 2);
        PullToRefreshListView ptr = u.findViewById(R.id.lv_supervision_permision_add);   // pull up: no page 2
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> "2".equals(StubServer.last("/newZhiNengXinPi/quertWeiFenPeiCode.html").param("currentPage")));
        settle();
        row(free, 0).findViewById(R.id.tv_supervision_permision_unassigne_optional).performClick();
        PermisionNewLeaderActivity leader = next(u, PermisionNewLeaderActivity.class);
        ListView people = list(leader, R.id.lv_supervision_permision_add);
        waitFor(() -> rows(people) == 3);
        row(people, 2).findViewById(R.id.tv_supervision_permision_leader_optional).performClick();  // 王督导
        confirm();
        waitFor(() -> StubServer.last("/newZhiNengXinPi/addAdminCode.html") != null
                && "当前负责人".equals(rowText(people, 2, R.id.tv_supervision_permision_leader_optional)));
        assertEquals("430006", StubServer.last("/newZhiNengXinPi/addAdminCode.html").param("codes"));
        assertEquals("3", StubServer.last("/newZhiNengXinPi/addAdminCode.html").param("adminId"));
        uc.pause().resume();                                       // back on the list: 430006 has a leader now
        waitFor(() -> rows(free) == 1);

        item(rv, 2).findViewById(R.id.rl_supervision_permision_02).performClick();   // 王督导
        PermisionDetailActivity d = next(p, PermisionDetailActivity.class);
        ListView codes = list(d, R.id.plv_supervision_permision_detail);
        waitFor(() -> rows(codes) == 2);                           // 海川股份, 模拟物流
        row(codes, 0).findViewById(R.id.tv_item_supervision_permision_detail_change).performClick();
        PermisionNewLeaderActivity again = next(d, PermisionNewLeaderActivity.class);
        ListView others = list(again, R.id.lv_supervision_permision_add);
        waitFor(() -> rows(others) == 3);
        assertEquals("当前负责人", rowText(others, 2, R.id.tv_supervision_permision_leader_optional));
        // the current leader's row, reused for 李督导, offers the choice again
        android.widget.Adapter ad = ((HeaderViewListAdapter) others.getAdapter()).getWrappedAdapter();
        View reused = ad.getView(1, ad.getView(2, null, others), others);
        assertEquals(again.getString(R.string.supervision_choose), ((TextView) reused.findViewById(R.id.tv_supervision_permision_leader_optional)).getText().toString());
        row(others, 1).findViewById(R.id.tv_supervision_permision_leader_optional).performClick();  // 李督导
        confirm();
        waitFor(() -> StubServer.last("/newZhiNengXinPi/updateAdminCode.html") != null);
        assertEquals("430003", StubServer.last("/newZhiNengXinPi/updateAdminCode.html").param("code"));
        assertEquals("2", StubServer.last("/newZhiNengXinPi/updateAdminCode.html").param("adminId"));

        d.findViewById(R.id.tv_supervision_permision_detail_yj).performClick();   // 移交管理员
        confirm();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        SupervisionCenterActivity now = next(d, SupervisionCenterActivity.class);
        waitFor(() -> text(now, R.id.tv_supervision_center_dsh).length() > 0);
        assertEquals("0", text(now, R.id.tv_supervision_center_dsh));   // a supervisor now, with no company
        assertEquals(View.GONE, now.findViewById(R.id.btn_secretary_information_manager).getVisibility());
    }

    @Test
    public void j40_aPendingApplicationIsOnlyTold() {
        Activity main = enter(APPLICANT);
        assertEquals("您的督导员申请正在等待券商审核",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_ts)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j40_notVerifiedOpensTheWizardInSupervisorMode() {
        Intent i = shadowOf(enter(STRANGER)).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("mSecreOrSuper", false));
        RegisterActivity w = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
        ((TextView) w.findViewById(R.id.et_secretary_register_step1_phone)).setText(STRANGER);
        w.findViewById(R.id.tv_secretary_register_step1_yzm).performClick();
        waitFor(() -> StubServer.last("/check/qsYzMobile.html") != null);
        assertEquals("gl", StubServer.last("/check/qsYzMobile.html").param("type"));   // the supervisors' check
    }
}
