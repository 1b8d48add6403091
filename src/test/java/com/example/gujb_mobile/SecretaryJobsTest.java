package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.gujb_mobile.secretary.AccomplishActivity;
import com.example.gujb_mobile.secretary.AnnexActivity;
import com.example.gujb_mobile.secretary.AnnounceActivity;
import com.example.gujb_mobile.secretary.InformationActivity;
import com.example.gujb_mobile.secretary.NewsActivity;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.DirectorDetailActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionDetailActivity;
import com.example.stub.SecretaryRoutes;
import com.example.stub.StubServer;
import com.example.view.NoScrollLazyViewPager;
import com.example.onekeyshare.OnekeyShare;
import com.example.view.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

/** Secretary centre jobs J35-J39 (董秘中心), from the home menu of MainTabActivity. */
public class SecretaryJobsTest extends AppTestBase {
    /** A verified secretary of 星辰科技 (430002); a user who has not verified yet. */
    private static final String SECRETARY = "13900000002", NEWCOMER = "13700137000";

    /** FileProvider keeps the roots of the first test's storage; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Logs in, puts 董秘中心 on the user's home menu (as 更多 saves it) and opens the home tab. */
    private static MainTabActivity home(String mobile) throws IOException {
        String session = loginAs(mobile);
        new URL("https://www.portal.example/AppCaiDang/newUpdateCaiDang.html?jsessionid=" + session + "&ids=1,2,12").openStream().close();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> menu(main).getAdapter() != null && menu(main).getAdapter().getCount() == 4);
        settle();
        return main;
    }

    private static ScrollGridView menu(MainTabActivity main) {
        return main.findViewById(R.id.rv_index_menu);
    }

    /** Taps the home menu entry 董秘中心 and waits for the screen the permission check opens. */
    private static void tapCentre(MainTabActivity main) {
        ScrollGridView grid = menu(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("董秘中心".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                return;
            }
        }
        throw new AssertionError("no menu entry 董秘中心");
    }

    /** The centre of the verified secretary, its dashboard loaded. */
    private static SecretaryCenterActivity centre() throws IOException {
        MainTabActivity main = home(SECRETARY);
        tapCentre(main);
        SecretaryCenterActivity c = next(main, SecretaryCenterActivity.class);
        waitFor(() -> "星辰科技".equals(text(c, R.id.tv_secretary_center_company)));
        return c;
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Taps a photo slot and answers the gallery with a picture. */
    private static void pick(Activity a, int slot) throws IOException {
        a.findViewById(slot).performClick();
        shadowOf(a).getNextStartedActivity();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        File photo = png(new File(Environment.getExternalStorageDirectory(), "pick" + slot + ".png"));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** 从相册中选择 in the photo popup, as the gallery and the crop screen answer. */
    private static void choosePhoto(Activity a) throws IOException {
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File photo = png(new File(Environment.getExternalStorageDirectory(), "pick.png"));
        shadowOf(a).getNextStartedActivity();
        ShadowActivity.IntentForResult pickReq = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pickReq.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(a).getNextStartedActivity();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Row i of a pull-to-refresh list, as its adapter draws it. */
    private static View row(Activity a, int list, int i) {
        ListView lv = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
        Adapter ad = lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        return ad.getView(i, null, lv);
    }

    /** 新建公告 of the centre: the drafts list, then "+" with its category dialog, 临时报告 and its second category, dated today. */
    private static <T extends Activity> T newFromTemplate(SecretaryCenterActivity c, int second, Class<T> catalogType) {
        c.findViewById(R.id.ll_secretary_center_xjgg).performClick();
        AnnounceActivity drafts = next(c, AnnounceActivity.class);
        waitFor(() -> "共2个公告".equals(text(drafts, R.id.tv_secretary_newannounce_num)));
        drafts.findViewById(R.id.tv_secretary_newannounce_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spinner_alert_dialog_1) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.alert_sure).performClick();
        assertEquals("目前只支持新建类型为关联交易以及董事会决议的公告", toast());
        ((Spinner) d.findViewById(R.id.spinner_alert_dialog_1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) d.findViewById(R.id.spinner_alert_dialog_2)).setSelection(second);
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.spinner_alert_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        d.findViewById(R.id.alert_sure).performClick();
        return next(drafts, catalogType);
    }

    private static TransactionDetailActivity newTransaction(SecretaryCenterActivity c) {
        TransactionActivity catalog = newFromTemplate(c, 0, TransactionActivity.class);
        tapItem((ListView) catalog.findViewById(R.id.lv_catalog), 0);
        return next(catalog, TransactionDetailActivity.class);
    }

    private static File png(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void j35_verifyAsSecretaryThenEnterTheCentre() throws IOException {
        MainTabActivity main = home(NEWCOMER);
        tapCentre(main);
        RegisterActivity w = next(main, RegisterActivity.class);
        NoScrollLazyViewPager pager = w.findViewById(R.id.supervision_catalog_detail_pager);
        // step 1: SMS code
        type(w, R.id.et_secretary_register_step1_phone, NEWCOMER);
        w.findViewById(R.id.tv_secretary_register_step1_yzm).performClick();
        waitFor(() -> SecretaryRoutes.smsCodes.containsKey(NEWCOMER));
        assertEquals("dm", StubServer.last("/check/qsYzMobile.html").param("type"));
        type(w, R.id.et_secretary_register_step1_yzm, SecretaryRoutes.smsCodes.get(NEWCOMER));
        waitFor(() -> pager.getCurrentItem() == 1);
        // step 2: real name with three photos
        type(w, R.id.et_secretary_register_step2_name, "王五");
        type(w, R.id.et_secretary_register_step2_id, "110101199001011234");
        pick(w, R.id.iv_secretary_register_step2_front);
        pick(w, R.id.iv_secretary_register_step2_back);
        pick(w, R.id.iv_secretary_register_step2_hold);
        w.findViewById(R.id.tv_secretary_register_step2_next).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(3, StubServer.last("/secretaries/realNameAuthentication.html").files.size());
        // step 3: the listed company with its letter
        type(w, R.id.et_secretary_register_step3_code, "830001");
        type(w, R.id.et_secretary_register_step3_name, "远航信息");
        pick(w, R.id.iv_secretary_register_step3_letter);
        w.findViewById(R.id.tv_secretary_register_step3_next).performClick();
        waitFor(() -> pager.getCurrentItem() == 3);
        assertEquals("√", text(w, R.id.tv_secretary_register_03));
        // step 4: done, back to the app; the menu entry now opens the centre of 远航信息
        w.findViewById(R.id.tv_secretary_register_step4_finish).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        tapCentre(main);
        SecretaryCenterActivity c = next(main, SecretaryCenterActivity.class);
        waitFor(() -> "远航信息".equals(text(c, R.id.tv_secretary_center_company)));
        assertEquals("东方证券", text(c, R.id.tv_secretary_center_broker));
    }

    @Test
    public void j35_wrongSmsCodeKeepsTheWizardOnStep1() throws IOException {
        MainTabActivity main = home(NEWCOMER);
        tapCentre(main);
        RegisterActivity w = next(main, RegisterActivity.class);
        type(w, R.id.et_secretary_register_step1_phone, NEWCOMER);
        w.findViewById(R.id.tv_secretary_register_step1_yzm).performClick();
        waitFor(() -> SecretaryRoutes.smsCodes.containsKey(NEWCOMER));
        String wrong = SecretaryRoutes.smsCodes.get(NEWCOMER).equals("000000") ? "111111" : "000000";
        type(w, R.id.et_secretary_register_step1_yzm, wrong);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(0, ((NoScrollLazyViewPager) w.findViewById(R.id.supervision_catalog_detail_pager)).getCurrentItem());
    }

    @Test
    public void j36_dashboardCountsAndMessages() throws IOException {
        SecretaryCenterActivity c = centre();
        // 新建 2 drafts, 待修改 2 (one with the broker, one commented), 待盖章 1, 已完成 2
        assertEquals("2", text(c, R.id.tv_secretary_center_xjgg));
        assertEquals("2", text(c, R.id.tv_secretary_center_dxg));
        assertEquals("1", text(c, R.id.tv_secretary_center_dgz));
        assertEquals("2", text(c, R.id.tv_secretary_center_ywc));
        assertEquals("开源证券", text(c, R.id.tv_secretary_center_broker));
        assertEquals(2, ((ListView) c.findViewById(R.id.lv_secretary_center_xxzx)).getAdapter().getCount());
        // a training exam opens its page with the exam id
        tapItem((ListView) c.findViewById(R.id.lv_secretary_center_dmpx), 0);
        assertTrue(shadowOf(c).getNextStartedActivity().getStringExtra("url").contains("dongMipxKs.html?mobileType=ad&examinationId=9301"));
        // 信息中心 更多: the same messages, newest first; the commented transaction opens its editor
        c.findViewById(R.id.ll_secretary_center_xxzx).performClick();
        NewsActivity news = next(c, NewsActivity.class);
        ListView list = news.findViewById(R.id.lv_secretary_news);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tapItem(list, 0);
        Intent edit = shadowOf(news).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("no2274410", edit.getStringExtra("id"));
        assertEquals(2, edit.getIntExtra("type", 0));
    }

    @Test
    public void j36_caseWarningsStayTappableAfterARefusedRefresh() throws IOException {
        MainTabActivity main = home(SECRETARY);
        tapCentre(main);
        ActivityController<SecretaryCenterActivity> c = Robolectric.buildActivity(SecretaryCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView cases = c.get().findViewById(R.id.lv_secretary_center_aljs);
        waitFor(() -> cases.getAdapter().getCount() == 2);
        // unbound on another phone: the refresh on return is refused and the old cases stay shown
        new URL("https://www.secretary-portal.example/secretaries/deleteSecretariesInfo.html?jsessionid="
                + prefs("jsessionid").getString("jsessionid", "")).openStream().close();
        c.pause().resume();
        waitFor(() -> StubServer.calls("/secretaries/secretariesHome.html").size() == 2);
        settle();
        tapItem(cases, 1);
        assertEquals("7102", shadowOf(c.get()).getNextStartedActivity().getStringExtra("informationId"));
    }

    @Test
    public void j37_draftARelatedTransactionFromItsTemplate() throws IOException {
        TransactionDetailActivity ed = newTransaction(centre());
        assertEquals("北京星辰科技股份有限公司", text(ed, R.id.tv_catalog_chapter1_company));
        type(ed, R.id.et_catalog_chapter1_title, "星辰科技：关于向关联方采购设备的公告");
        type(ed, R.id.et_catalog_chapter2_glfxm, "星辰控股有限公司");
        for (int chapter = 1; chapter < 7; chapter++) {
            ed.findViewById(R.id.tv_catalog_detail_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("备查文件", ((TextView) ed.findViewById(R.id.title)).getText().toString());
        // chapter 7: the reference document, photographed and uploaded
        type(ed, R.id.et_catalog_chapter7_catalog, "《设备采购合同》");
        shadowOf(ed.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ed.findViewById(R.id.btn_catalog_chapter7_update).performClick();
        choosePhoto(ed);
        GridView grid = ed.findViewById(R.id.rv_catalog_chapter7_menu);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        ed.findViewById(R.id.tv_catalog_detail_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_tj) != null);
        StubServer.Req saved = StubServer.last("/secretaries/intelligenceGg6.html");
        assertEquals("星辰科技：关于向关联方采购设备的公告", saved.param("title"));
        assertEquals("星辰控股有限公司", saved.param("glf_name"));
        assertEquals("upload/img/1.jpg", saved.param("bcwj_url"));
        // 提交: the draft goes to the broker
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_tj).performClick();
        waitFor(() -> StubServer.last("/secretaries/intelligenceGgTj.html") != null);
        settle();
        assertEquals(saved.param("id"), StubServer.last("/secretaries/intelligenceGgTj.html").param("id"));
        assertTrue(ed.isFinishing());
    }

    @Test
    public void j37_emptyDirectorNameKeepsChapter1() throws IOException {
        TransactionDetailActivity ed = newTransaction(centre());
        android.widget.RadioGroup statement = ed.findViewById(R.id.rg_catalog_chapter1);
        statement.check(statement.getChildAt(1).getId());
        ed.findViewById(R.id.tv_catalog_detail_next).performClick();
        assertEquals("请输入董事姓名", toast());
        assertEquals(0, ((NoScrollLazyViewPager) ed.findViewById(R.id.supervision_catalog_detail_pager)).getCurrentItem());
    }

    @Test
    public void j37_boardResolutionTitleMustBeConfirmed() throws IOException {
        DirectorActivity catalog = newFromTemplate(centre(), 1, DirectorActivity.class);
        ListView chapters = catalog.findViewById(R.id.lv_catalog);
        waitFor(() -> StubServer.last("/secretaries/getIntelligenceMbDetails13.html") != null);
        assertEquals(4, chapters.getAdapter().getCount());
        assertEquals("公告编号：" + StubServer.last("/secretaries/getIntelligenceMbDetails13.html").param("id"), text(catalog, R.id.tv_supervision_catalog_num));
        tapItem(chapters, 0);
        DirectorDetailActivity ed = next(catalog, DirectorDetailActivity.class);
        type(ed, R.id.et_catalog_chapter1_01, "二");
        type(ed, R.id.et_catalog_chapter1_02, "六");
        ed.findViewById(R.id.tv_catalog_detail_next).performClick();
        assertEquals("请确认保存标题!", toast());
        ed.findViewById(R.id.tv_catalog_chapter1_sure).performClick();
        ed.findViewById(R.id.tv_catalog_detail_next).performClick();
        assertEquals("会议召开、出席情况", ((TextView) ed.findViewById(R.id.title)).getText().toString());
        // a saved resolution whose detail has no motions or documents opens as well
        Intent saved = new Intent(app(), DirectorDetailActivity.class).putExtra("type", 1).putExtra("detail", "{\"JIE_CI\":\"二,六\"}");
        assertEquals("二", text(Robolectric.buildActivity(DirectorDetailActivity.class, saved).setup().get(), R.id.et_catalog_chapter1_01));
    }

    @Test
    public void j37_cancellingAMotionEditKeepsTheMotion() throws IOException {
        DirectorActivity catalog = newFromTemplate(centre(), 1, DirectorActivity.class);
        waitFor(() -> StubServer.last("/secretaries/getIntelligenceMbDetails13.html") != null);
        tapItem((ListView) catalog.findViewById(R.id.lv_catalog), 2);
        DirectorDetailActivity ed = next(catalog, DirectorDetailActivity.class);
        type(ed, R.id.et_catalog_chapter3_yamc, "关于2018年度财务预算的议案");
        ed.findViewById(R.id.tv_catalog_chapter3_save).performClick();
        ListView motions = ed.findViewById(R.id.lv_catalog_chapter3);
        assertEquals(1, motions.getAdapter().getCount());
        // 修改, then 取消: the motion goes back into the list
        motions.getAdapter().getView(0, null, motions).findViewById(R.id.tv_item_catalog_chapter3_update).performClick();
        ed.findViewById(R.id.tv_catalog_chapter3_cancel).performClick();
        assertEquals(1, motions.getAdapter().getCount());
        assertEquals("关于2018年度财务预算的议案", text(motions.getAdapter().getView(0, null, motions), R.id.tv_item_catalog_chapter3_name));
    }

    @Test
    public void j38_submitTheRevisedAnnouncementAndViewItsAnnex() throws IOException {
        SecretaryCenterActivity c = centre();
        c.findViewById(R.id.tv_secretary_center_dxg).performClick();
        AnnounceActivity revise = next(c, AnnounceActivity.class);
        waitFor(() -> "共2个公告".equals(text(revise, R.id.tv_secretary_newannounce_num)));
        View commented = row(revise, R.id.plv_secretary_newannounce, 0);
        assertEquals("公告编号：no2274410", text(commented, R.id.tv_item_secretary_newannounce_num));
        assertEquals("有修改意见", text(commented, R.id.tv_item_secretary_newannounce_yxgyj));
        // 查看附件: the reference documents
        commented.findViewById(R.id.tv_item_secretary_newannounce_ckfj).performClick();
        AnnexActivity annex = next(revise, AnnexActivity.class);
        waitFor(() -> "《采购框架协议》".equals(text(annex, R.id.annex_title)));
        assertEquals(1, ((GridView) annex.findViewById(R.id.annex_content)).getAdapter().getCount());
        // 提交 to the broker, confirmed
        commented.findViewById(R.id.tv_item_secretary_newannounce_tj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        waitFor(() -> "待券商反馈意见".equals(text(row(revise, R.id.plv_secretary_newannounce, 0), R.id.tv_item_secretary_newannounce_yxgyj)));
        assertEquals("no2274410", StubServer.last("/secretaries/intelligenceGgTj.html").param("id"));
    }

    @Test
    public void j38_uploadTheSealedDocumentThenShareTheDownloadLink() throws IOException {
        SecretaryCenterActivity c = centre();
        c.findViewById(R.id.tv_secretary_center_dgz).performClick();
        AnnounceActivity seal = next(c, AnnounceActivity.class);
        waitFor(() -> "共1个公告".equals(text(seal, R.id.tv_secretary_newannounce_num)));
        assertEquals("待盖章", text(row(seal, R.id.plv_secretary_newannounce, 0), R.id.tv_item_secretary_newannounce_yxgyj));
        // 上传盖章文件: a photo of the sealed document
        shadowOf(seal.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(seal, R.id.plv_secretary_newannounce, 0).findViewById(R.id.tv_item_secretary_newannounce_sc).performClick();
        choosePhoto(seal);
        waitFor(() -> "已提交盖章文件".equals(text(row(seal, R.id.plv_secretary_newannounce, 0), R.id.tv_item_secretary_newannounce_yxgyj)));
        StubServer.Req gz = StubServer.last("/secretaries/intelligenceGgGz.html");
        assertEquals("no6408832", gz.param("id"));
        assertTrue(gz.files.get("gz").length > 0);
        // 下载: the document's link, shared to be opened on a PC
        row(seal, R.id.plv_secretary_newannounce, 0).findViewById(R.id.tv_item_secretary_newannounce_xz).performClick();
        assertEquals("https://www.secretary-portal.example/upload/gg/no6408832.pdf", OnekeyShare.lastShare.getUrl());
        // 已完成: the finished announcements
        c.findViewById(R.id.tv_secretary_center_ywc).performClick();
        AccomplishActivity done = next(c, AccomplishActivity.class);
        waitFor(() -> StubServer.last("/secretaries/simpleGgListPage.html").param("status").equals("4"));
        waitFor(() -> ((HeaderViewListAdapter) ((PullToRefreshListView) done.findViewById(R.id.plv_secretary_accomplish)).getRefreshableView().getAdapter()).getWrappedAdapter().getCount() >= 1);
        assertEquals("关联交易", text(row(done, R.id.plv_secretary_accomplish, 0), R.id.tv_item_secretary_accomplish_title));
        // a start date of today leaves none; 重置 drops the filter and lists them again
        Adapter finished = ((HeaderViewListAdapter) ((PullToRefreshListView) done.findViewById(R.id.plv_secretary_accomplish)).getRefreshableView().getAdapter()).getWrappedAdapter();
        done.findViewById(R.id.tv_secretary_accomplish_starttime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        waitFor(() -> finished.getCount() == 0);
        done.findViewById(R.id.tv_secretary_accomplish_reset).performClick();
        waitFor(() -> finished.getCount() >= 1);
    }

    @Test
    public void j38_draftsDeletedElsewhereLeaveTheListOnReturn() throws IOException {
        SecretaryCenterActivity c = centre();
        c.findViewById(R.id.ll_secretary_center_xjgg).performClick();
        ActivityController<AnnounceActivity> drafts = Robolectric.buildActivity(AnnounceActivity.class, shadowOf(c).getNextStartedActivity()).setup();
        waitFor(() -> "共2个公告".equals(text(drafts.get(), R.id.tv_secretary_newannounce_num)));
        for (String id : new String[]{"no3820117", "no5561203"}) { // deleted on another phone
            new URL("https://www.secretary-portal.example/secretaries/deleteIntelligenceGg.html?jsessionid="
                    + prefs("jsessionid").getString("jsessionid", "") + "&id=" + id).openStream().close();
        }
        drafts.pause().resume();
        waitFor(() -> "暂无公告".equals(text(drafts.get(), R.id.tv_secretary_newannounce_num)));
        assertEquals(0, ((HeaderViewListAdapter) ((PullToRefreshListView) drafts.get().findViewById(R.id.plv_secretary_newannounce)).getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void j39_editTheProfileChangeTheHeadPhotoThenUnbind() throws IOException {
        SecretaryCenterActivity c = centre();
        c.findViewById(R.id.ll_secretary_center_info).performClick();
        InformationActivity info = next(c, InformationActivity.class);
        waitFor(() -> "北京星辰科技股份有限公司".equals(text(info, R.id.et_secretary_information_companyname)));
        assertEquals("430002", text(info, R.id.tv_secretary_information_marketcode));
        assertEquals("已认证董秘身份", text(info, R.id.tv_secretary_information_identity));
        // 编辑 the nickname and e-mail: a malformed address is refused and the fields restored
        String oldName = text(info, R.id.et_secretary_information_name);
        info.findViewById(R.id.btn_secretary_information_update).performClick();
        type(info, R.id.et_secretary_information_name, "王秘书");
        type(info, R.id.et_secretary_information_email, "wang.xingchen");
        info.findViewById(R.id.tv_secretary_information_info_sure).performClick();
        waitFor(() -> "邮箱格式不正确".equals(toast()));
        assertEquals(oldName, text(info, R.id.et_secretary_information_name));
        info.findViewById(R.id.btn_secretary_information_update).performClick();
        type(info, R.id.et_secretary_information_name, "王秘书");
        type(info, R.id.et_secretary_information_email, "ms@xingchen.example");
        info.findViewById(R.id.tv_secretary_information_info_sure).performClick();
        waitFor(() -> StubServer.calls("/newZhiNengXinPi/updateGeRenXinXi.html").size() == 2);
        assertEquals("王秘书", StubServer.last("/newZhiNengXinPi/updateGeRenXinXi.html").param("niCheng"));
        // reopened, the profile shows the saved e-mail
        c.findViewById(R.id.ll_secretary_center_info).performClick();
        InformationActivity again = next(c, InformationActivity.class);
        waitFor(() -> "ms@xingchen.example".equals(text(again, R.id.et_secretary_information_email)));
        // a new head photo
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.tv_secretary_information_head).performClick();
        choosePhoto(info);
        waitFor(() -> StubServer.last("/app/sendPhoto.html") != null);
        assertTrue(StubServer.last("/app/sendPhoto.html").files.get("img").length > 0);
        // 重新认证: the company is unbound and the wizard starts again
        info.findViewById(R.id.tv_secretary_information_certified).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent wizard = shadowOf(info).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(false, wizard.getBooleanExtra("mSecreOrSuper", true));
        c.findViewById(R.id.ll_secretary_center_xjgg).performClick();
        next(c, AnnounceActivity.class);
        waitFor(() -> "尚未完成董秘身份认证".equals(toast()));
    }
}
