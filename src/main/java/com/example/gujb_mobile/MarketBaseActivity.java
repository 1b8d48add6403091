/*
 * Base Activity for market screens: it hides the title bar, makes the status bar translucent on
 * KitKat and later, and tints both system bars a fixed dark grey. Unlike `BaseActivity`, the tint
 * manager is local, so the colour cannot be changed afterwards. It keeps its own static activity
 * list, separate from `BaseActivity`'s. Entries are added through `add` and removed in
 * `onDestroy`.
 */
package com.example.gujb_mobile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public class MarketBaseActivity extends Activity {
    /**
     * Activities derived from this class are removed from here when they are destroyed.
     */
    private static List<Activity> activitys = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // 状态栏的颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // Fixed colour, applied once in `onCreate`.
        tintManager.setTintColor(Color.parseColor("#181818"));
    }

    @Override
    protected void onDestroy() {
        // Removing the entry on destroy means `toExit` sees only activities that are still alive.
        activitys.remove(this);
        super.onDestroy();
    }

    private void setTranslucentStatus(boolean on) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams winParams = mWindow.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        mWindow.setAttributes(winParams);
    }

    /**
     * Registration is explicit; subclasses are not added automatically.
     */
    public static void add(Activity activity) {
        activitys.add(activity);
    }


    /**
     * Finishes every activity in this class's list only; activities in `BaseActivity`'s list are
     * not affected.
     */
    public static void toExit() {
        for (Activity activity : activitys) {
            activity.finish();
        }
    }


}
