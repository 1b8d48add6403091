/*
 * Holds one delisting entry as four strings: securityName, securityCode, fenCengType and
 * zouShiOrXieYi. Each value is stored as given, with no mapping or validation.
 */
package com.example.entity.index.quoted;

/**
 * 今日摘牌
 */
public class QuotedJRZhaiPai {

	private String securityName;
	/**
	 * securityCode stays a String, so a code with leading zeros such as "000123" keeps them.
	 */
	private String securityCode;
	private String fenCengType;
	private String zouShiOrXieYi;

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getFenCengType() {
		return fenCengType;
	}

	public void setFenCengType(String fenCengType) {
		this.fenCengType = fenCengType;
	}

	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}

	public void setZouShiOrXieYi(String zouShiOrXieYi) {
		this.zouShiOrXieYi = zouShiOrXieYi;
	}
}
