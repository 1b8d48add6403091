/*
 * Holds the top of the transaction tree: a list of TransactionMapList entries that starts empty,
 * so getMapList() is non-null until setMapList stores null.
 */
package com.example.entity.index.transaction;

import java.util.ArrayList;
import java.util.List;

public class TransactionData {
	
	private List<TransactionMapList> mapList = new ArrayList<TransactionMapList>();

	public List<TransactionMapList> getMapList() {
		return mapList;
	}

	public void setMapList(List<TransactionMapList> mapList) {
		this.mapList = mapList;
	}
    
}
