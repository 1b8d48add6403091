/*
 * Wraps a market "more" response as state, info and a list of MarketMoreData. data is the list
 * itself, with no nested object or page count, and it starts empty, so iteration needs no null
 * check.
 */
package com.example.entity.market;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情更多总实体
 */
public class MarketMoreContent {

	private String state;
	private String info;
	private List<MarketMoreData> data = new ArrayList<MarketMoreData>();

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

	public List<MarketMoreData> getData() {
		return data;
	}

	public void setData(List<MarketMoreData> data) {
		this.data = data;
	}
}
