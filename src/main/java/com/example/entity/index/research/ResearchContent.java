/*
 * Wraps the research invitation list response as state, info and nested data holding only the
 * objectParam list. There is no totalPage here, so paging cannot be read from this response; data
 * and the list start empty.
 */
package com.example.entity.index.research;

import java.util.ArrayList;
import java.util.List;

/**
 * 调研邀请列表总实体
 */
public class ResearchContent {

	private String state;
	private String info;
	private ResearchData data = new ResearchData();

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

	public ResearchData getData() {
		return data;
	}

	public void setData(ResearchData data) {
		this.data = data;
	}

	/**
	 * 调研邀请列表数据
	 */
	public static class ResearchData {

		private List<ResearchObjectParam> objectParam = new ArrayList<ResearchObjectParam>();

		public List<ResearchObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<ResearchObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
