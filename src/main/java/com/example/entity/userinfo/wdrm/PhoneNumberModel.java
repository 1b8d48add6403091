/*
 * Holds one contact as three strings: the contact name, the phone number and gjb_name, each stored
 * and returned unchanged. PhoneModel extends it with list-grouping fields.
 */
package com.example.entity.userinfo.wdrm;

/**
 * 人脉：通讯录联系人（renmai 已注册，feirenmai 未注册）
 */
public class PhoneNumberModel {

	private String name;
	private String phoneNumber;
	private String gjb_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getGjb_name() {
		return gjb_name;
	}

	public void setGjb_name(String gjb_name) {
		this.gjb_name = gjb_name;
	}
}
