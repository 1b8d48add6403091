package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.secretary.NewsActivity;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.stub.SecretaryRoutes;
import com.example.stub.StubServer;
import com.example.view.NoScrollLazyViewPager;
import com.example.view.ScrollGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

/** Secretary centre jobs J35-J39 (董秘中心), from the home menu of MainTabActivity. */
public class SecretaryJobsTest extends AppTestBase {
    /** A verified secretary of 星辰科技 (430002); a user who has not verified yet. */
    private static final String SECRETARY = "13900000002", NEWCOMER = "13700137000";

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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void tapItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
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
}
