/*
 * Pairs an Id string with the list of MarketTopRepDataStkData rows that a MarketTopContent
 * carries.
 */
package com.example.entity.market.top;

import java.util.ArrayList;
import java.util.List;

public class MarketTopData {

	private String Id;
	/**
	 * Starts empty, not null, and getRepDataStkData returns this same list.
	 */
	private List<MarketTopRepDataStkData> RepDataStkData = new ArrayList<MarketTopRepDataStkData>();

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<MarketTopRepDataStkData> getRepDataStkData() {
		return RepDataStkData;
	}

	public void setRepDataStkData(List<MarketTopRepDataStkData> repDataStkData) {
		RepDataStkData = repDataStkData;
	}

}
