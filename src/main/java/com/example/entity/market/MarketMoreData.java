/*
 * Holds one market row as ten text fields, five of whose names also appear in MarketData; the two
 * classes share no type, so nothing here converts one into the other and each field must be copied
 * on its own.
 */
package com.example.entity.market;

public class MarketMoreData {
	private String Obj;
	private String ZhongWenJianCheng;
	private String ZuiXinJia;
	private String ZuiGaoJia;
	private String ZuiDiJia;
	private String ChengJiaoE;
	private String ZhangFu;
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	/**
	 * The field is capitalized and the parameter lowercase, so the assignment needs no this.;
	 * giving both the same name would turn it into a self-assignment.
	 */
	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}
	/**
	 * These three fields sit after the ZuiXinJia accessors, but field order within a Java class
	 * does not affect access, so they start null and behave like the fields above.
	 */
	private String ZhangDie;
	private String ZuoShou;
	private String ChengJiaoLiang;
	public String getZhangFu() {
		return ZhangFu;
	}
	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}
	public String getZhangDie() {
		return ZhangDie;
	}
	public void setZhangDie(String zhangDie) {
		ZhangDie = zhangDie;
	}
	public String getZuoShou() {
		return ZuoShou;
	}
	public void setZuoShou(String zuoShou) {
		ZuoShou = zuoShou;
	}
	public String getChengJiaoLiang() {
		return ChengJiaoLiang;
	}
	public void setChengJiaoLiang(String chengJiaoLiang) {
		ChengJiaoLiang = chengJiaoLiang;
	}
	public String getChengJiaoE() {
		return ChengJiaoE;
	}
	public void setChengJiaoE(String chengJiaoE) {
		ChengJiaoE = chengJiaoE;
	}
	public String getZuiGaoJia() {
		return ZuiGaoJia;
	}
	public void setZuiGaoJia(String zuiGaoJia) {
		ZuiGaoJia = zuiGaoJia;
	}
	public String getZuiDiJia() {
		return ZuiDiJia;
	}
	public void setZuiDiJia(String zuiDiJia) {
		ZuiDiJia = zuiDiJia;
	}
	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public void setZhongWenJianCheng(String zhongWenJianCheng) {
		ZhongWenJianCheng = zhongWenJianCheng;
	}
	public String getObj() {
		return Obj;
	}
	public void setObj(String obj) {
		Obj = obj;
	}
}
