/*
 * Wraps a trading leaderboard response as state, info and a TransactionData payload. The payload
 * starts as an empty instance, so getData returns non-null until replaced with null.
 */
package com.example.entity.index.transaction;

/**
 * 龙虎榜总实体
 */
public class TransactionContent {

	private String state;
	private String info;
	private TransactionData data = new TransactionData();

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

	public TransactionData getData() {
		return data;
	}

	public void setData(TransactionData data) {
		this.data = data;
	}
}
