/*
 * Wraps the secretaries section response as state, info and a SecretariesData payload. The payload
 * starts as an empty instance, so callers can read it without a null check.
 */
package com.example.entity.index.secretaries;

/**
 * 董秘栏目总实体
 */
public class SecretariesContent {

	private String state;
	private String info;
	private SecretariesData data = new SecretariesData();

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

	public SecretariesData getData() {
		return data;
	}

	public void setData(SecretariesData data) {
		this.data = data;
	}
}
