/*
 * Holds one record as seven text fields, each with a get/set pair, stored inside a
 * TransactionMapList; nothing is parsed or checked, so each value stays exactly as set and is null
 * until then.
 */
package com.example.entity.index.transaction;

/**
 * 日期数据
 *
 */
public class TransactionYiDongXinXi {
	private String buysbrokerName;
	private String buysName;
	private String salesbrokerName;
	private String salesName;
	/**
	 * tradeDate is kept apart from the owning TransactionMapList's time, and nothing here keeps
	 * the two in step.
	 */
	private String tradeDate;
	/**
	 * Price and volume are text, so String.compareTo puts "10" before "9"; parse them before any
	 * numeric comparison or sum.
	 */
	private String transPrice;
	private String transVol;
	public String getBuysbrokerName() {
		return buysbrokerName;
	}
	public void setBuysbrokerName(String buysbrokerName) {
		this.buysbrokerName = buysbrokerName;
	}
	public String getSalesbrokerName() {
		return salesbrokerName;
	}
	public void setSalesbrokerName(String salesbrokerName) {
		this.salesbrokerName = salesbrokerName;
	}
	public String getBuysName() {
		return buysName;
	}
	public void setBuysName(String buysName) {
		this.buysName = buysName;
	}
	public String getSalesName() {
		return salesName;
	}
	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getTransPrice() {
		return transPrice;
	}
	public void setTransPrice(String transPrice) {
		this.transPrice = transPrice;
	}
	public String getTransVol() {
		return transVol;
	}
	public void setTransVol(String transVol) {
		this.transVol = transVol;
	} 
}
