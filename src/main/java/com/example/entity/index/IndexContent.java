/*
 * Wraps a home page response as state, info and an IndexData payload. data starts as an empty
 * IndexData, so getData returns non-null until setData(null) is called.
 */
package com.example.entity.index;

/**
 * 首页总实体
 */
public class IndexContent {

	private String state;
	private String info;
	private IndexData data = new IndexData();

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

	public IndexData getData() {
		return data;
	}

	public void setData(IndexData data) {
		this.data = data;
	}
}
