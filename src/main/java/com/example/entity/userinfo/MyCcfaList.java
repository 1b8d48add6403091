/*
 * Holds one record of a user's stake in a product: dates for fund-raising, investment, creditor
 * interest and settlement, plus amounts, rates, status and a free overview text. Every value,
 * including amounts, rates and dates, is kept as a String exactly as set. Nothing here parses,
 * checks or formats them, so the caller must do any arithmetic or date comparison. The object is
 * filled through its setters or directly, read through its getters, and printed for logging by
 * toString.
 */
package com.example.entity.userinfo;

/**
 * A plain mutable bean with only the implicit no-argument constructor, and unlike
 * MyDetailInformationData it does not implement Serializable. Its fields have no access modifier,
 * so any class in com.example.entity.userinfo can read or write them without the accessors.
 */
public class MyCcfaList {

	/**
	 * 资产服务ID
	 */
	String benefitID;
	/**
	 * 产品名称
	 */
	String productName;
	/**
	 * 注册人
	 */
	String createBy;
	/**
	 * 注册时间
	 */
	String createTime;
	/**
	 * 最新债权转让截止时间（债权锁定时间，确认一项收益时本字段非空）
	 */
	String creditorChangeDate;
	/**
	 * 债权截止时间（该日期后停止计息本字段非空）
	 */
	String creditorEndDate;
	/**
	 * 债权起息时间（该日开始计息本字段非空）
	 */
	String creditorStartDate;
	/**
	 * 筹集截至日期
	 */
	String endDate;
	/**
	 * 已筹金额
	 */
	String haveCastAmount;
	/**
	 * ID
	 */
	String id;
	/**
	 * 投资金额
	 */
	String invAmount;
	/**
	 * 投资截至日期
	 */
	String invEndDate;
	/**
	 * 投资编号
	 */
	String invNum;
	/**
	 * 投资开始日期
	 */
	String invStartDate;
	/**
	 * 封闭期
	 */
	String lockPeriod;
	/**
	 * 最多投资金额
	 */
	String maxAmount;
	/**
	 * 最少投资金额
	 */
	String miniAmount;
	/**
	 * 下一个兑付时间
	 */
	String nextSettleDate;
	/**
	 * 计划金额
	 */
	String planAmount;
	/**
	 * 择合股数
	 */
	String zcGuNumber;
	/**
	 * 预期收益率
	 */
	String predictRate;
	/**
	 * 产品id
	 */
	String productID;
	/**
	 * 产品类型
	 */
	String productType;
	/**
	 * 实际收益率
	 */
	String rate;
	/**
	 * 资管产品状态
	 */
	String remarks;
	/** 
	 * 交易状态
	 */
	String status;
	/**
	 * 注册id
	 */
	String userID;
	
	/**
	 * Not linked to any other field: its accessors store and return it as given, and toString
	 * prints it last.
	 */
	String overview;
	
	
	
	/**
	 * The accessors do no copying, trimming or null checks, so a getter returns exactly the
	 * reference last set, or null if that field was never set.
	 */
	public String getOverview() {
		return overview;
	}
	public void setOverview(String overview) {
		this.overview = overview;
	}
	public String getBenefitID() {
		return benefitID;
	}
	public void setBenefitID(String benefitID) {
		this.benefitID = benefitID;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * creditorChangeDate, creditorEndDate and creditorStartDate are independent strings. No method
	 * here keeps them in order, so a caller that relies on the start coming before the end must
	 * check that itself.
	 */
	public String getCreditorChangeDate() {
		return creditorChangeDate;
	}
	public void setCreditorChangeDate(String creditorChangeDate) {
		this.creditorChangeDate = creditorChangeDate;
	}
	public String getCreditorEndDate() {
		return creditorEndDate;
	}
	public void setCreditorEndDate(String creditorEndDate) {
		this.creditorEndDate = creditorEndDate;
	}
	public String getCreditorStartDate() {
		return creditorStartDate;
	}
	public void setCreditorStartDate(String creditorStartDate) {
		this.creditorStartDate = creditorStartDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getHaveCastAmount() {
		return haveCastAmount;
	}
	public void setHaveCastAmount(String haveCastAmount) {
		this.haveCastAmount = haveCastAmount;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInvAmount() {
		return invAmount;
	}
	public void setInvAmount(String invAmount) {
		this.invAmount = invAmount;
	}
	public String getInvEndDate() {
		return invEndDate;
	}
	public void setInvEndDate(String invEndDate) {
		this.invEndDate = invEndDate;
	}
	public String getInvNum() {
		return invNum;
	}
	public void setInvNum(String invNum) {
		this.invNum = invNum;
	}
	public String getInvStartDate() {
		return invStartDate;
	}
	public void setInvStartDate(String invStartDate) {
		this.invStartDate = invStartDate;
	}
	public String getLockPeriod() {
		return lockPeriod;
	}
	public void setLockPeriod(String lockPeriod) {
		this.lockPeriod = lockPeriod;
	}
	/**
	 * maxAmount and miniAmount are stored separately. Nothing checks that the minimum is below the
	 * maximum or that invAmount lies between them.
	 */
	public String getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}
	public String getMiniAmount() {
		return miniAmount;
	}
	public void setMiniAmount(String miniAmount) {
		this.miniAmount = miniAmount;
	}
	public String getNextSettleDate() {
		return nextSettleDate;
	}
	public void setNextSettleDate(String nextSettleDate) {
		this.nextSettleDate = nextSettleDate;
	}
	public String getPlanAmount() {
		return planAmount;
	}
	public void setPlanAmount(String planAmount) {
		this.planAmount = planAmount;
	}
	public String getZcGuNumber() {
		return zcGuNumber;
	}
	public void setZcGuNumber(String zcGuNumber) {
		this.zcGuNumber = zcGuNumber;
	}
	/**
	 * predictRate and rate are both opaque strings. The class neither converts them to numbers nor
	 * compares the expected rate with the actual one.
	 */
	public String getPredictRate() {
		return predictRate;
	}
	public void setPredictRate(String predictRate) {
		this.predictRate = predictRate;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * Builds the text by plain string concatenation, so an unset field prints as the word null; a
	 * fresh object gives "MyCcfaList [benefitID=null, productName=null, ...". A field added to the
	 * class appears here only if it is also added to this expression.
	 */
	@Override
	public String toString() {
		return "MyCcfaList [benefitID=" + benefitID + ", productName="
				+ productName + ", createBy=" + createBy + ", createTime="
				+ createTime + ", creditorChangeDate=" + creditorChangeDate
				+ ", creditorEndDate=" + creditorEndDate
				+ ", creditorStartDate=" + creditorStartDate + ", endDate="
				+ endDate + ", haveCastAmount=" + haveCastAmount + ", id=" + id
				+ ", invAmount=" + invAmount + ", invEndDate=" + invEndDate
				+ ", invNum=" + invNum + ", invStartDate=" + invStartDate
				+ ", lockPeriod=" + lockPeriod + ", maxAmount=" + maxAmount
				+ ", miniAmount=" + miniAmount + ", nextSettleDate="
				+ nextSettleDate + ", planAmount=" + planAmount
				+ ", predictRate=" + predictRate + ", productID=" + productID
				+ ", productType=" + productType + ", rate=" + rate
				+ ", remarks=" + remarks + ", status=" + status + ", userID="
				+ userID + ", overview=" + overview + "]";
	}
	
}
