/*
 * Wraps an intelligent disclosure response as state, info and a DisclosureData payload. The
 * payload starts as an empty DisclosureData, so getData is non-null until it is set to null.
 */
package com.example.entity.index.disclosure;

/**
 * 智能信披总实体
 */
public class DisclosureContent {

	private String state;
	private String info;
	private DisclosureData data = new DisclosureData();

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

	public DisclosureData getData() {
		return data;
	}

	public void setData(DisclosureData data) {
		this.data = data;
	}
}
