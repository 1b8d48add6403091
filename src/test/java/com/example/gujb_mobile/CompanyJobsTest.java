package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.hotCorporate.HotCorporateActivity;
import com.example.gujb_mobile.index.hotCorporate.HotCorporateDetailActivity;
import com.example.gujb_mobile.index.hotCorporate.HotInformationMoreActivity;
import com.example.gujb_mobile.index.hotCorporate.SecretariseDetailActivity;
import com.example.gujb_mobile.index.hotCorporate.SecretariseListActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.stub.StubServer;
import com.example.view.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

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

    private static HotCorporateActivity hotCompanies() {
        MainTabActivity main = home();
        main.findViewById(R.id.bt_fragment_index_dy).performClick();        // 定增上市
        HotCorporateActivity hot = next(main, HotCorporateActivity.class);
        waitFor(() -> ((ViewPager) hot.findViewById(R.id.vp)).getAdapter() != null
                && count(hot, R.id.lv_hot_corporate_information) > 0 && count(hot, R.id.lv_hot_corporate_dmpx) > 0
                && count(hot, R.id.lv_hot_corporate_institution) > 0);
        settle();
        return hot;
    }

    private static int count(Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tapItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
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

        tapItem(news, 0);
        Intent article = shadowOf(hot).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(text(news.getChildAt(0), R.id.tv_hot_info_name), article.getStringExtra("shareTitle"));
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
}
