/*
 * Holds a private-placement home-page result: state, info and a nested PrivatePlacementData with a
 * total page count and Finance entries. Both are created eagerly, so getGjbData().getList()
 * returns a list until a setter stores null.
 */
package com.example.entity.privatePlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向增发首页总实体
 */
public class PrivatePlacementContent {

	private String state;
	private String info;
	private PrivatePlacementData gjbData = new PrivatePlacementData();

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

	public PrivatePlacementData getGjbData() {
		return gjbData;
	}

	public void setGjbData(PrivatePlacementData gjbData) {
		this.gjbData = gjbData;
	}

	/**
	 * 定向增发首页数据
	 */
	public static class PrivatePlacementData {

		/**
		 * The page count is kept as a string, so callers must parse it before using it.
		 */
		private String totalPages;
		private List<Finance> list = new ArrayList<Finance>();

		public String getTotalPages() {
			return totalPages;
		}

		public void setTotalPages(String totalPages) {
			this.totalPages = totalPages;
		}

		public List<Finance> getList() {
			return list;
		}

		public void setList(List<Finance> list) {
			this.list = list;
		}
	}
}
