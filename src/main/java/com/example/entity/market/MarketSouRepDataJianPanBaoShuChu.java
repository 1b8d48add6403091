/*
 * Third level of the MarketSouContent tree: one GuanJianZi string with a list of MarketSouJieGuo
 * entries, created empty so getJieGuo() is non-null until setJieGuo stores null.
 */
package com.example.entity.market;

import java.util.ArrayList;
import java.util.List;

public class MarketSouRepDataJianPanBaoShuChu {
     private String GuanJianZi;	
     private List<MarketSouJieGuo> JieGuo = new ArrayList<MarketSouJieGuo>();
	public String getGuanJianZi() {
		return GuanJianZi;
	}
	public void setGuanJianZi(String guanJianZi) {
		GuanJianZi = guanJianZi;
	}
	public List<MarketSouJieGuo> getJieGuo() {
		return JieGuo;
	}
	public void setJieGuo(List<MarketSouJieGuo> jieGuo) {
		JieGuo = jieGuo;
	}
	
     
}
