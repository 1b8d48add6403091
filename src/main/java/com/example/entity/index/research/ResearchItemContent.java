/*
 * Wraps the research invitation detail response as state, info and nested data holding an
 * objectParam list of ResearchItemObjectParam. There is no page count; data and the list start as
 * empty instances, so callers can iterate at once.
 */
package com.example.entity.index.research;

import java.util.ArrayList;
import java.util.List;

/**
 * 调研邀请明细总实体
 */
public class ResearchItemContent {

	private String state;
	private String info;
	private ResearchItemData data = new ResearchItemData();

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

	public ResearchItemData getData() {
		return data;
	}

	public void setData(ResearchItemData data) {
		this.data = data;
	}

	/**
	 * 调研邀请明细数据
	 */
	public static class ResearchItemData {

		private List<ResearchItemObjectParam> objectParam = new ArrayList<ResearchItemObjectParam>();

		public List<ResearchItemObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<ResearchItemObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
