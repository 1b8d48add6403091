/*
 * Holds one user's verification state as unchecked Strings: a password value and its validity
 * date, a real-name identity number and its validity date, a card-binding state and the user ID.
 * No toString is defined, so printing an instance uses Object's default, which shows only the
 * class name and a hash code.
 */
package com.example.entity.userinfo;

/**
 * 
 *@describe(注册信息) 
 */
public class MyUserVerifySecurityInfoEntity {

	/**登录密码----**/
	private String payPass;
	/**登录密码有效期**/
	private String payPassDate;
	/**实名制证件号----**/
	private String realNameId;
	/**实名制有效期**/
	private String realNameDate;
	/**绑卡信息----**/
	private String cardState;
	/**用户id**/
	private String userID;
	
	
	
	public String getCardState() {
		return cardState;
	}
	public void setCardState(String cardState) {
		this.cardState = cardState;
	}
	public String getPayPass() {
		return payPass;
	}
	public void setPayPass(String payPass) {
		this.payPass = payPass;
	}
	public String getPayPassDate() {
		return payPassDate;
	}
	public void setPayPassDate(String payPassDate) {
		this.payPassDate = payPassDate;
	}
	public String getRealNameDate() {
		return realNameDate;
	}
	public void setRealNameDate(String realNameDate) {
		this.realNameDate = realNameDate;
	}
	public String getRealNameId() {
		return realNameId;
	}
	public void setRealNameId(String realNameId) {
		this.realNameId = realNameId;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
}
