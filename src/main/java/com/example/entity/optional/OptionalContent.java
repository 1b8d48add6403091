/*
 * Holds a watch-list result: state, info and a list of OptionalData entries. The list starts
 * empty, so getData returns a list rather than null until setData replaces it.
 */
package com.example.entity.optional;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股总实体
 */
public class OptionalContent {

	private String state;
	private String info;
	private List<OptionalData> data = new ArrayList<OptionalData>();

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

	public List<OptionalData> getData() {
		return data;
	}

	public void setData(List<OptionalData> data) {
		this.data = data;
	}
}
