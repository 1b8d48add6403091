/*
 * Models the date-grouped information response: state and info on top, and nested data holding
 * totalPage and a list of InformationByTime groups, each with its own items. data and the group
 * list start empty, not null.
 */
package com.example.entity.index.information;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的资讯列表总实体
 */
public class InformationByTimeContent {

	private String state;
	private String info;
	private InformationByTimeData data = new InformationByTimeData();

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

	public InformationByTimeData getData() {
		return data;
	}

	public void setData(InformationByTimeData data) {
		this.data = data;
	}

	/**
	 * 按日期分组的资讯数据
	 */
	public static class InformationByTimeData {

		/**
		 * totalPage is text; parse it before using it to decide whether another page exists.
		 */
		private String totalPage;
		/**
		 * Group order is kept exactly as set; nothing here sorts or merges groups that share a
		 * time.
		 */
		private List<InformationByTime> informationByTime = new ArrayList<InformationByTime>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<InformationByTime> getInformationByTime() {
			return informationByTime;
		}

		public void setInformationByTime(List<InformationByTime> informationByTime) {
			this.informationByTime = informationByTime;
		}
	}
}
