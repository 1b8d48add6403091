/*
 * Carries a user's detailed profile as received. Most personal details, such as age, real name,
 * income, company, job, company address, mailboxes and mobile, have a companion _OFF string
 * holding a permission for that detail. User ID, user name, image path, signature and sex have no
 * such partner. All values are Strings stored unchanged, and the class decides nothing about who
 * may see what. It implements Serializable without declaring a serialVersionUID, so Java derives
 * the version from the class structure. Adding, removing or retyping a field therefore makes
 * previously serialized instances unreadable.
 */
package com.example.entity.userinfo;

import java.io.Serializable;

/**
 * 
 *@describe(个人详细信息接收实体类) 
 */
public class MyDetailInformationData implements Serializable {
	/**用户编号*/
	private String USER_ID;
	/**用户名称*/ 
	private String USER_NAME;
	/**图片路径*/
	private String IMAGE_PATH;
	/**个性签名**/
	private String USER_SIGNED;
	/**姓名**/
	private String REAL_NAME;
	/**用户性别**/
	private String USER_SEX;
	/**用户年龄**/
	private String USER_AGE;
	/**年收入**/
	private String REVENUE;
	/**手机号码**/
	private String MOBILE;
	/**公司名称**/
	private String COMPANY;
	/**职位**/
	private String JOB;
	/**公司地址**/
	private String COMPANY_ADD;
	/**公司邮箱**/
	private String COMPANY_MAILBOX;
	/**个人邮箱**/
	private String USER_MAILBOX;
	/**年龄权限**/
	private String AGE_OFF;
	/**姓名权限**/
	private String REAL_NAME_OFF;
	/**年收入权限**/
	private String REVENUE_OFF;
	/**公司权限**/
	private String COMPANY_OFF;
	/**职位权限**/
	private String JOB_OFF;
	/**公司地址权限**/
	private String COMPANY_ADD_OFF;
	/**公司邮箱权限**/
	private String COMPANY_MAILBOX_OFF;
	/**个人邮箱权限**/
	private String USER_MAILBOX_OFF;
	/**手机权限**/
	private String USER_MOBILE_OFF;
	/**非必选中已经开启的数量**/
	private String OPTIONAL_OFF;
	/**
	 * Getters return the stored reference as is, with nothing copied, defaulted or validated, so
	 * an unset field reads back as null.
	 */
	public String getUSER_ID() {
		return USER_ID;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, and Java names
	 * are case-sensitive, so the unqualified assignment writes the field. If the parameter reused
	 * the exact field name, each setter would assign the parameter to itself and leave the field
	 * unchanged.
	 */
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getIMAGE_PATH() {
		return IMAGE_PATH;
	}
	public void setIMAGE_PATH(String iMAGE_PATH) {
		IMAGE_PATH = iMAGE_PATH;
	}
	public String getUSER_SIGNED() {
		return USER_SIGNED;
	}
	public void setUSER_SIGNED(String uSER_SIGNED) {
		USER_SIGNED = uSER_SIGNED;
	}
	public String getREAL_NAME() {
		return REAL_NAME;
	}
	public void setREAL_NAME(String rEAL_NAME) {
		REAL_NAME = rEAL_NAME;
	}
	public String getUSER_SEX() {
		return USER_SEX;
	}
	public void setUSER_SEX(String uSER_SEX) {
		USER_SEX = uSER_SEX;
	}
	public String getUSER_AGE() {
		return USER_AGE;
	}
	public void setUSER_AGE(String uSER_AGE) {
		USER_AGE = uSER_AGE;
	}
	public String getREVENUE() {
		return REVENUE;
	}
	public void setREVENUE(String rEVENUE) {
		REVENUE = rEVENUE;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getCOMPANY() {
		return COMPANY;
	}
	public void setCOMPANY(String cOMPANY) {
		COMPANY = cOMPANY;
	}
	public String getJOB() {
		return JOB;
	}
	public void setJOB(String jOB) {
		JOB = jOB;
	}
	public String getCOMPANY_ADD() {
		return COMPANY_ADD;
	}
	public void setCOMPANY_ADD(String cOMPANY_ADD) {
		COMPANY_ADD = cOMPANY_ADD;
	}
	public String getCOMPANY_MAILBOX() {
		return COMPANY_MAILBOX;
	}
	public void setCOMPANY_MAILBOX(String cOMPANY_MAILBOX) {
		COMPANY_MAILBOX = cOMPANY_MAILBOX;
	}
	public String getUSER_MAILBOX() {
		return USER_MAILBOX;
	}
	public void setUSER_MAILBOX(String uSER_MAILBOX) {
		USER_MAILBOX = uSER_MAILBOX;
	}
	/**
	 * The _OFF values are free strings. This class gives them no meaning, default or allowed set
	 * of values, so whatever encoding the sender uses is kept verbatim.
	 */
	public String getAGE_OFF() {
		return AGE_OFF;
	}
	public void setAGE_OFF(String aGE_OFF) {
		AGE_OFF = aGE_OFF;
	}
	public String getREAL_NAME_OFF() {
		return REAL_NAME_OFF;
	}
	public void setREAL_NAME_OFF(String rEAL_NAME_OFF) {
		REAL_NAME_OFF = rEAL_NAME_OFF;
	}
	public String getREVENUE_OFF() {
		return REVENUE_OFF;
	}
	public void setREVENUE_OFF(String rEVENUE_OFF) {
		REVENUE_OFF = rEVENUE_OFF;
	}
	public String getCOMPANY_OFF() {
		return COMPANY_OFF;
	}
	public void setCOMPANY_OFF(String cOMPANY_OFF) {
		COMPANY_OFF = cOMPANY_OFF;
	}
	public String getJOB_OFF() {
		return JOB_OFF;
	}
	public void setJOB_OFF(String jOB_OFF) {
		JOB_OFF = jOB_OFF;
	}
	public String getCOMPANY_ADD_OFF() {
		return COMPANY_ADD_OFF;
	}
	public void setCOMPANY_ADD_OFF(String cOMPANY_ADD_OFF) {
		COMPANY_ADD_OFF = cOMPANY_ADD_OFF;
	}
	public String getCOMPANY_MAILBOX_OFF() {
		return COMPANY_MAILBOX_OFF;
	}
	public void setCOMPANY_MAILBOX_OFF(String cOMPANY_MAILBOX_OFF) {
		COMPANY_MAILBOX_OFF = cOMPANY_MAILBOX_OFF;
	}
	public String getUSER_MAILBOX_OFF() {
		return USER_MAILBOX_OFF;
	}
	public void setUSER_MAILBOX_OFF(String uSER_MAILBOX_OFF) {
		USER_MAILBOX_OFF = uSER_MAILBOX_OFF;
	}
	public String getUSER_MOBILE_OFF() {
		return USER_MOBILE_OFF;
	}
	public void setUSER_MOBILE_OFF(String uSER_MOBILE_OFF) {
		USER_MOBILE_OFF = uSER_MOBILE_OFF;
	}
	/**
	 * OPTIONAL_OFF is stored, not computed. Changing any other _OFF field through its setter does
	 * not update it, so whoever fills the object must keep it consistent.
	 */
	public String getOPTIONAL_OFF() {
		return OPTIONAL_OFF;
	}
	public void setOPTIONAL_OFF(String oPTIONAL_OFF) {
		OPTIONAL_OFF = oPTIONAL_OFF;
	}
	/**
	 * Prints every field in declaration order by concatenation, so unset values show as null. The
	 * output includes the mobile number, mailboxes and real name, so anything that logs it writes
	 * those details out too.
	 */
	@Override
	public String toString() {
		return "MyDetailInformationData [USER_ID=" + USER_ID + ", USER_NAME="
				+ USER_NAME + ", IMAGE_PATH=" + IMAGE_PATH + ", USER_SIGNED="
				+ USER_SIGNED + ", REAL_NAME=" + REAL_NAME + ", USER_SEX="
				+ USER_SEX + ", USER_AGE=" + USER_AGE + ", REVENUE=" + REVENUE
				+ ", MOBILE=" + MOBILE + ", COMPANY=" + COMPANY + ", JOB="
				+ JOB + ", COMPANY_ADD=" + COMPANY_ADD + ", COMPANY_MAILBOX="
				+ COMPANY_MAILBOX + ", USER_MAILBOX=" + USER_MAILBOX
				+ ", AGE_OFF=" + AGE_OFF + ", REAL_NAME_OFF=" + REAL_NAME_OFF
				+ ", REVENUE_OFF=" + REVENUE_OFF + ", COMPANY_OFF="
				+ COMPANY_OFF + ", JOB_OFF=" + JOB_OFF + ", COMPANY_ADD_OFF="
				+ COMPANY_ADD_OFF + ", COMPANY_MAILBOX_OFF="
				+ COMPANY_MAILBOX_OFF + ", USER_MAILBOX_OFF="
				+ USER_MAILBOX_OFF + ", USER_MOBILE_OFF=" + USER_MOBILE_OFF
				+ ", OPTIONAL_OFF=" + OPTIONAL_OFF + "]";
	}
	
	

	
	

}
