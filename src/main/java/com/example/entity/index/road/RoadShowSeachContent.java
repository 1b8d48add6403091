/*
 * Holds a roadshow search result in a flat layout, with no nested data object. The page count is
 * sumPage rather than totalPage, and the RoadShowList rows sit directly on this class, starting as
 * an empty list.
 */
package com.example.entity.index.road;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演搜索结果
 */
public class RoadShowSeachContent {

	private String state;
	private String info;
	private String sumPage;
	private List<RoadShowList> list = new ArrayList<RoadShowList>();

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSumPage() {
		return sumPage;
	}

	public void setSumPage(String sumPage) {
		this.sumPage = sumPage;
	}

	public List<RoadShowList> getList() {
		return list;
	}

	public void setList(List<RoadShowList> list) {
		this.list = list;
	}
}
