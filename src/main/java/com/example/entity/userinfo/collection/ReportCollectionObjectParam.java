package com.example.entity.userinfo.collection;

import com.example.entity.index.report.ReportObjectParam;

/**
 * 收藏的研报
 */
public class ReportCollectionObjectParam {

	private String collection_time;
	private ReportObjectParam objectData = new ReportObjectParam();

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
