/*
 * Holds the Data part of a ZuossContent response: an Id and a list of ZuossList entries that
 * starts empty.
 */
package com.example.entity.zuoss;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据
 */
public class ZuossBigData {
	private String Id;
	private List<ZuossList> RepDataBrokerList = new ArrayList<ZuossList>();
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<ZuossList> getRepDataBrokerList() {
		return RepDataBrokerList;
	}
	public void setRepDataBrokerList(List<ZuossList> repDataBrokerList) {
		RepDataBrokerList = repDataBrokerList;
	}
	
}
