/*
 * Holds the security-question result: state, info and a list of nested UserIssue entries, each an
 * id and a question text. The list starts empty, so getData is non-null until setData stores null.
 */
package com.example.entity.registerentity;

import java.util.ArrayList;
import java.util.List;

/**
 * 密保问题总实体
 */
public class UserIssueEntityRequest {

	private String state;
	private String info;
	private List<UserIssue> data = new ArrayList<UserIssue>();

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

	public List<UserIssue> getData() {
		return data;
	}

	public void setData(List<UserIssue> data) {
		this.data = data;
	}

	/**
	 * 密保问题
	 */
	public static class UserIssue {

		/**
		 * Both fields are plain strings and stay null until set.
		 */
		private String id;
		private String problem;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProblem() {
			return problem;
		}

		public void setProblem(String problem) {
			this.problem = problem;
		}
	}
}
