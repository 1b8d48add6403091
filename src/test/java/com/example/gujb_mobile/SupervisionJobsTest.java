package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.stub.StubServer;
import com.example.view.ScrollGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Supervision centre jobs J40-J42 from MainTabActivity (home menu 督导中心), and their rules. */
public class SupervisionJobsTest extends AppTestBase {
    private static final String LEADER = "13700000001", SUPERVISOR = "13700000002", STRANGER = "13700000009";

    /** Logs in, then the home tab's menu entry 督导中心; returns the screen the check started. */
    private static Activity enter(String mobile) {
        loginAs(mobile);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ScrollGridView grid = main.findViewById(R.id.rv_index_menu);
        try { waitFor(() -> StubServer.last("/AppCaiDang/newSelectSyCaiDang.html") != null); } catch (AssertionError e) { throw new AssertionError(com.example.gujb_mobile.push.App.mDeviceId + " " + StubServer.calls.size()); }
        settle();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("督导中心".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                return main;
            }
        }
        StringBuilder b = new StringBuilder(); for (int i = 0; i < grid.getAdapter().getCount(); i++) b.append(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME")).append(","); throw new AssertionError("no menu entry 督导中心 " + b + StubServer.calls("/AppCaiDang/newSelectSyCaiDang.html"));
    }

    private static SupervisionCenterActivity center(String mobile) {
        SupervisionCenterActivity c = next(enter(mobile), SupervisionCenterActivity.class);
        waitFor(() -> text(c, R.id.tv_supervision_center_userName).length() > 0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j40_getInAndViewTheDashboard() {
        SupervisionCenterActivity c = center(LEADER);
        assertEquals("李督导".length() > 0 ? "张督导" : "", text(c, R.id.tv_supervision_center_userName));
        assertEquals("示例证券股份有限公司", text(c, R.id.tv_supervision_center_company));
        assertEquals("2", text(c, R.id.tv_supervision_center_dsh));
        assertEquals("2", text(c, R.id.tv_supervision_center_dtjzgz));
        assertEquals("2", text(c, R.id.tv_supervision_center_ygd));
        assertEquals(View.VISIBLE, c.findViewById(R.id.btn_secretary_information_manager).getVisibility());
        ListView today = c.findViewById(R.id.lv_supervision_center_jrrc);
        assertEquals(2, today.getAdapter().getCount());
        c.findViewById(R.id.ll_supervision_center_jrrc).performClick();
        next(c, DongmiScheduleActivity.class);
    }
}
