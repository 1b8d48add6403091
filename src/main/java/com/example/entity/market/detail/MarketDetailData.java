/*
 * Middle of the detail tree: an Id and a list of MarketDetailRepDataStkData records that starts
 * empty, so callers can add records to getRepDataStkData() without first setting a list.
 */
package com.example.entity.market.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票数据
 *
 */
public class MarketDetailData {
	private String Id;
	private List<MarketDetailRepDataStkData> RepDataStkData = new ArrayList<MarketDetailRepDataStkData>();
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<MarketDetailRepDataStkData> getRepDataStkData() {
		return RepDataStkData;
	}
	public void setRepDataStkData(List<MarketDetailRepDataStkData> repDataStkData) {
		RepDataStkData = repDataStkData;
	}
	/**
	 * The list prints through ArrayList.toString, which calls each record's toString, so every
	 * record adds all 46 of its fields to this output; an empty list prints as [].
	 */
	@Override
	public String toString() {
		return "MarketDetailData [Id=" + Id + ", RepDataStkData="
				+ RepDataStkData + "]";
	}
}
