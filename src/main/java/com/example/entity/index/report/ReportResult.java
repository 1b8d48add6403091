/*
 * Holds one page of research reports as totalPage plus the objectParam list. The list starts
 * empty, and totalPage is a String that must be parsed before use.
 */
package com.example.entity.index.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 研报分页结果
 */
public class ReportResult {

	private String totalPage;
	private List<ReportObjectParam> objectParam = new ArrayList<ReportObjectParam>();

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<ReportObjectParam> getObjectParam() {
		return objectParam;
	}

	public void setObjectParam(List<ReportObjectParam> objectParam) {
		this.objectParam = objectParam;
	}
}
