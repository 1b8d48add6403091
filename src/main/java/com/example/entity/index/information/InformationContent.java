/*
 * Models the information list response: state and info, then nested data with totalPage and a list
 * of IndexInformationList8 items shared with other lists. data and informations start empty, so
 * callers can iterate without a null check.
 */
package com.example.entity.index.information;

import com.example.entity.index.IndexInformationList8;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表总实体
 */
public class InformationContent {

	private String state;
	private String info;
	private InformationData data = new InformationData();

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

	public InformationData getData() {
		return data;
	}

	public void setData(InformationData data) {
		this.data = data;
	}

	/**
	 * 资讯列表数据
	 */
	public static class InformationData {

		/**
		 * totalPage is a String; parse it before comparing it with the current page.
		 */
		private String totalPage;
		/**
		 * The list is replaced as a whole by setInformations, so a later page overwrites rather
		 * than appends unless the caller merges.
		 */
		private List<IndexInformationList8> informations = new ArrayList<IndexInformationList8>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<IndexInformationList8> getInformations() {
			return informations;
		}

		public void setInformations(List<IndexInformationList8> informations) {
			this.informations = informations;
		}
	}
}
