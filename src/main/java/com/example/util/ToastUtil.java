/*
 * Short-duration toast helpers: plain text or a string resource at the default position, text at a
 * caller-chosen gravity and offset, and a centred toast with an icon built from the toast_view
 * layout.
 */
package com.example.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gujb_mobile.R;

/**
 * Toast工具类
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 指定位置显示
	 */
	public static void show(Context context, String text, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	/**
	 * 带图标的提示，居中显示
	 */
	public static void showTwo(Context context, int strRes, int drawableRes) {
		// Resolves the string resource first so both overloads share one implementation.
		showTwo(context, context.getString(strRes), drawableRes);
	}

	public static void showTwo(Context context, String text, int drawableRes) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((ImageView) view.findViewById(R.id.toast_image)).setImageResource(drawableRes);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		// The custom view replaces the standard one, so the text given to makeText is shown only
		// through toast_text.
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
