/*
 * Holds one issue detail record as strings. It covers the stock, the amounts and prices, the
 * overflow ratio, progress, issue date and target. It is kept in the list of DingxzfDetailData and
 * is Serializable, so it can be written out as a whole object.
 */
package com.example.entity.dindxzf;

import java.io.Serializable;

public class DingxzfDetailRepDataIssueDetaileInfo implements Serializable{

	/**
	 * With the id fixed at 1, the JVM accepts serialized data from any field layout carrying that
	 * id. Fields added later read back as null, and fields that no longer exist are dropped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every figure, including amounts, prices, PE and ratios, is kept as text. Any arithmetic,
	 * comparison or sorting requires the caller to parse the values and handle null or non-numeric
	 * input.
	 */
	private String StockCode;
	private String StockName;
	private String IssueAmount;
	private String CollectCapital;
	private String IssuePrice;
	private String LastClose;
	private String IssuePE;
	
	private String OverflowRatio;//最新溢价率(%)
	private String ProjectAdvance;
	
	private String IssueDate;//发行日期
	private String IssueTarget;
	
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	public String getIssueAmount() {
		return IssueAmount;
	}
	public void setIssueAmount(String issueAmount) {
		IssueAmount = issueAmount;
	}
	public String getCollectCapital() {
		return CollectCapital;
	}
	public void setCollectCapital(String collectCapital) {
		CollectCapital = collectCapital;
	}
	public String getIssuePrice() {
		return IssuePrice;
	}
	public void setIssuePrice(String issuePrice) {
		IssuePrice = issuePrice;
	}
	public String getLastClose() {
		return LastClose;
	}
	public void setLastClose(String lastClose) {
		LastClose = lastClose;
	}
	public String getIssuePE() {
		return IssuePE;
	}
	public void setIssuePE(String issuePE) {
		IssuePE = issuePE;
	}
	public String getOverflowRatio() {
		return OverflowRatio;
	}
	public void setOverflowRatio(String overflowRatio) {
		OverflowRatio = overflowRatio;
	}
	public String getProjectAdvance() {
		return ProjectAdvance;
	}
	public void setProjectAdvance(String projectAdvance) {
		ProjectAdvance = projectAdvance;
	}
	public String getIssueDate() {
		return IssueDate;
	}
	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}
	public String getIssueTarget() {
		return IssueTarget;
	}
	public void setIssueTarget(String issueTarget) {
		IssueTarget = issueTarget;
	}
	
}
