/*
 * Holds one comment as user_name, createtime, content and user_img, all raw strings. Nothing is
 * formatted or checked, and the underscored names carry through to the accessors.
 */
package com.example.entity.index.information;

/**
 * 资讯评论
 */
public class InformationCommentList {

	private String user_name;
	private String createtime;
	private String content;
	private String user_img;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}
