/*
 * Wraps one saved news item: the time it was saved and the IndexInformationList8 it refers to.
 * That item starts as a new instance, so getObjectData is non-null until setObjectData stores
 * null.
 */
package com.example.entity.userinfo.collection;

import com.example.entity.index.IndexInformationList8;

/**
 * 收藏的资讯
 */
public class InformationCollectionObjectParam {

	private String collection_time;
	private IndexInformationList8 objectData = new IndexInformationList8();

	public String getCollection_time() {
		return collection_time;
	}

	public void setCollection_time(String collection_time) {
		this.collection_time = collection_time;
	}

	public IndexInformationList8 getObjectData() {
		return objectData;
	}

	public void setObjectData(IndexInformationList8 objectData) {
		this.objectData = objectData;
	}
}
