/*
 * Wraps the research summary response as state, info and nested data holding an objectParam list
 * of SummaryObjectParam. There is no page count; data and the list start empty, so a fresh object
 * reads as no entries rather than null.
 */
package com.example.entity.index.research;

import java.util.ArrayList;
import java.util.List;

/**
 * 调研纪要总实体
 */
public class SummaryContent {

	private String state;
	private String info;
	private SummaryData data = new SummaryData();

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

	public SummaryData getData() {
		return data;
	}

	public void setData(SummaryData data) {
		this.data = data;
	}

	/**
	 * 调研纪要数据
	 */
	public static class SummaryData {

		private List<SummaryObjectParam> objectParam = new ArrayList<SummaryObjectParam>();

		public List<SummaryObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<SummaryObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
