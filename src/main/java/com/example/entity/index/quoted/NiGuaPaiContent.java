/*
 * Wraps a proposed-listing announcement response as state, info and a NiGuaPaiData payload. The
 * payload starts as an empty instance, so getData is non-null until replaced with null.
 */
package com.example.entity.index.quoted;

/**
 * 拟挂牌公司公告总实体
 */
public class NiGuaPaiContent {

	private String state;
	private String info;
	private NiGuaPaiData data = new NiGuaPaiData();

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

	public NiGuaPaiData getData() {
		return data;
	}

	public void setData(NiGuaPaiData data) {
		this.data = data;
	}
}
