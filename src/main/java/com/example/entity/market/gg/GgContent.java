/*
 * Holds a company-announcement result: a state string, an info message and a list of GgBigData
 * entries.
 */
package com.example.entity.market.gg;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股公告总实体
 */
public class GgContent {

	private String state;
	private String info;
	/**
	 * The list starts empty, so getData returns a list rather than null until setData replaces it.
	 */
	private List<GgBigData> data = new ArrayList<GgBigData>();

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

	public List<GgBigData> getData() {
		return data;
	}

	public void setData(List<GgBigData> data) {
		this.data = data;
	}
}
