/*
 * Holds one search match: Obj, ZhongWenJianCheng, LeiXing and ZiLeiXing, all as strings.
 */
package com.example.entity.optional;

public class OptionalSearchRepDataStkData {
	// {"obj":"89997314","zhongWenJianCheng":"深信中华圣石","leiXing":"65","ziLeiXing"
	// :"0"}
	private String Obj;
	private String ZhongWenJianCheng;
	/**
	 * LeiXing and ZiLeiXing values such as "65" and "0" in the sample above stay text, so compare
	 * them as strings or parse them first.
	 */
	private String LeiXing;
	private String ZiLeiXing;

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

	public String getLeiXing() {
		return LeiXing;
	}

	public void setLeiXing(String leiXing) {
		LeiXing = leiXing;
	}

	public String getZiLeiXing() {
		return ZiLeiXing;
	}

	public void setZiLeiXing(String ziLeiXing) {
		ZiLeiXing = ziLeiXing;
	}

}
