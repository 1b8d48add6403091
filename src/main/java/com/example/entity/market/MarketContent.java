/*
 * Wraps a market ranking response as state, info and a list of MarketData. Unlike most wrappers
 * here, data is itself the list, with no nested object, and it starts empty, not null.
 */
package com.example.entity.market;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情排行总实体
 */
public class MarketContent {

	private String state;
	private String info;
	private List<MarketData> data = new ArrayList<MarketData>();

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

	public List<MarketData> getData() {
		return data;
	}

	public void setData(List<MarketData> data) {
		this.data = data;
	}
}
