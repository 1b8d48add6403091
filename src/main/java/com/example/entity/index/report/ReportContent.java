/*
 * Wraps a research report response as state, info and a ReportData payload. The payload starts as
 * an empty instance, not null.
 */
package com.example.entity.index.report;

/**
 * 研报列表总实体
 */
public class ReportContent {

	private String state;
	private String info;
	private ReportData data = new ReportData();

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ReportData getData() {
		return data;
	}

	public void setData(ReportData data) {
		this.data = data;
	}
}
