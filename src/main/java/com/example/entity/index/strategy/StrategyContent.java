/*
 * Wraps a strategy stock-picking response as state, info and a StrategyGjbData payload. The
 * payload is stored under gjbData rather than data and starts as an empty instance, not null.
 */
package com.example.entity.index.strategy;

/**
 * 策略选股总实体
 */
public class StrategyContent {

	private String state;
	private String info;
	private StrategyGjbData gjbData = new StrategyGjbData();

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

	public StrategyGjbData getGjbData() {
		return gjbData;
	}

	public void setGjbData(StrategyGjbData gjbData) {
		this.gjbData = gjbData;
	}
}
