/*
 * Holds the saved research-report result: state, info and a nested ReportCollectionGjbData with a
 * total page count and ReportCollectionObjectParam entries. The nested object and its list are
 * both created eagerly, so getGjbData().getObjectParam() returns a list until a setter stores
 * null.
 */
package com.example.entity.userinfo.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的研报总实体
 */
public class ReportCollectionContent {

	private String state;
	private String info;
	private ReportCollectionGjbData gjbData = new ReportCollectionGjbData();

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

	public ReportCollectionGjbData getGjbData() {
		return gjbData;
	}

	public void setGjbData(ReportCollectionGjbData gjbData) {
		this.gjbData = gjbData;
	}

	/**
	 * 收藏的研报数据
	 */
	public static class ReportCollectionGjbData {

		/**
		 * Kept as a string, so it must be parsed before numeric use; it stays null if never set.
		 */
		private String totalPage;
		private List<ReportCollectionObjectParam> objectParam = new ArrayList<ReportCollectionObjectParam>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<ReportCollectionObjectParam> getObjectParam() {
			return objectParam;
		}

		public void setObjectParam(List<ReportCollectionObjectParam> objectParam) {
			this.objectParam = objectParam;
		}
	}
}
