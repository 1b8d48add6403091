/*
 * One entry of ZuossBigData: a broker number string and a list of ZuossData items that starts
 * empty.
 */
package com.example.entity.zuoss;

import java.util.ArrayList;
import java.util.List;

/**
 * BigData对应的列表
 */
public class ZuossList {
	private String BrokerNum;
	private List<ZuossData> Data = new ArrayList<ZuossData>();
	public String getBrokerNum() {
		return BrokerNum;
	}
	public void setBrokerNum(String brokerNum) {
		BrokerNum = brokerNum;
	}
	public List<ZuossData> getData() {
		return Data;
	}
	public void setData(List<ZuossData> data) {
		Data = data;
	}
	
}
