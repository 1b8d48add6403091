/*
 * Holds one post comment as four strings: the commenter's name, an image string, the comment text
 * and its creation time. Each is stored and returned unchanged and is null until set.
 */
package com.example.entity.market.sb;

/**
 * 帖子评论
 */
public class CommentList {

	private String userName;
	private String userImg;
	private String content;
	private String createTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
