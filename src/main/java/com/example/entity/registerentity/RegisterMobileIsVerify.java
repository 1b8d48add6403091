/*
 * Holds the phone-number check result as three strings. It is Serializable, so it can be passed in
 * an Intent or Bundle.
 */
package com.example.entity.registerentity;

import java.io.Serializable;

/**
 * 手机号是否已注册，data 为 "true" 表示已注册
 */
public class RegisterMobileIsVerify implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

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
