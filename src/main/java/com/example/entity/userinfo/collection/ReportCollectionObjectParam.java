/*
 * Wraps one saved research report: its own id, the user id, the save time and the
 * ReportObjectParam it points to. objectData starts as a new instance, so getObjectData is
 * non-null until setObjectData stores null, while the three strings start null.
 */
package com.example.entity.userinfo.collection;

import com.example.entity.index.report.ReportObjectParam;

/**
 * 收藏的研报
 */
public class ReportCollectionObjectParam {

	private String id;
	private String user_id;
	private String collection_time;
	private ReportObjectParam objectData = new ReportObjectParam();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCollection_time() {
		return collection_time;
	}

	public void setCollection_time(String collection_time) {
		this.collection_time = collection_time;
	}

	public ReportObjectParam getObjectData() {
		return objectData;
	}

	public void setObjectData(ReportObjectParam objectData) {
		this.objectData = objectData;
	}
}
