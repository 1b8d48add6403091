package com.example.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 按格式取得当前时间
	 */
	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 按格式解析日期，失败返回null
	 */
	public static Date parse(String strDate, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把日期字符串转成指定格式，如"2017-05-12 10:00:00"按"yyyy-MM-dd"得到"2017-05-12"；解析失败时原样返回
	 */
	public static String parseToString(String strDate, String pattern) {
		Date date = parse(strDate, pattern);
		if (date == null) {
			return strDate;
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
