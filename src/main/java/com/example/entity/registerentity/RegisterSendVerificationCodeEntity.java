/*
 * Holds the response to a verification-code request as state, info and data strings, stored and
 * returned unchanged. It is Serializable so it can travel in an Intent or Bundle.
 */
package com.example.entity.registerentity;

import java.io.Serializable;

/**
 * 发送短信验证码返回实体
 */
public class RegisterSendVerificationCodeEntity implements Serializable {

	/**
	 * Change this id when the fields change, so older serialized copies are not misread.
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
