/*
 * Flat string record for one followed stock: an id, the stock, the high, low and average for EPS
 * and for revenue, and a data date. Every field starts null, and each setter stores its argument
 * unchanged.
 */
package com.example.entity.userinfo.follow;

public class MyFollowList {
	private String ID;//详情id,
	private String FOLLOW_STOCK;//添加自选的股票,
	/**
	 * The high, low and average values are set independently. The class never checks their order,
	 * so low ≤ avg ≤ high holds only if the source data keeps it.
	 */
	private String EPS_HIGH;//收益最高值
	private String EPS_LOW;//收益最低值
	private String EPS_AVG;//收益平均值
	private String REV_HIGH;//营收最高值
	private String REV_LOW;//营收最低值
	private String REV_AVG;//营收平均值
	/**
	 * Stored as plain text. No date format is checked or imposed here.
	 */
	private String DATA_DATE;
	
	public String getID() {
		return ID;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without needing this.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getFOLLOW_STOCK() {
		return FOLLOW_STOCK;
	}
	public void setFOLLOW_STOCK(String fOLLOW_STOCK) {
		FOLLOW_STOCK = fOLLOW_STOCK;
	}
	public String getEPS_HIGH() {
		return EPS_HIGH;
	}
	public void setEPS_HIGH(String ePS_HIGH) {
		EPS_HIGH = ePS_HIGH;
	}
	public String getEPS_LOW() {
		return EPS_LOW;
	}
	public void setEPS_LOW(String ePS_LOW) {
		EPS_LOW = ePS_LOW;
	}
	public String getEPS_AVG() {
		return EPS_AVG;
	}
	public void setEPS_AVG(String ePS_AVG) {
		EPS_AVG = ePS_AVG;
	}
	public String getREV_HIGH() {
		return REV_HIGH;
	}
	public void setREV_HIGH(String rEV_HIGH) {
		REV_HIGH = rEV_HIGH;
	}
	public String getREV_LOW() {
		return REV_LOW;
	}
	public void setREV_LOW(String rEV_LOW) {
		REV_LOW = rEV_LOW;
	}
	public String getREV_AVG() {
		return REV_AVG;
	}
	public void setREV_AVG(String rEV_AVG) {
		REV_AVG = rEV_AVG;
	}
	public String getDATA_DATE() {
		return DATA_DATE;
	}
	public void setDATA_DATE(String dATA_DATE) {
		DATA_DATE = dATA_DATE;
	}
}
