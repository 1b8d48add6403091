/*
 * Holds the personal-profile result: state, info and a list of MyDetailInformationData entries.
 * The list is created empty, so getData returns a list rather than null until setData replaces it.
 */
package com.example.entity.userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料总实体
 */
public class MyDetailInformationContent {

	private String state;
	private String info;
	private List<MyDetailInformationData> data = new ArrayList<MyDetailInformationData>();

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

	public List<MyDetailInformationData> getData() {
		return data;
	}

	public void setData(List<MyDetailInformationData> data) {
		this.data = data;
	}
}
