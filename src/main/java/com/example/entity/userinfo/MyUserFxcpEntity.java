/*
 * Holds the risk-assessment result: state, info and one MyUserFxcpDataEntity in a field named
 * date. That field is created eagerly, so getDate is non-null until setDate stores null.
 */
package com.example.entity.userinfo;

/**
 * 风险测评结果总实体（服务端字段名为 date）
 */
public class MyUserFxcpEntity {

	private String state;
	private String info;
	private MyUserFxcpDataEntity date = new MyUserFxcpDataEntity();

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

	public MyUserFxcpDataEntity getDate() {
		return date;
	}

	public void setDate(MyUserFxcpDataEntity date) {
		this.date = date;
	}
}
