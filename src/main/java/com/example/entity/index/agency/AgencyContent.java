/*
 * Models the agency list response: state and info at the top, and a nested AgencyData holding
 * totalPage and the rows of one page. Both data and its list start as empty instances, so a fresh
 * object reads as an empty page, not null.
 */
package com.example.entity.index.agency;

import java.util.ArrayList;
import java.util.List;

/**
 * 中介机构列表总实体
 */
public class AgencyContent {

	private String state;
	private String info;
	private AgencyData data = new AgencyData();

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

	public AgencyData getData() {
		return data;
	}

	public void setData(AgencyData data) {
		this.data = data;
	}

	/**
	 * 中介机构列表数据
	 */
	public static class AgencyData {

		/**
		 * totalPage is a String; parse it before comparing it with a page counter.
		 */
		private String totalPage;
		private List<AgencyList> list = new ArrayList<AgencyList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<AgencyList> getList() {
			return list;
		}

		public void setList(List<AgencyList> list) {
			this.list = list;
		}
	}
}
