/*
 * Carries one carousel entry as id, title, imgurl and url, all plain strings with no checks or
 * defaults. imgurl and url are separate fields, and nothing here links or validates them.
 */
package com.example.entity.index;

/**
 * 首页轮播图
 */
public class IndexImage {

	private String id;
	private String title;
	private String imgurl;
	private String url;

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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
