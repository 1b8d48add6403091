/*
 * Drives the app's launch path under Robolectric. The splash screen issues its photo request and
 * hands off on a timer; on a first run it opens the step guide, whose start button appears only on
 * the last page and which clears the "First" flag in prefs "config" before opening the tab screen.
 * The first test checks what the home tab loads from the server, then visits every other tab in
 * order and prints its visible texts through printTexts and print. The second test presets the
 * flag, so the splash must go straight to the tabs.
 */
package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fragment.forecast.ForecastFragment;
import com.example.fragment.index.IndexFragment;
import com.example.fragment.market.MarketFragment;
import com.example.fragment.optional.OptionalFragment;
import com.example.fragment.user.MyFragment;
import com.example.gujb_mobile.index.StepActivity;
import com.example.gujb_mobile.index.WelcomeActivity;
import com.example.stub.StubServer;
import com.example.view.ScrollGridView;
import com.example.view.ListViewForScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The README's start command: splash → first-run guide → MainTabActivity, printing what each tab shows. */
public class StartTest extends AppTestBase {

    @Test
    public void start_welcomeGuideThenMainTabsFilledFromTheServer() {
        // first run: nothing in prefs "config"
        assertTrue(app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("First", true));
        // setup() takes the activity through create, start and resume; the photo request is
        // awaited before the clock moves, so the splash has issued it before its timed hand-off
        // runs.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> StubServer.last("/mobilePhoto/mobilePhotoShow.html") != null);
        // idleFor moves the paused main looper's clock on by four seconds and runs every task
        // posted for that span, covering the fade-in and the delay the trailing note names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // fade-in, then 1 s delay
        StepActivity step = next(welcome, StepActivity.class);

        ViewPager pager = step.findViewById(R.id.vp_step);
        View go = step.findViewById(R.id.bt_step_start);
        // The start button stays hidden on every page but the last; with N pages the last index is
        // N - 1, so with 3 pages the pager is moved to index 2.
        assertFalse(go.isShown());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(go.isShown());
        go.performClick();
        // The click must have written false; the default true passed to getBoolean means a missing
        // key would still read as a first run.
        assertFalse(app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("First", true));
        MainTabActivity main = next(step, MainTabActivity.class);

        // home tab filled from the stand-in: banner, 快讯, news, menu
        assertEquals("首页", MainTabActivity.mTabHost.getCurrentTabTag());
        // Both lists fill asynchronously from server responses, so their sizes are polled rather
        // than read at once.
        ListViewForScrollView news = main.findViewById(R.id.jdhtlistview);
        ScrollGridView menu = main.findViewById(R.id.rv_index_menu);
        // Three news rows and ten menu entries are expected; waiting on both keeps the later
        // checks from reading a half-loaded screen.
        waitFor(() -> news.getAdapter().getCount() == 3 && menu.getAdapter().getCount() == 10);
        assertEquals("快讯：观典防务今日起停牌", ((TextView) main.findViewById(R.id.tv_fragment_index_kx)).getText().toString());
        // The slideshow's pager is its first child; the cast depends on that layout.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Menu entries are maps keyed "NAME"; the first and the last, index 9 of 10, are checked.
        assertEquals("资讯", ((java.util.Map<?, ?>) menu.getAdapter().getItem(0)).get("NAME"));
        assertEquals("更多", ((java.util.Map<?, ?>) menu.getAdapter().getItem(9)).get("NAME"));
        // the two index quotes (三板做市 899002, 三板成长 899001) from the market-data stand-in
        TextView zs = main.findViewById(R.id.tv_fragment_index_zs_zxj);
        TextView cz = main.findViewById(R.id.tv_fragment_index_cz_zxj);
        // Both quote fields show "--" until market data arrives; contentEquals compares the
        // literal with the CharSequence getText returns.
        waitFor(() -> !"--".contentEquals(zs.getText()) && !"--".contentEquals(cz.getText()));
        // One request carries both index codes, comma-joined with the SO prefix, in that order.
        assertEquals("SO899002,SO899001", StubServer.last("/stkdata").param("obj"));
        settle();
        printTexts("首页", main);

        // tabs and tags are parallel: tabs[i] is the fragment class shown under tags[i].
        Class<?>[] tabs = {IndexFragment.class, MarketFragment.class, OptionalFragment.class, ForecastFragment.class, MyFragment.class};
        String[] tags = {"首页", "行情", "自选", "盈利预测", "我的"};
        // Starts at 1 because tab 0 is already current and was checked above.
        for (int i = 1; i < tabs.length; i++) {
            MainTabActivity.mTabHost.setCurrentTab(i);
            settle();
            assertEquals(tags[i], MainTabActivity.mTabHost.getCurrentTabTag());
            // The fragment is looked up by the tab tag, so each entry of tags must match the tag
            // the tab host uses.
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            // isInstance is false for null, so a missing fragment also fails here, with the tag as
            // the message.
            assertTrue(tags[i], tabs[i].isInstance(f) && f.isVisible());
            printTexts(tags[i], main);
        }
    }

    @Test
    public void start_guideSeenOnceThenSplashGoesStraightToTheTabs() {
        // commit() writes synchronously, so the flag is in place before the splash reads it.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // With the guide already seen, the splash must start the tab screen directly.
        next(welcome, MainTabActivity.class);
    }

    /** Every visible TextView's text, one per line. */
    private static void printTexts(String tab, Activity a) {
        System.out.println("== " + tab);
        // Walking from the decor view covers the whole window, not just the content view.
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        // isShown is false if the view or any ancestor is not visible, so returning here prunes
        // the whole hidden subtree.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields extend TextView, so their texts print
        // too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        // Depth-first, children in index order, so the output follows layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
