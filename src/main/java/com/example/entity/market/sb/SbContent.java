/*
 * Holds a post-list result: state, info and a nested SbData with a total page count and SbList
 * entries. SbData and its list are created eagerly, so reads through getData().getList() never
 * meet null unless a setter stores null.
 */
package com.example.entity.market.sb;

import java.util.ArrayList;
import java.util.List;

/**
 * 股吧帖子列表总实体
 */
public class SbContent {

	private String state;
	private String info;
	private SbData data = new SbData();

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

	public SbData getData() {
		return data;
	}

	public void setData(SbData data) {
		this.data = data;
	}

	/**
	 * 股吧帖子列表数据
	 */
	public static class SbData {

		private String totalPage;
		private List<SbList> list = new ArrayList<SbList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<SbList> getList() {
			return list;
		}

		public void setList(List<SbList> list) {
			this.list = list;
		}
	}
}
