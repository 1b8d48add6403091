/*
 * Envelope of state and info, with data as a list of UserFxcpListEntity. The list starts empty, so
 * it can be iterated before any data is set.
 */
package com.example.entity.fxcp;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险测评题目总实体
 */
public class UserFxcpEntity {

	private String state;
	private String info;
	private List<UserFxcpListEntity> data = new ArrayList<UserFxcpListEntity>();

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

	public List<UserFxcpListEntity> getData() {
		return data;
	}

	public void setData(List<UserFxcpListEntity> data) {
		this.data = data;
	}
}
