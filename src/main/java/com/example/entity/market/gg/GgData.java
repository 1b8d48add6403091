/*
 * Holds one company announcement as three strings (date, title and activity), each stored and
 * returned unchanged and null until set.
 */
package com.example.entity.market.gg;

/**
 * 个股公告
 */
public class GgData {

	private String date;
	private String title;
	private String activity;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
