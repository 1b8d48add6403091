/*
 * Holds one information item that several lists share, with every field taken as a String and
 * exposed through plain getters and setters. isTag is the only non-string field and has no
 * accessor. It defaults to false, so a row counts as an ordinary item unless code sets the flag
 * directly.
 */
package com.example.entity.index;

/**
 * 资讯实体（快讯、要闻、停牌跟踪等列表共用）
 * isTag 标记快讯列表中插入的日期分组行，只在本地设置。
 */
public class IndexInformationList8 {

	private String id;
	private String title;
	private String content;
	private String imgurl;
	private String systemTime;
	private String fromobject;
	/**
	 * commentCount is text, so parse it before any arithmetic or sorting; as strings, "9" ranks
	 * above "10".
	 */
	private String commentCount;
	/**
	 * create_time and systemTime are kept side by side as raw strings; nothing here converts,
	 * compares or picks between them.
	 */
	private String create_time;
	private String stock;
	private String stock_name;
	private String lunbo;	// "0" 为轮播
	public boolean isTag;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getFromobject() {
		return fromobject;
	}

	public void setFromobject(String fromobject) {
		this.fromobject = fromobject;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStock_name() {
		return stock_name;
	}

	public void setStock_name(String stock_name) {
		this.stock_name = stock_name;
	}

	public String getLunbo() {
		return lunbo;
	}

	public void setLunbo(String lunbo) {
		this.lunbo = lunbo;
	}
}
