/*
 * Turns the fixed related-transaction section headings into catalog rows. Each call builds new
 * maps, one per heading in array order, each with TITLE, SHOWPOINT "0" and an id equal to the
 * heading's index.
 */
package com.example.gujb_mobile.secretary.bulletin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogUtil
{
	
	public static String[] mTransactions = {"标题、声明",
											"关联交易概述",
											"关联方介绍",
											"交易协议的主要内容",
											"定价依据及公允性",
											"必要性及对公司的影响",
											"备查文件"};
	
	
	/**
	 * 设置目录
	 */
	
	public static List<Map<String, Object>> transactionList()
	{
		List<Map<String, Object>> datas = new ArrayList<>();
		for (int i = 0; i < mTransactions.length; i++)
		{
			Map<String, Object> maps = new HashMap<>();
			maps.put("TITLE", mTransactions[i]);
			maps.put("SHOWPOINT", "0");
			maps.put("id", i);
			datas.add(maps);
		}
		return datas;
	}
}
