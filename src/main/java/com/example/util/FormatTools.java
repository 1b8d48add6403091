package com.example.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap格式转换
 */
public class FormatTools {

	/**
	 * Bitmap按质量压缩成JPEG后转为InputStream
	 */
	public InputStream Bitmap2InputStream(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
