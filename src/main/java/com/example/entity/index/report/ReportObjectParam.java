/*
 * Holds one research report with string fields and a nested CreateUser carrying the publisher's
 * userId. Unlike the list fields elsewhere, createUser has no default.
 */
package com.example.entity.index.report;

/**
 * 研报
 */
public class ReportObjectParam {

	private String id;
	private String title;
	private String type;
	private String author;
	private String institutions;
	private String createTime;
	/**
	 * createUser starts null and is not created on demand, so getCreateUser().getUserId() throws
	 * NullPointerException unless a CreateUser was set first.
	 */
	private CreateUser createUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getInstitutions() {
		return institutions;
	}

	public void setInstitutions(String institutions) {
		this.institutions = institutions;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public CreateUser getCreateUser() {
		return createUser;
	}

	public void setCreateUser(CreateUser createUser) {
		this.createUser = createUser;
	}

	/**
	 * 发布人
	 */
	public static class CreateUser {
		/**
		 * userId is the only field in CreateUser; it stays a raw String.
		 */
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
