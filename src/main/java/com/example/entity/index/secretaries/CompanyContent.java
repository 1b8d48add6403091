/*
 * Wraps a featured company response as state, info and a CompanyData payload. The payload starts
 * as an empty instance, so getData is non-null until setData(null).
 */
package com.example.entity.index.secretaries;

/**
 * 热点企业总实体
 */
public class CompanyContent {

	private String state;
	private String info;
	private CompanyData data = new CompanyData();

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

	public CompanyData getData() {
		return data;
	}

	public void setData(CompanyData data) {
		this.data = data;
	}
}
