/*
 * Renders the current window's decor view into a full-size bitmap and writes it as a PNG to one
 * fixed file in external storage, overwriting the previous shot each time.
 */
package com.example.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏
 */
public class ScreenShot {

	/**
	 * 截取当前页面并保存为图片，返回图片路径（供分享使用）
	 */
	public static String shoot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The window must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String path = Environment.getExternalStorageDirectory().getPath() + "/screenshot.png";
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
}
