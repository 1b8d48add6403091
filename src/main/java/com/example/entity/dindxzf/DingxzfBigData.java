/*
 * Holds an id and the list of statistic blocks, forming the middle layer between DingxzfContent
 * and DingxzfRepDataIssueStatInfo.
 */
package com.example.entity.dindxzf;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向增发Data 
 */
public class DingxzfBigData {

	private String Id;
	/**
	 * Starts as an empty list, so readers can loop at once; a later setter call may store null
	 * instead.
	 */
	private List<DingxzfRepDataIssueStatInfo> RepDataIssueStatInfo  = new ArrayList<DingxzfRepDataIssueStatInfo>();
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<DingxzfRepDataIssueStatInfo> getRepDataIssueStatInfo() {
		return RepDataIssueStatInfo;
	}
	public void setRepDataIssueStatInfo(
			List<DingxzfRepDataIssueStatInfo> repDataIssueStatInfo) {
		RepDataIssueStatInfo = repDataIssueStatInfo;
	}
}
