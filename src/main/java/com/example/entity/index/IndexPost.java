/*
 * Holds one forum post as seven string fields and implements Serializable, so a post can be
 * written to and read back from Java object streams.
 */
package com.example.entity.index;

import java.io.Serializable;

/**
 * 股吧帖子
 */
public class IndexPost implements Serializable {

	/**
	 * The fixed serialVersionUID keeps older serialized posts readable after compatible field
	 * changes; changing the value makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String postId;
	private String title;
	private String content;
	private String createTime;
	/**
	 * readNum, commentNum and supportNum are counts held as strings; parse them before comparing,
	 * because as text "100" sorts before "20".
	 */
	private String readNum;
	private String commentNum;
	private String supportNum;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}
}
