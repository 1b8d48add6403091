/*
 * Groups information items under one time string. The list starts empty, and nothing here checks
 * that each item's own time fields match the group's time.
 */
package com.example.entity.index.information;

import com.example.entity.index.IndexInformationList8;
import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的资讯
 */
public class InformationByTime {

	private String time;
	private List<IndexInformationList8> data = new ArrayList<IndexInformationList8>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<IndexInformationList8> getData() {
		return data;
	}

	public void setData(List<IndexInformationList8> data) {
		this.data = data;
	}
}
