/*
 * Wraps a proposed-listing progress response as state, info and a NiGuaPaiJinDuData payload. The
 * payload starts as an empty instance, so callers can read it without a null check.
 */
package com.example.entity.index.quoted;

/**
 * 拟挂牌进度总实体
 */
public class NiGuaPaiJinDuContent {

	private String state;
	private String info;
	private NiGuaPaiJinDuData data = new NiGuaPaiJinDuData();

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

	public NiGuaPaiJinDuData getData() {
		return data;
	}

	public void setData(NiGuaPaiJinDuData data) {
		this.data = data;
	}
}
