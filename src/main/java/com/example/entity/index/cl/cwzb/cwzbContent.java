/*
 * Wraps a financial indicator strategy response as state, info and a cwzbGjbData payload. The
 * payload is stored under gjbData rather than data and starts as an empty instance, not null.
 */
package com.example.entity.index.cl.cwzb;

/**
 * 财务指标策略总实体
 */
public class cwzbContent {

	private String state;
	private String info;
	private cwzbGjbData gjbData = new cwzbGjbData();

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

	public cwzbGjbData getGjbData() {
		return gjbData;
	}

	public void setGjbData(cwzbGjbData gjbData) {
		this.gjbData = gjbData;
	}
}
