/*
 * Pairs an account string with a nested MyUserVerifySecurityInfoEntity. The getter returns that
 * same nested object, so changes made through it are seen by this entity.
 */
package com.example.entity.userinfo;

/**
 * 
 *@describe(注册信息) 
 */
public class MyUserVerifyDataEntity {

	private MyUserVerifySecurityInfoEntity securityInfo;
	private String account;
	public MyUserVerifySecurityInfoEntity getSecurityInfo() {
		return securityInfo;
	}
	public void setSecurityInfo(MyUserVerifySecurityInfoEntity securityInfo) {
		this.securityInfo = securityInfo;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	
}
