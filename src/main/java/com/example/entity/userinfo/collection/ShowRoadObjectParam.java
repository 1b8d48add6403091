/*
 * Wraps one saved roadshow: the save time and its RoadShowList. The RoadShowList starts as a new
 * instance, so getObjectData is non-null until setObjectData stores null.
 */
package com.example.entity.userinfo.collection;

import com.example.entity.index.road.RoadShowList;

/**
 * 收藏的路演
 */
public class ShowRoadObjectParam {

	private String collection_time;
	private RoadShowList objectData = new RoadShowList();

	public String getCollection_time() {
		return collection_time;
	}

	public void setCollection_time(String collection_time) {
		this.collection_time = collection_time;
	}

	public RoadShowList getObjectData() {
		return objectData;
	}

	public void setObjectData(RoadShowList objectData) {
		this.objectData = objectData;
	}
}
