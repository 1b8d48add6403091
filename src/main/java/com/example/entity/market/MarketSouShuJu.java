/*
 * Leaf of the MarketSouContent tree: three text fields, with DaiMa and MingCheng set at
 * construction and ShuXing left null until setShuXing is called.
 */
package com.example.entity.market;

public class MarketSouShuJu {
    private String ShuXing;
	private String DaiMa;
	private String MingCheng;
	public String getDaiMa() {
		return DaiMa;
	}
	public void setDaiMa(String daiMa) {
		DaiMa = daiMa;
	}
	public String getMingCheng() {
		return MingCheng;
	}
	public void setMingCheng(String mingCheng) {
		MingCheng = mingCheng;
	}
	public String getShuXing() {
		return ShuXing;
	}
	public void setShuXing(String shuXing) {
		ShuXing = shuXing;
	}
	/**
	 * Declaring this constructor removes Java's implicit no-arg one, so new MarketSouShuJu() does
	 * not compile and reflection that needs a no-arg constructor fails; the arguments are stored
	 * without checks, nulls included.
	 */
	public MarketSouShuJu(String daiMa, String mingCheng) {
		super();
		DaiMa = daiMa;
		MingCheng = mingCheng;
	}
	
}
