/*
 * Wraps a disclosure level response as state, info and a LevelData payload. The payload starts as
 * an empty instance, so getData is non-null until setData(null).
 */
package com.example.entity.index.disclosure;

/**
 * 信披层级总实体
 */
public class LevelContent {

	private String state;
	private String info;
	private LevelData data = new LevelData();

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

	public LevelData getData() {
		return data;
	}

	public void setData(LevelData data) {
		this.data = data;
	}
}
