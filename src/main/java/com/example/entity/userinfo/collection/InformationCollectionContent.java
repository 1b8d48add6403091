/*
 * Holds the saved-news result: state, info and a nested InformationCollectionGjbData with a total
 * page count and InformationCollectionObjectParam entries. The nested object and its list are both
 * created eagerly, so getGjbData().getObjectParam() returns a list until a setter stores null.
 */
package com.example.entity.userinfo.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的资讯总实体
 */
public class InformationCollectionContent {

	private String state;
	private String info;
	private InformationCollectionGjbData gjbData = new InformationCollectionGjbData();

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

	public InformationCollectionGjbData getGjbData() {
		return gjbData;
	}

	public void setGjbData(InformationCollectionGjbData gjbData) {
		this.gjbData = gjbData;
	}

	/**
	 * 收藏的资讯数据
	 */
	public static class InformationCollectionGjbData {

		/**
		 * Kept as a string, so it needs parsing before any numeric paging check; a missing value
		 * stays null.
		 */
		private String totalPage;
		private List<InformationCollectionObjectParam> objectParam = new ArrayList<InformationCollectionObjectParam>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<InformationCollectionObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<InformationCollectionObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
