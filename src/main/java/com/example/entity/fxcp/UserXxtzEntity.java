/*
 * Same envelope as BUserXxtzEntity, but its items are UserXxtzInfoItemsEntity. data and items
 * start as empty objects, so a fresh instance yields an empty list through getData().getItems().
 */
package com.example.entity.fxcp;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表总实体
 */
public class UserXxtzEntity {

	private String state;
	private String info;
	private UserXxtzData data = new UserXxtzData();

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

	public UserXxtzData getData() {
		return data;
	}

	public void setData(UserXxtzData data) {
		this.data = data;
	}

	/**
	 * 系统消息列表数据
	 */
	public static class UserXxtzData {

		private List<UserXxtzInfoItemsEntity> items = new ArrayList<UserXxtzInfoItemsEntity>();

		public List<UserXxtzInfoItemsEntity> getItems() {
			return items;
		}

		public void setItems(List<UserXxtzInfoItemsEntity> items) {
			this.items = items;
		}
	}
}
