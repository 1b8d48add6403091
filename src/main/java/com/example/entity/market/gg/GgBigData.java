/*
 * Groups an Obj string, a TotalCount kept as text, and a list of GgData rows that starts empty
 * rather than null.
 */
package com.example.entity.market.gg;

import java.util.ArrayList;
import java.util.List;

public class GgBigData {
	private String Obj;

	private String TotalCount;
	/**
	 * getData hands back this same list rather than a copy, so rows a caller adds show up here.
	 */
	private List<GgData> Data = new ArrayList<GgData>();

	public String getObj() {
		return Obj;
	}

	public void setObj(String obj) {
		Obj = obj;
	}

	public List<GgData> getData() {
		return Data;
	}

	public void setData(List<GgData> data) {
		Data = data;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

}
