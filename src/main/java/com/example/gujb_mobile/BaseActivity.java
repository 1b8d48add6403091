/*
 * Base Activity that hides the title bar, makes the status bar translucent on KitKat and later,
 * and tints both system bars with a shared colour. A static list lets callers finish a set of
 * activities at once. Activities are registered explicitly through `add` and removed in
 * `onDestroy`. A separate single slot, set by `addGujbActivity`, is finished by `exitActivity`.
 * `initCommonTitle` binds the shared title bar widgets once a subclass has set its layout.
 */
package com.example.gujb_mobile;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 *
 */
public class BaseActivity extends Activity {
	/**
	 * Activities derived from this class are removed from here when they are destroyed.
	 */
	private static List<Activity> activitys = new ArrayList<Activity>();
	/**
	 * Opaque ARGB default colour. `setTintColor` changes only the tint manager, not this field, so
	 * `getTintColor` keeps returning this value.
	 */
	private static int tintColor = 0xff003660;
	/**
	 * Static, so it is replaced by each `onCreate`. `setTintColor` therefore recolours the bars of
	 * the most recently created activity, and it needs some `BaseActivity` to have been created
	 * first.
	 */
	private static SystemBarTintManager tintManager;

	public int getTintColor() {
		return tintColor;
	}

	public ImageButton ib_dongmq_fatie_back;
	public TextView title;
	public TextView action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is set, so this runs before any
		// subclass calls `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// 状态栏的颜色
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintColor(tintColor);
	}

	@Override
	protected void onDestroy() {
		activitys.remove(this);
		super.onDestroy();
	}

	public static void setTintColor(int color) {
		tintManager.setTintColor(color);
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps the other window flags.
	 */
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Activities are not registered automatically; `toExit` reaches only those passed here.
	 */
	public static void add(Activity activity) {
		activitys.add(activity);
	}

	private static Activity mActivity;

	/**
	 * Holds one activity only; each call replaces the previous one.
	 */
	public static void addGujbActivity(Activity activity) {
		mActivity = activity;
	}

	public static void exitActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * Calls `finish` on each registered activity. The list entries are removed later, as each one
	 * reaches `onDestroy`.
	 */
	public static void toExit() {
		for (Activity activity : activitys) {
			activity.finish();
		}
	}

	/**
	 * 初始化公共标题栏控件
	 */
	public void initCommonTitle() {
		// Must be called after a layout containing these ids has been set. Otherwise the fields
		// are null.
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);// 返回
		title = (TextView) findViewById(R.id.title);// 标题
		action = (TextView) findViewById(R.id.action);
	}
}
