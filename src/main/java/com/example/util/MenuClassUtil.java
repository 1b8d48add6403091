/*
 * Holds the home menu's data as parallel arrays and hands it out as fresh lists. Title, icon name
 * and class name share an index: mTitle and mIconName have 13 entries and mClassName has 19, so
 * the last six class names have no title or icon. Every call builds a new list, so callers can
 * change the result without touching the arrays.
 */
package com.example.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuClassUtil {
	
	private static String [] mTitle = {"资讯","智能信披","智能研报","融资","行业细分","路演","并购","中介机构",
		"投资机构","更多","督导中心","董秘中心","开源新三板"};
	private static String [] mIconName = {"ic_zx","ic_znxp","ic_znyb","ic_rz","ic_hyxf","ic_ly","ic_bg","ic_zjjg",
		"ic_tzjg","ic_gd","ic_ddzx","ic_dmzx","ic_kyxsb"};
	/**
	 * Fully qualified activity class names; position i matches mTitle i and mIconName i wherever
	 * those exist.
	 */
	private static String [] mClassName = {
		"com.example.gujb_mobile.index.information.InformationActivity",// 资讯
		"com.example.gujb_mobile.index.disclosure.InfoDisclosureIndexActivity",// 智能信披
		"com.example.gujb_mobile.index.report.ReportIndexActivity",// 智能研报
		"com.example.gujb_mobile.index.finance.FinanceActivity",// 融资
		"com.example.gujb_mobile.dataCenter.IndustrySegmentationActivity", // 行业细分
		"com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity", // 路演
		"com.example.gujb_mobile.index.merge.MergeIndexActivity", // 并购
		"com.example.gujb_mobile.manager.BodieInfoActivity", // 中介机构
		"com.example.gujb_mobile.dataCenter.ThreeBoardFundActivity",// 投资机构
		"com.example.gujb_mobile.manager.ManagerActivity", // 更多
		"com.example.gujb_mobile.supervision.SupervisionCenterActivity", // 督导中心
		"com.example.gujb_mobile.secretary.SecretaryCenterActivity",// 董秘中心
		"com.example.gujb_mobile.dataCenter.BrokerActivity",
		"com.example.gujb_mobile.dataCenter.ShareholderQueryActivity", // 股东查询
		"com.example.gujb_mobile.index.billboard.BillboardIndexActivity",
		"com.example.gujb_mobile.dataCenter.FrorecastActivity",// 预测
		"com.example.gujb_mobile.market.MarketSearchActivity",
		"com.example.gujb_mobile.dataCenter.ThreeBoardEncyclopediaActivity",// 新三板
		"com.example.gujb_mobile.dataCenter.PlateActivity", // 板块
	};
	
	
	/**
	 * Copies all 19 class names in array order.
	 */
	public static List<String> getAllMenu(){
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mClassName.length; i++) {
			list.add(mClassName[i]);
		}
		return list;
	}

	/**
	 * A fixed list of seven class names, kept apart from the arrays above.
	 */
	public static List<String> getLoginMenu(){
		List<String> list = new ArrayList<String>();
		list.add("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity");
		list.add("com.example.gujb_mobile.dataCenter.FrorecastActivity");
		list.add("com.example.gujb_mobile.market.MarketSearchActivity");
		list.add("com.example.gujb_mobile.manager.SupervisionCenterActivity");
		list.add("com.example.gujb_mobile.manager.ResearchActivity");
		list.add("com.example.gujb_mobile.secretary.SecretaryCenterActivity");
		list.add("com.example.gujb_mobile.supervision.SupervisionCenterActivity");
		return list;
	}
	
	/**
	 * Builds maps for positions 0 to 9 with keys "title", "iconName" and "className". All three
	 * arrays have at least 10 entries, so the indexes stay in range.
	 */
	public static List<Map> getDefaultMenu(){
		List<Map> list = new ArrayList<Map>();
		for (int i = 0; i < 10; i++) {
			Map map = new HashMap();
			map.put("title",mTitle[i]);
			map.put("iconName",mIconName[i]);
			map.put("className",mClassName[i]);
			list.add(map);
		}
		return list;
	}
	
	
}
