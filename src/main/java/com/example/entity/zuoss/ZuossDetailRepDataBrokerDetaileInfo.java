/*
 * Detail for one broker: its name, three stock counts, average PE, average PB and total value, all
 * as strings, plus a list of ZuossDetailData holding rows. Because those rows implement
 * Comparable, sorting this list with Collections.sort puts the largest amount first.
 */
package com.example.entity.zuoss;

import java.util.ArrayList;
import java.util.List;

public class ZuossDetailRepDataBrokerDetaileInfo {
	private String BrokerName;
	private String FirstStockNum;
	private String LastStockNum;
	private String MainStockNum;
	private String AvgPE; //平均市盈率
	private String AvgPB; //平均市净率
	private String TotalValue; //总市值
	/**
	 * Starts empty, so the holdings can be sorted or looped over before any data is set. setData
	 * replaces the list with the caller's own reference.
	 */
	private List<ZuossDetailData> Data = new ArrayList<ZuossDetailData>();
	public String getBrokerName() {
		return BrokerName;
	}
	public void setBrokerName(String brokerName) {
		BrokerName = brokerName;
	}
	public String getFirstStockNum() {
		return FirstStockNum;
	}
	public void setFirstStockNum(String firstStockNum) {
		FirstStockNum = firstStockNum;
	}
	public String getLastStockNum() {
		return LastStockNum;
	}
	public void setLastStockNum(String lastStockNum) {
		LastStockNum = lastStockNum;
	}
	public String getMainStockNum() {
		return MainStockNum;
	}
	public void setMainStockNum(String mainStockNum) {
		MainStockNum = mainStockNum;
	}
	public String getAvgPE() {
		return AvgPE;
	}
	public void setAvgPE(String avgPE) {
		AvgPE = avgPE;
	}
	public String getAvgPB() {
		return AvgPB;
	}
	public void setAvgPB(String avgPB) {
		AvgPB = avgPB;
	}
	public String getTotalValue() {
		return TotalValue;
	}
	public void setTotalValue(String totalValue) {
		TotalValue = totalValue;
	}
	public List<ZuossDetailData> getData() {
		return Data;
	}
	public void setData(List<ZuossDetailData> data) {
		Data = data;
	}
	
}
