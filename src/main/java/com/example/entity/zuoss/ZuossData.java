/*
 * One item inside ZuossList: a broker name and two stock counts. All three are kept as strings,
 * and each starts null.
 */
package com.example.entity.zuoss;

/**
 * ZuossList 中的数据项
 */
public class ZuossData {
	private String BrokerName;
	/**
	 * Counts stay as text, so callers must parse them before comparing or subtracting them.
	 */
	private String LastStockNum;
	private String FirstStockNum;
	public String getBrokerName() {
		return BrokerName;
	}
	public void setBrokerName(String brokerName) {
		BrokerName = brokerName;
	}
	public String getLastStockNum() {
		return LastStockNum;
	}
	public void setLastStockNum(String lastStockNum) {
		LastStockNum = lastStockNum;
	}
	public String getFirstStockNum() {
		return FirstStockNum;
	}
	public void setFirstStockNum(String firstStockNum) {
		FirstStockNum = firstStockNum;
	}
	
}
