package com.example.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * 把字符串的UTF-8字节编码为Base64
	 */
	public static String encodes(String str) {
		try {
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
