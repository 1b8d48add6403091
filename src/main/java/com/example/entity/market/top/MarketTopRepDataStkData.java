/*
 * Holds one row of the ranking list: Obj, ZhongWenJianCheng and three price values, all kept as
 * strings.
 */
package com.example.entity.market.top;

public class MarketTopRepDataStkData {

	// {"obj":"014011","zhang_fu":"-1.36","zhongWenJianCheng":"方正证券
	// ","zuiXinJia":"12.26","zhang_die":"-0.17"}

	private String Obj;
	private String ZhongWenJianCheng;
	/**
	 * ZuiXinJia, ZhangDie and ZhangFu stay text, for example "12.26" and "-0.17", so callers parse
	 * them before any arithmetic. The sign is part of the string, not a separate field.
	 */
	private String ZuiXinJia;
	private String ZhangDie;
	private String ZhangFu;

	public String getObj() {
		return Obj;
	}

	public void setObj(String obj) {
		Obj = obj;
	}

	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}

	public void setZhongWenJianCheng(String zhongWenJianCheng) {
		ZhongWenJianCheng = zhongWenJianCheng;
	}

	public String getZuiXinJia() {
		return ZuiXinJia;
	}

	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}

	public String getZhangDie() {
		return ZhangDie;
	}

	public void setZhangDie(String zhangDie) {
		ZhangDie = zhangDie;
	}

	public String getZhangFu() {
		return ZhangFu;
	}

	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}

}
