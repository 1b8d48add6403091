/*
 * Holds one directed-issue row as plain strings; rows are kept in the Data list of
 * DingxzfRepDataIssueStatInfo. Only the issue scale getter changes what is returned.
 */
package com.example.entity.dindxzf;

import com.example.util.Utils;

/**
 * 定向增发   
 */
public class DingxzfData {
	private String StockCode;
	private String StockName;
	private String NoticeDate;
	private String IssueScale;
	private String IssuePrice;
	private String ProjectAdvance;
	private String LatestNoticeDate;
	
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
	public String getNoticeDate() {
		return NoticeDate;
	}
	public void setNoticeDate(String noticeDate) {
		NoticeDate = noticeDate;
	}
	/**
	 * Unlike the other getters, this passes the field through Utils.getString with "0.00" as the
	 * second argument. What the caller gets therefore depends on that helper and can differ from
	 * what setIssueScale stored, so code comparing values should read the raw setter input rather
	 * than this getter.
	 */
	public String getIssueScale() {
		return Utils.getString(IssueScale,"0.00");
	}
	public void setIssueScale(String issueScale) {
		IssueScale = issueScale;
	}
	public String getIssuePrice() {
		return IssuePrice;
	}
	public void setIssuePrice(String issuePrice) {
		IssuePrice = issuePrice;
	}
	public String getProjectAdvance() {
		return ProjectAdvance;
	}
	public void setProjectAdvance(String projectAdvance) {
		ProjectAdvance = projectAdvance;
	}
	public String getLatestNoticeDate() {
		return LatestNoticeDate;
	}
	public void setLatestNoticeDate(String latestNoticeDate) {
		LatestNoticeDate = latestNoticeDate;
	}
	
	
}
