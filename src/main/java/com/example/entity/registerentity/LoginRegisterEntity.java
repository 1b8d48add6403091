/*
 * Holds a login or registration result as three strings (state, info and data), stored and
 * returned unchanged with no parsing or checks.
 */
package com.example.entity.registerentity;

/**
 * 登录 / 注册返回实体，data 为用户名或 jsessionid
 */
public class LoginRegisterEntity {

	private String state;
	private String info;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
