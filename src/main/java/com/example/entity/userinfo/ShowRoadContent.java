/*
 * Holds the saved-roadshow result: state, info and a nested ShowRoadGjbData that carries a total
 * page count and ShowRoadObjectParam entries. The nested object and its list are both created
 * eagerly, so getGjbData().getObjectParam() yields a list until a setter stores null.
 */
package com.example.entity.userinfo;

import com.example.entity.userinfo.collection.ShowRoadObjectParam;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的路演总实体
 */
public class ShowRoadContent {

	private String state;
	private String info;
	private ShowRoadGjbData gjbData = new ShowRoadGjbData();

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

	public ShowRoadGjbData getGjbData() {
		return gjbData;
	}

	public void setGjbData(ShowRoadGjbData gjbData) {
		this.gjbData = gjbData;
	}

	/**
	 * 收藏的路演数据
	 */
	public static class ShowRoadGjbData {

		/**
		 * The page count is a string and must be parsed before any numeric use.
		 */
		private String totalPage;
		private List<ShowRoadObjectParam> objectParam = new ArrayList<ShowRoadObjectParam>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<ShowRoadObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<ShowRoadObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
