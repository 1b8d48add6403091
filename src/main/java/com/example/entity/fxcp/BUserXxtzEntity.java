/*
 * Response envelope with state and info strings and a nested data object holding a list of
 * BUserXxtzInfoItemsEntity. data and items start as empty objects. Reading getData().getItems() on
 * a fresh instance therefore gives an empty list, not null, unless a setter passed null.
 */
package com.example.entity.fxcp;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息列表总实体
 */
public class BUserXxtzEntity {

	private String state;
	private String info;
	private BUserXxtzData data = new BUserXxtzData();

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

	public BUserXxtzData getData() {
		return data;
	}

	public void setData(BUserXxtzData data) {
		this.data = data;
	}

	/**
	 * 个人消息列表数据
	 */
	public static class BUserXxtzData {

		private List<BUserXxtzInfoItemsEntity> items = new ArrayList<BUserXxtzInfoItemsEntity>();

		public List<BUserXxtzInfoItemsEntity> getItems() {
			return items;
		}

		public void setItems(List<BUserXxtzInfoItemsEntity> items) {
			this.items = items;
		}
	}
}
