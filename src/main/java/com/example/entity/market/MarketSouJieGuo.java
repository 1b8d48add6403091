/*
 * Fourth level of the MarketSouContent tree: a LeiXing string with a list of MarketSouShuJu
 * entries that starts empty; the setter stores the given list reference as it is.
 */
package com.example.entity.market;

import java.util.ArrayList;
import java.util.List;

public class MarketSouJieGuo {
    private String LeiXing;
    private List<MarketSouShuJu> ShuJu = new ArrayList<MarketSouShuJu>();
	public String getLeiXing() {
		return LeiXing;
	}
	public void setLeiXing(String leiXing) {
		LeiXing = leiXing;
	}
	public List<MarketSouShuJu> getShuJu() {
		return ShuJu;
	}
	public void setShuJu(List<MarketSouShuJu> shuJu) {
		ShuJu = shuJu;
	}
}
