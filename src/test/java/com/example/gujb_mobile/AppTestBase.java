package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.push.App;
import com.example.stub.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Runs each test against the stand-in backend, with helpers to follow the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startStubServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        // a phone has an ANDROID_ID, which App keeps as mDeviceId (sent as sheBeiId); Robolectric's is null
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        App.mDeviceId = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Lets the test's last requests come back, so that none is delivered while the next test sets up. */
    @After
    public void drainRequests() {
        settle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley answers there), at most ~10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper until no request has reached the stand-in server for 300 ms. */
    protected static void settle() {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        for (int i = 0; i < 1000 && System.currentTimeMillis() - quietSince < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (StubServer.calls.size() != seen) {
                seen = StubServer.calls.size();
                quietSince = System.currentTimeMillis();
            }
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the app in as that mobile (a session of the stand-in server, kept in the app's prefs). */
    protected static String loginAs(String mobile) {
        String id = StubServer.loginSession(mobile);
        app().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", id).putString("mobile", mobile)
                .putString("username", StubServer.accounts.get(mobile).userName).commit();
        return id;
    }

    /** The activity that {@code from} started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void tapItem(AdapterView<?> list, int i) {
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
    }

    /** A pull on the header (START) or the footer (END) of a list. */
    protected static void pull(PullToRefreshListView ptr, PullToRefreshBase.Mode end) {
        ReflectionHelpers.setField(ptr, "mCurrentMode", end);
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
    }

    /** A footer pull while the stand-in can't be reached, then one more once it can. */
    protected static void footerPullFailsThenAgain(PullToRefreshListView ptr) {
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);                            // fails: the same page is asked again
        settle();
        System.setProperty("stub.port", port);
        pull(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        settle();
    }

    protected static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }
}
