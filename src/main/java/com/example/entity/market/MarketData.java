/*
 * Holds one market row as eight text fields, each with a get/set pair; nothing is validated or
 * converted, and every value is null until its setter runs.
 */
package com.example.entity.market;

public class MarketData {
	private String Obj;
	private String ZhongWenJianCheng;
	private String ChengJiaoE;
	private String ZhangFu;
	
	/**
	 * This field, zouShiOrXieYi and xinJiu start in lowercase, while Obj, ZhongWenJianCheng,
	 * ChengJiaoE, ZhangFu and ZuiXinJia are capitalized; the accessors look alike either way, so
	 * only code that reads fields directly, for example by reflection, sees the two styles.
	 */
	private String fenCeng;
	//最新价
	private String ZuiXinJia;
	private String zouShiOrXieYi;
	private String xinJiu;
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
	public void setZouShiOrXieYi(String zouShiOrXieYi) {
		this.zouShiOrXieYi = zouShiOrXieYi;
	}
	public String getXinJiu() {
		return xinJiu;
	}
	public void setXinJiu(String xinJiu) {
		this.xinJiu = xinJiu;
	}
	public String getFenCeng() {
		return fenCeng;
	}
	public void setFenCeng(String fenCeng) {
		this.fenCeng = fenCeng;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	/**
	 * The parameter is lowercase and the field capitalized, so the plain assignment reaches the
	 * field; renaming the parameter to ZuiXinJia would make it assign to itself and leave the
	 * field unchanged.
	 */
	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}
	public String getChengJiaoE() {
		return ChengJiaoE;
	}
	public void setChengJiaoE(String chengJiaoE) {
		ChengJiaoE = chengJiaoE;
	}
	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public void setZhongWenJianCheng(String zhongWenJianCheng) {
		ZhongWenJianCheng = zhongWenJianCheng;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}
	public String getObj() {
		return Obj;
	}
	public void setObj(String obj) {
		Obj = obj;
	}
	
}
