/*
 * Models the roadshow list response: state and info, then nested data holding totalPage and one
 * page of RoadShowList rows. data and its list start empty. RoadShowSeachContent reuses the same
 * row type in a flat layout.
 */
package com.example.entity.index.road;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演列表总实体
 */
public class RoadShowContent {

	private String state;
	private String info;
	private RoadShowData data = new RoadShowData();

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

	public RoadShowData getData() {
		return data;
	}

	public void setData(RoadShowData data) {
		this.data = data;
	}

	/**
	 * 路演列表数据
	 */
	public static class RoadShowData {

		/**
		 * totalPage is a String; parse it before comparing it with the current page.
		 */
		private String totalPage;
		private List<RoadShowList> list = new ArrayList<RoadShowList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<RoadShowList> getList() {
			return list;
		}

		public void setList(List<RoadShowList> list) {
			this.list = list;
		}
	}
}
