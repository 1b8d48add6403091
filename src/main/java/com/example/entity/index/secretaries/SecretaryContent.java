/*
 * Models the secretary article list response: state and info, then nested data with totalPage and
 * one page of SecretaryList rows. data and its list start empty, so a fresh object reads as an
 * empty page.
 */
package com.example.entity.index.secretaries;

import java.util.ArrayList;
import java.util.List;

/**
 * 董秘文章列表总实体
 */
public class SecretaryContent {

	private String state;
	private String info;
	private SecretaryData data = new SecretaryData();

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

	public SecretaryData getData() {
		return data;
	}

	public void setData(SecretaryData data) {
		this.data = data;
	}

	/**
	 * 董秘文章列表数据
	 */
	public static class SecretaryData {

		/**
		 * totalPage is text; parse it before comparing it with a page counter.
		 */
		private String totalPage;
		private List<SecretaryList> list = new ArrayList<SecretaryList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<SecretaryList> getList() {
			return list;
		}

		public void setList(List<SecretaryList> list) {
			this.list = list;
		}
	}
}
