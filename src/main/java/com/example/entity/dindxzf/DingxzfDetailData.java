/*
 * Holds an id and the list of issue detail rows that DingxzfDetailContent exposes as its Data.
 */
package com.example.entity.dindxzf;

import java.util.ArrayList;
import java.util.List;

public class DingxzfDetailData {

	private String Id;
	/**
	 * Starts as an empty list, so callers can loop without a null check unless the setter stores
	 * null.
	 */
	private List<DingxzfDetailRepDataIssueDetaileInfo> RepDataIssueDetaileInfo =  new ArrayList<DingxzfDetailRepDataIssueDetaileInfo>();

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<DingxzfDetailRepDataIssueDetaileInfo> getRepDataIssueDetaileInfo() {
		return RepDataIssueDetaileInfo;
	}

	public void setRepDataIssueDetaileInfo(
			List<DingxzfDetailRepDataIssueDetaileInfo> repDataIssueDetaileInfo) {
		RepDataIssueDetaileInfo = repDataIssueDetaileInfo;
	}
}
