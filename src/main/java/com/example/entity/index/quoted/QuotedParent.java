/*
 * Holds a group row's parentName and childCount. childCount is a String, so it must be parsed
 * before use as a number.
 */
package com.example.entity.index.quoted;

/**
 * 挂牌信息分组行
 */
public class QuotedParent {

	private String parentName;
	private String childCount;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getChildCount() {
		return childCount;
	}

	public void setChildCount(String childCount) {
		this.childCount = childCount;
	}
}
