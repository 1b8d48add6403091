/*
 * Holds seven String values named for paging, with plain accessors; nothing here computes or
 * checks one value from another, so keeping start, end, sumPage and sumRecords consistent is up to
 * whoever sets them.
 */
package com.example.entity.index.strategy;

public class StrategyPagingInfo {
	/**
	 * currentPageInt and currentPageStr are separate fields, and setting one does not update the
	 * other.
	 */
	private String currentPageInt;
	private String currentPageStr;
	private String end;
	private String perPageNum;
	private String start;
	private String sumPage;
	private String sumRecords;

	public String getCurrentPageInt() {
		return currentPageInt;
	}

	public void setCurrentPageInt(String currentPageInt) {
		this.currentPageInt = currentPageInt;
	}

	public String getCurrentPageStr() {
		return currentPageStr;
	}

	public void setCurrentPageStr(String currentPageStr) {
		this.currentPageStr = currentPageStr;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getPerPageNum() {
		return perPageNum;
	}

	public void setPerPageNum(String perPageNum) {
		this.perPageNum = perPageNum;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getSumPage() {
		return sumPage;
	}

	public void setSumPage(String sumPage) {
		this.sumPage = sumPage;
	}

	public String getSumRecords() {
		return sumRecords;
	}

	public void setSumRecords(String sumRecords) {
		this.sumRecords = sumRecords;
	}

	/**
	 * Lists every field, with nulls printed as the text null.
	 */
	@Override
	public String toString() {
		return "ClPagingInfo [currentPageInt=" + currentPageInt + ", currentPageStr=" + currentPageStr + ", end=" + end
				+ ", perPageNum=" + perPageNum + ", start=" + start + ", sumPage=" + sumPage + ", sumRecords="
				+ sumRecords + "]";
	}

}
