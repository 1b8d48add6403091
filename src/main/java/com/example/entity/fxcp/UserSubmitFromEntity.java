/*
 * Envelope of state, info and data, where data wraps a level object carrying fundRiskCategories.
 * Both nested objects are created eagerly, so getData().getLevel().getFundRiskCategories() chains
 * without a null check on a fresh instance. It returns null until set.
 */
package com.example.entity.fxcp;

/**
 * 提交风险测评返回实体
 */
public class UserSubmitFromEntity {

	private String state;
	private String info;
	private UserSubmitData data = new UserSubmitData();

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

	public UserSubmitData getData() {
		return data;
	}

	public void setData(UserSubmitData data) {
		this.data = data;
	}

	/**
	 * 测评结果
	 */
	public static class UserSubmitData {

		private UserSubmitLevel level = new UserSubmitLevel();

		public UserSubmitLevel getLevel() {
			return level;
		}

		public void setLevel(UserSubmitLevel level) {
			this.level = level;
		}
	}

	/**
	 * 风险等级
	 */
	public static class UserSubmitLevel {

		private String fundRiskCategories;

		public String getFundRiskCategories() {
			return fundRiskCategories;
		}

		public void setFundRiskCategories(String fundRiskCategories) {
			this.fundRiskCategories = fundRiskCategories;
		}
	}
}
