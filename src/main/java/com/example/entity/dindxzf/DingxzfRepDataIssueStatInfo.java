/*
 * Holds one statistics block for the directed-issue listing: a stock count, total scale and
 * average PE as strings, plus the DingxzfData rows they summarise.
 */
package com.example.entity.dindxzf;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向增发子Data 
 */
public class DingxzfRepDataIssueStatInfo {
	private String StockNum;
	private String TotalScale;
	private String AvgPE;
	/**
	 * Starts as an empty list; the count and totals above are set separately and are not checked
	 * against its size.
	 */
	private List<DingxzfData> Data  = new ArrayList<DingxzfData>();
	
	public String getStockNum() {
		return StockNum;
	}
	public void setStockNum(String stockNum) {
		StockNum = stockNum;
	}
	public String getTotalScale() {
		return TotalScale;
	}
	public void setTotalScale(String totalScale) {
		TotalScale = totalScale;
	}
	public String getAvgPE() {
		return AvgPE;
	}
	public void setAvgPE(String avgPE) {
		AvgPE = avgPE;
	}
	public List<DingxzfData> getData() {
		return Data;
	}
	public void setData(List<DingxzfData> data) {
		Data = data;
	}
}
