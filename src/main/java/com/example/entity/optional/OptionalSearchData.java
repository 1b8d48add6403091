/*
 * Pairs an Id string with the list of OptionalSearchRepDataStkData matches.
 */
package com.example.entity.optional;

import java.util.ArrayList;
import java.util.List;

public class OptionalSearchData {
	private String Id;
	/**
	 * Starts empty rather than null, and the getter hands out this same list, not a copy.
	 */
	private List<OptionalSearchRepDataStkData> RepDataStkData = new ArrayList<OptionalSearchRepDataStkData>();

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<OptionalSearchRepDataStkData> getRepDataStkData() {
		return RepDataStkData;
	}

	public void setRepDataStkData(
			List<OptionalSearchRepDataStkData> repDataStkData) {
		RepDataStkData = repDataStkData;
	}

}
