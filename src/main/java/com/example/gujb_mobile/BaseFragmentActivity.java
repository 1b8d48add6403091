/*
 * Base for fragment-hosting screens: its onCreate removes the title bar, makes the status bar
 * translucent on KitKat and later, and tints the status and navigation bars through
 * SystemBarTintManager.
 */
package com.example.gujb_mobile;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * FragmentActivity基类，与BaseActivity一样：无标题、透明状态栏、状态栏着色
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Default tint shared by all instances; setTintColor changes only the current screen's
	 * manager.
	 */
	private static int tintColor = 0xff003660;
	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses call setContentView after
		// super.onCreate.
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

	/**
	 * Works only after onCreate, since tintManager is created there.
	 */
	public void setTintColor(int color) {
		tintManager.setTintColor(color);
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
}
