/*
 * Holds a post-comment result: state, info and a nested CommentData that carries paging counts and
 * the comments. Both the nested object and its list start non-null, so getData().getList() can be
 * read without null checks until a setter stores null.
 */
package com.example.entity.market.sb;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论列表总实体
 */
public class CommentContent {

	private String state;
	private String info;
	private CommentData data = new CommentData();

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

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

	/**
	 * 帖子评论列表数据
	 */
	public static class CommentData {

		/**
		 * The paging counts are strings, so callers must parse them before using them as numbers.
		 */
		private String totalPage;
		private String totalCount;
		private List<CommentList> list = new ArrayList<CommentList>();

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public List<CommentList> getList() {
			return list;
		}

		public void setList(List<CommentList> list) {
			this.list = list;
		}
	}
}
