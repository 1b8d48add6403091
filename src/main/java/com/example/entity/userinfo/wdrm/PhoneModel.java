/*
 * Extends PhoneNumberModel with a sortLetters string used for grouping rows and a state string;
 * both stay null until set.
 */
package com.example.entity.userinfo.wdrm;

/**
 * 人脉列表行，带首字母分组
 */
public class PhoneModel extends PhoneNumberModel {

	private String sortLetters;
	private String state;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
