/*
 * Reads the display width in pixels from the context's resources.
 */
package com.example.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
