/*
 * The Data part of a ZuossDetailContent response: an Id and a list of
 * ZuossDetailRepDataBrokerDetaileInfo entries. The list starts empty, so callers can loop over it
 * straight away.
 */
package com.example.entity.zuoss;

import java.util.ArrayList;
import java.util.List;

public class ZuossDetailBigData {
	private String Id;
	private List<ZuossDetailRepDataBrokerDetaileInfo> RepDataBrokerDetaileInfo = new ArrayList<ZuossDetailRepDataBrokerDetaileInfo>();
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<ZuossDetailRepDataBrokerDetaileInfo> getRepDataBrokerDetaileInfo() {
		return RepDataBrokerDetaileInfo;
	}
	public void setRepDataBrokerDetaileInfo(List<ZuossDetailRepDataBrokerDetaileInfo> repDataBrokerDetaileInfo) {
		RepDataBrokerDetaileInfo = repDataBrokerDetaileInfo;
	}
	
}
