package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.view.ScrollGridView;
import com.example.gujb_mobile.index.InformationDisclosureActivity;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.disclosure.AddScheduleActivity;
import com.example.gujb_mobile.index.disclosure.BrokerCenterActivity;
import com.example.gujb_mobile.index.disclosure.CategoryDetailActivity;
import com.example.gujb_mobile.index.disclosure.DisclosureBrokerActivity;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
import com.example.gujb_mobile.index.disclosure.DongmiCenterActivity;
import com.example.gujb_mobile.index.disclosure.DongmiNoticeActivity;
import com.example.gujb_mobile.index.disclosure.DongmiRemindActivity;
import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.index.disclosure.DongmiWordActivity;
import com.example.gujb_mobile.index.disclosure.InfoDisclosureIndexActivity;
import com.example.gujb_mobile.index.disclosure.InformationDisclosureScreenActivity;
import com.example.gujb_mobile.index.disclosure.InformationMoreActivity;
import com.example.gujb_mobile.index.disclosure.NoticeDetailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.updateuserinfo.UpdateUserVerifyFromActivity;
import com.example.stub.StubServer;
import com.example.util.WebViewWithProgress;
import com.example.view.FlowLayout;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Information disclosure jobs H20-H23, from MainTabActivity, and the rules they rest on. */
public class DisclosureJobsTest extends AppTestBase {
    private static final String SECRETARY = "13900000002";

    /** The home tab, then the menu entry 智能信披. */
    /** 筛选 of the disclosure index, once its first list is in. */
    private static InformationDisclosureScreenActivity filterScreen() {
        InfoDisclosureIndexActivity idx = disclosure();
        waitFor(() -> StubServer.last("/infoshow/show.html") != null);
        settle();
        idx.findViewById(R.id.tv_information_disclosure_sx).performClick();
        return Robolectric.buildActivity(InformationDisclosureScreenActivity.class,
                shadowOf(idx).getNextStartedActivityForResult().intent).setup().get();
    }

    private static InfoDisclosureIndexActivity disclosure() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ScrollGridView grid = main.findViewById(R.id.rv_index_menu);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("智能信披".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return next(main, InfoDisclosureIndexActivity.class);
            }
        }
        throw new AssertionError("no menu entry 智能信披");
    }

    /** The header icon's dialog, then 券商持续督导 or 董秘中心. */
    private static void choose(InfoDisclosureIndexActivity idx, int button) {
        idx.findViewById(R.id.ib_caiwb_suos).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The text a list shows in that row (header rows count), in that view. */
    private static String row(ListView list, int position, int textId) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(textId)).getText().toString();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Turns the wheel of the open picker dialog to that row and confirms. */
    private static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) d.findViewById(R.id.wheel_view)).getChildAt(0)).setCurrentItem(index);
        d.findViewById(R.id.alert_sure).performClick();
    }

    private static String loaded(PlateWebviewActivity web) {
        return shadowOf(((WebViewWithProgress) web.findViewById(R.id.detail_webview)).getWebView()).getLastLoadedUrl();
    }

    @Test
    public void h20_browseAndFilterAnnouncements() {
        InfoDisclosureIndexActivity idx = disclosure();
        ListView list = ((PullToRefreshListView) idx.findViewById(R.id.plv_information_disclosure)).getRefreshableView();
        waitFor(() -> rows(list) == 4);
        assertEquals("当前分类：定期报告", ((TextView) idx.findViewById(R.id.tv_select_category)).getText().toString());
        FlowLayout tags = idx.findViewById(R.id.tcy_label);
        assertEquals(9, tags.getChildCount());
        tags.getChildAt(1).performClick(); // 临时公告
        waitFor(() -> rows(list) == 2);
        assertEquals("lsgg", StubServer.last("/infoshow/where.html").param("type"));

        idx.findViewById(R.id.tv_information_disclosure_sx).performClick();
        ShadowActivity.IntentForResult req = shadowOf(idx).getNextStartedActivityForResult();
        InformationDisclosureScreenActivity screen = Robolectric.buildActivity(InformationDisclosureScreenActivity.class, req.intent).setup().get();
        screen.findViewById(R.id.bt_disclosure_screen_dq).performClick();
        pick(1); // 北京
        screen.findViewById(R.id.bt_disclosure_screen_submit).performClick();
        assertEquals(28206, shadowOf(screen).getResultCode());
        shadowOf(idx).receiveResult(req.intent, 28206, shadowOf(screen).getResultIntent());
        waitFor(() -> "北京".equals(StubServer.last("/infoshow/where.html").param("location")) && rows(list) == 1);
        assertEquals("星辰科技：关于召开2017年第一次临时股东大会的通知", row(list, 1, R.id.item_information_disclosure_title));

        tap(list, 1);
        ActivityController<PlateWebviewActivity> c = Robolectric.buildActivity(PlateWebviewActivity.class, shadowOf(idx).getNextStartedActivity()).setup();
        assertTrue(loaded(c.get()).contains("showPDF.html?pdfURL=https://www.neeq.example/disclosure/430002/gddh.pdf"));
        WebView page = ((WebViewWithProgress) c.get().findViewById(R.id.detail_webview)).getWebView();
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode()); // no plain-http script on the https page
        c.pause().resume(); // back from the share dialog or a screen the page opened
        assertFalse(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void h20_filterScreenSearchesByStock() {
        InformationDisclosureScreenActivity screen = filterScreen();
        screen.findViewById(R.id.ib_caiwb_suos).performClick(); // the search icon
        MarketSearchActivity search = next(screen, MarketSearchActivity.class);
        type(search, R.id.et_market_sou_content, "430002");
        ListView found = search.findViewById(R.id.market_sou_listView);
        waitFor(() -> rows(found) == 1);
        tap(found, 0);
        InformationDisclosureActivity list = next(search, InformationDisclosureActivity.class);
        ListView notices = ((PullToRefreshListView) list.findViewById(R.id.plv_information_disclosure)).getRefreshableView();
        waitFor(() -> rows(notices) == 2);
        assertEquals("430002", StubServer.last("/infoshow/find.html").param("selectword"));
        assertEquals("星辰科技：2016年年度报告", row(notices, 1, R.id.item_information_disclosure_title));
    }

    @Test
    public void h20_aNewFirstLevelIndustryDropsTheOldSubIndustry() {
        InformationDisclosureScreenActivity screen = filterScreen();
        screen.findViewById(R.id.bt_disclosure_screen_hy1).performClick();
        pick(0); // 信息技术
        screen.findViewById(R.id.bt_disclosure_screen_hy2).performClick();
        waitFor(() -> StubServer.last("/infoshow/level.html") != null);
        settle();
        pick(0); // 软件和信息技术服务业
        screen.findViewById(R.id.bt_disclosure_screen_hy1).performClick();
        pick(1); // 制造业
        screen.findViewById(R.id.bt_disclosure_screen_submit).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("C", result.getStringExtra("LEVELONEID"));
        assertNull(result.getStringExtra("LEVELTWOID"));
    }

    @Test
    public void h21_caseWarningsAndRegulations() {
        InfoDisclosureIndexActivity idx = disclosure();
        ViewGroup strip = (ViewGroup) ((ViewGroup) idx.findViewById(R.id.disclosure_tabs)).getChildAt(0);
        strip.getChildAt(1).performClick(); // 案例警示
        ListView cases = idx.findViewById(R.id.lv_case_warn_new);
        ListView laws = idx.findViewById(R.id.lv_case_warn_fl);
        waitFor(() -> rows(cases) == 4);
        assertEquals(2, rows(laws));
        assertEquals("某挂牌公司未按期披露年度报告被公开谴责", row(cases, 0, R.id.tv_disclosure_information_title));
        tap(laws, 0);
        assertTrue(shadowOf(idx).getNextStartedActivity().getStringExtra("url").endsWith("Legalparticulars.html?mobileType=ad&id=1"));

        FlowLayout tags = idx.findViewById(R.id.fl_case_warn_category);
        assertEquals("信息披露违规", ((TextView) tags.getChildAt(0).findViewById(R.id.flow_item_tv)).getText().toString());
        tags.getChildAt(0).performClick();
        CategoryDetailActivity detail = next(idx, CategoryDetailActivity.class);
        ListView related = detail.findViewById(R.id.lv_category_detail_info);
        waitFor(() -> rows(related) == 2);
        assertEquals(2, rows(detail.findViewById(R.id.lv_category_detail_notice)));
        assertTrue(((TextView) detail.findViewById(R.id.tv_category_detail_jy)).getText().toString().startsWith("按期披露定期报告"));

        detail.findViewById(R.id.ll_cetegory_detail_info).performClick();
        InformationMoreActivity more = next(detail, InformationMoreActivity.class);
        ListView all = ((PullToRefreshListView) more.findViewById(R.id.ptrl_more_road_show)).getRefreshableView();
        waitFor(() -> rows(all) == 2);
        assertEquals("1", StubServer.last("/infoshow/anlis.html").param("id"));
    }

    @Test
    public void h22_brokerVerificationThenCentreWithFeedback() throws IOException {
        String sid = loginAs("13700001111");
        InfoDisclosureIndexActivity idx = disclosure();
        choose(idx, R.id.bt_disclosure_qs);
        waitFor(() -> shadowOf(idx).peekNextStartedActivity() != null);
        DisclosureBrokerActivity form = next(idx, DisclosureBrokerActivity.class);
        type(form, R.id.et_disclosure_broker_email, "li@example.com");
        type(form, R.id.et_disclosure_broker_name, "李明");
        type(form, R.id.et_disclosure_broker_sfz, "11010119800101123X");
        type(form, R.id.et_disclosure_broker_zqname, "开源证券");
        type(form, R.id.et_disclosure_broker_job, "督导专员");
        ((CheckBox) form.findViewById(R.id.cb_disclosure_broker)).setChecked(true);
        form.findViewById(R.id.bt_disclosure_broker_step).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toPhotos = shadowOf(form).getNextStartedActivity();
        assertEquals(UpdateUserVerifyFromActivity.class.getName(), toPhotos.getComponent().getClassName());
        ActivityController<UpdateUserVerifyFromActivity> pc = Robolectric.buildActivity(UpdateUserVerifyFromActivity.class, toPhotos).setup();
        UpdateUserVerifyFromActivity photos = pc.get();
        UpdateUserVerifyFromActivity.map.clear(); // the photos chosen before (static) are gone after a restart
        photos.findViewById(R.id.action).performClick(); // 完成 before any photo
        assertEquals("身份证正面照未选择", toast());
        shadowOf(photos.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int id : new int[]{R.id.yc_imageSFZ1, R.id.yc_imageSFZ2, R.id.yc_imageSFZ3}) {
            choosePhoto(pc, id);
        }
        StubServer.Session session = StubServer.sessions.remove(sid); // upload refused: the dialog closes
        pc.get().findViewById(R.id.action).performClick();
        waitFor(() -> "用户未登录".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        StubServer.sessions.put(sid, session);
        pc.get().findViewById(R.id.action).performClick(); // 完成
        waitFor(() -> StubServer.last("/zhiNengXinPi/secretariesApply.html") != null);
        StubServer.Req upload = StubServer.last("/security/new_uploadAction.html");
        assertTrue(upload.files.get("idCardFront").length > 0 && upload.files.get("selfPotrait").length > 0);
        assertEquals("开源证券", StubServer.last("/zhiNengXinPi/secretariesApply.html").param("zqjc"));

        while (shadowOf(idx).getNextStartedActivity() != null) {
            // the gallery and crop screens started on the way
        }
        choose(idx, R.id.bt_disclosure_qs); // verified now
        waitFor(() -> shadowOf(idx).peekNextStartedActivity() != null);
        ActivityController<BrokerCenterActivity> cc = Robolectric.buildActivity(BrokerCenterActivity.class, shadowOf(idx).getNextStartedActivity()).setup();
        BrokerCenterActivity centre = cc.get();
        waitFor(() -> "开源证券".equals(((TextView) centre.findViewById(R.id.tv_broker_center_name)).getText().toString()));
        centre.findViewById(R.id.rl_broker_center).performClick();
        pick(0); // 星辰科技
        ListView notices = ((PullToRefreshListView) centre.findViewById(R.id.lv_fragment_company)).getRefreshableView();
        waitFor(() -> rows(notices) == 3);
        assertEquals("430002", StubServer.last("/zhiNengXinPi/queryGongGao.html").param("code"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.broker_center_tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(1).performClick(); // 工作日志
        waitFor(() -> StubServer.last("/zhiNengXinPi/queryGongZuoRiZhi.html") != null);
        Fragment page = centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.broker_center_pager + ":1");
        ListView logs = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_fragment_company)).getRefreshableView();
        waitFor(() -> rows(logs) == 2);
        for (View ptr : new View[] {centre.findViewById(R.id.lv_fragment_company), page.getView().findViewById(R.id.lv_fragment_company)}) {
            ListView l = ((PullToRefreshListView) ptr).getRefreshableView();
            pull((PullToRefreshListView) ptr, PullToRefreshBase.Mode.PULL_FROM_START); // the list learns its rows are gone
            assertEquals(l.getAdapter().getCount(), l.getCount());
        }
        waitFor(() -> rows(notices) == 3 && rows(logs) == 2);
        assertEquals("未反馈", row(logs, 1, R.id.tv_dongmi_word_fk));
        tap(logs, 1);
        PlateWebviewActivity pdf = next(centre, PlateWebviewActivity.class);
        assertEquals("BROKER", pdf.getIntent().getStringExtra("type"));
        pdf.findViewById(R.id.tv_plate_web_fk).performClick(); // 反馈
        Dialog fk = ShadowDialog.getLatestDialog();
        ((TextView) fk.findViewById(R.id.et_alert_dialog_question)).setText("已阅，请补充附件");
        fk.findViewById(R.id.bt_alert_sure).performClick();
        waitFor(() -> "反馈提交成功!".equals(toast()));
        assertEquals("301", StubServer.last("/zhiNengXinPi/FanKui.html").param("id"));

        cc.recreate(); // turned: the tabs come back from the saved state
        waitFor(() -> "开源证券".equals(text(cc.get(), R.id.tv_broker_center_name)));
        cc.get().findViewById(R.id.rl_broker_center).performClick();
        pick(0);
        for (String[] tab : new String[][] {{"0", "3"}, {"1", "2"}}) { // 公告, 工作日志
            Fragment turned = cc.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.broker_center_pager + ":" + tab[0]);
            waitFor(() -> rows(((PullToRefreshListView) turned.getView().findViewById(R.id.lv_fragment_company)).getRefreshableView()) == Integer.parseInt(tab[1]));
        }
    }

    /** 从相册中选择, as the gallery and the crop screen answer. */
    private static void choosePhoto(ActivityController<UpdateUserVerifyFromActivity> c, int slot) throws IOException {
        UpdateUserVerifyFromActivity a = c.get();
        a.findViewById(slot).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File photo = png(new File(Environment.getExternalStorageDirectory(), "pick.png"));
        ShadowActivity.IntentForResult pickReq = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pickReq.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        if (slot == R.id.yc_imageSFZ3) {
            c.recreate(); // the system dropped the screen while the crop app was in front
        }
        shadowOf(c.get()).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static File png(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void h23_secretaryCentreNoticesAndDocuments() {
        loginAs(SECRETARY);
        InfoDisclosureIndexActivity idx = disclosure();
        choose(idx, R.id.bt_disclosure_dm);
        waitFor(() -> shadowOf(idx).peekNextStartedActivity() != null);
        DongmiCenterActivity centre = next(idx, DongmiCenterActivity.class);
        waitFor(() -> "星辰科技(430002)".equals(((TextView) centre.findViewById(R.id.tv_dongmi_center_name)).getText().toString()));
        assertEquals("开源证券", ((TextView) centre.findViewById(R.id.tv_dongmi_center_broker)).getText().toString());
        assertEquals("提示：半年度报告披露截止还有36天！", ((TextView) centre.findViewById(R.id.tv_dongmi_center_ts1)).getText().toString());
        assertEquals(1, rows(centre.findViewById(R.id.lv_dongmi_center_notice_w)));
        assertEquals(2, rows(centre.findViewById(R.id.lv_dongmi_center_notice_y)));
        ListView docs = centre.findViewById(R.id.lv_dongmi_center_wd);
        assertEquals("7月工作日志", row(docs, 0, R.id.tv_dongmi_word_title));

        centre.findViewById(R.id.ll_dongmi_certer_noticMore).performClick(); // 公告管理
        DongmiNoticeActivity manage = next(centre, DongmiNoticeActivity.class);
        ListView gg = ((PullToRefreshListView) manage.findViewById(R.id.plv_dongmi_notice)).getRefreshableView();
        waitFor(() -> rows(gg) == 3);
        assertEquals("未审批", row(gg, 1, R.id.tv_notice_new_status));
        tap(gg, 1);
        NoticeDetailActivity detail = next(manage, NoticeDetailActivity.class);
        ListView annex = detail.findViewById(R.id.lv_notice_detail);
        waitFor(() -> rows(annex) == 1);
        assertEquals("星辰科技：2017年半年度报告", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals("附注一.pdf\n附注二.pdf", row(annex, 0, R.id.tv_notice_detail_info));

        centre.findViewById(R.id.ll_dongmi_center_wdmore).performClick(); // 我的文档 更多
        DongmiWordActivity words = next(centre, DongmiWordActivity.class);
        ListView files = ((PullToRefreshListView) words.findViewById(R.id.plv_dongmi_notice)).getRefreshableView();
        waitFor(() -> rows(files) == 2);
        ((ViewGroup) words.findViewById(R.id.gl_type)).getChildAt(1).findViewById(R.id.btn_item).performClick(); // 会议纪要
        waitFor(() -> "2".equals(StubServer.last("/infoshow/my_file.html").param("type")) && "第二次董事会会议纪要".equals(row(files, 1, R.id.tv_dongmi_word_title)));
        tap(files, 1);
        assertTrue(loaded(next(words, PlateWebviewActivity.class)).endsWith("upload/files/430002/hy2.docx"));
    }

    @Test
    public void h23_scheduleAndDisclosureReminders() {
        loginAs(SECRETARY);
        ActivityController<DongmiScheduleActivity> c = Robolectric.buildActivity(DongmiScheduleActivity.class).setup();
        DongmiScheduleActivity sch = c.get();
        ListView today = sch.findViewById(R.id.lv_dongmi_sch);
        waitFor(() -> rows(today) == 2);
        assertEquals("审阅半年度报告初稿", row(today, 0, R.id.tv_dongmi_sch_content));
        sch.findViewById(R.id.bt_dongmi_schedule_add).performClick();
        AddScheduleActivity add = next(sch, AddScheduleActivity.class);
        add.findViewById(R.id.action).performClick(); // 完成 with no content
        assertEquals("请填写日程内容", toast());
        type(add, R.id.et_add_sch_content, "准备年度报告");
        add.findViewById(R.id.action).performClick();
        waitFor(add::isFinishing);
        assertEquals(" 23:59", StubServer.last("/zhiNengXinPi/chaungJianRiCheng.html").param("jssj")); // the end time, not the start
        c.pause().resume();
        waitFor(() -> rows(today) == 3);
        assertEquals("准备年度报告", row(today, 2, R.id.tv_dongmi_sch_content));

        DongmiRemindActivity remind = Robolectric.buildActivity(DongmiRemindActivity.class).setup().get();
        waitFor(() -> ((TextView) remind.findViewById(R.id.tv_dongmi_center_ts2)).getText().length() > 0);
        assertEquals("提示：2017-09-30500万股，有限售股解禁。", ((TextView) remind.findViewById(R.id.tv_dongmi_center_ts2)).getText().toString());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void gatesSendToLoginWithoutSessionAndToVerificationWhenUnverified() {
        InfoDisclosureIndexActivity idx = disclosure();
        choose(idx, R.id.bt_disclosure_qs);
        waitFor(() -> shadowOf(idx).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(idx).getNextStartedActivity().getComponent().getClassName());

        loginAs("13700002222");
        InfoDisclosureIndexActivity again = disclosure();
        choose(again, R.id.bt_disclosure_dm);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        DongmiActivity form = next(again, DongmiActivity.class);
        assertEquals("董秘身份验证", ((TextView) form.findViewById(R.id.title)).getText().toString());
        // a stock code without a sponsoring broker leaves the broker empty, and the form says so
        form.findViewById(R.id.et_dongmi_zqcode).requestFocus();
        type(form, R.id.et_dongmi_zqcode, "999999");
        form.findViewById(R.id.et_dongmi_zqname).requestFocus();
        waitFor(() -> StubServer.last("/infoshow/getBrokerByCode.html") != null);
        settle();
        form.findViewById(R.id.bt_dongmi_step).performClick();
        assertEquals("请输入正确的证券代码", toast());
        assertNull(StubServer.last("/infoshow/realName.html"));
    }

    @Test
    public void brokerFormChecksIdentity() {
        loginAs("13700003333");
        InfoDisclosureIndexActivity idx = disclosure();
        choose(idx, R.id.bt_disclosure_qs);
        waitFor(() -> shadowOf(idx).peekNextStartedActivity() != null);
        DisclosureBrokerActivity form = next(idx, DisclosureBrokerActivity.class);
        type(form, R.id.et_disclosure_broker_email, "a@example.com");
        type(form, R.id.et_disclosure_broker_name, "张三");
        type(form, R.id.et_disclosure_broker_zqname, "开源证券");
        type(form, R.id.et_disclosure_broker_job, "经理");
        ((CheckBox) form.findViewById(R.id.cb_disclosure_broker)).setChecked(true);
        form.findViewById(R.id.bt_disclosure_broker_step).performClick(); // empty ID number: nothing is sent
        settle();
        assertNull(StubServer.last("/zhiNengXinPi/realName.html"));

        type(form, R.id.et_disclosure_broker_sfz, "12345");
        form.findViewById(R.id.bt_disclosure_broker_step).performClick();
        waitFor(() -> "请输入正确的身份证号码及真实姓名".equals(toast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
