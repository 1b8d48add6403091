/*
 * Models the comment list response for an information item: state and info, then nested data with
 * totalPage, count and the comments of one page. data and the comment list start as empty
 * instances, so a fresh object reads as zero comments, not null.
 */
package com.example.entity.index.information;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯评论列表总实体
 */
public class InformationCommentContent {

	private String state;
	private String info;
	private InformationCommentData data = new InformationCommentData();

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

	public InformationCommentData getData() {
		return data;
	}

	public void setData(InformationCommentData data) {
		this.data = data;
	}

	/**
	 * 资讯评论数据
	 */
	public static class InformationCommentData {

		private String totalPage;
		/**
		 * count is separate from totalPage and from the list size; all three come in as given, and
		 * nothing here keeps them consistent.
		 */
		private String count;
		/**
		 * The underscored field name is kept as it stands, with matching underscored accessors.
		 */
		private List<InformationCommentList> information_comments = new ArrayList<InformationCommentList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<InformationCommentList> getInformation_comments() {
			return information_comments;
		}

		public void setInformation_comments(List<InformationCommentList> information_comments) {
			this.information_comments = information_comments;
		}
	}
}
