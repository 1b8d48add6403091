/*
 * Plain holder for one financing or issuance record: every field is a String that defaults to
 * null, and each getter and setter just returns or stores it with no parsing, validation or unit
 * conversion. Numeric amounts, coded flags and dates all travel as text, so the units and codes in
 * the field comments are the only contract the class states.
 */
package com.example.entity.privatePlacement;

/**
 * 定向增发
 * 
 */
public class Finance {
	// 定向
	private String financeCode; // 融资编号
	private String companyName; // 公司名称
	private String companyCode; // 公司代码
	private String noticeDate; // 公告日期
	private String updateDate; // 预案更新公告日

	/**
	 * Codes are text, so a check must compare strings such as "1".equals(finaType), which also
	 * copes with a null field.
	 */
	private String finaType; // 融资类型(1非公开发行股票;2配股;3增发新股;4可交换债)
	private String isPublicissue; // 是否公开发行(1公开发行;2非公开发行)
	private String issuemetHod; // 发行方式(1
								// 市场询价;2向原股东配售股份(配股);3网下向机构投资者发行;4网下向机构投资者发行和网上按市值申购向公众投资者发行相结合)

	private String issueObject; // 发行对象
	/**
	 * The T suffix on this and the following range fields holds the lower bound and L the upper;
	 * nothing here checks that the lower bound is not above the upper.
	 */
	private String issuePrice; // 发行价格(元)
	private String issuePriceT;// 发行底价（元）
	private String issuePriceL;// 发行上限（元）

	private String peissuea; // 配售比例
	private String peissueb; // 配售基准股本总数（万股）

	/**
	 * Units differ in this group: totalShareBissue and its bounds are in 万股 while shareIssued
	 * counts single shares, so 500 here matches 5000000 in shareIssued.
	 */
	private String totalShareBissue; // 拟发行股数(万股)
	private String shareIssued; // 已发行股数（股）
	private String shareIssueT; // 拟发行股数（下限）(万股)
	private String shareIssueL; // 拟发行股数（上限）(万股)

	/**
	 * Amounts are in 万元, so a value of 12000 means 120000000 yuan.
	 */
	private String sumFina; // 拟融资总额（万元）
	private String sumFinaT; // 拟融资总额（下限）(万元)
	private String sumFinaL; // 拟融资总额（上限）(万元)

	private String tafactor; // 网下可申购比例参考因子
	private String zongZiChan;// 总资产（万元）
	private String jlrTim; // 净利润（万元）
	/**
	 * Prices are in yuan and share counts above in 万股, so price times count lands in 万元, the unit
	 * of sumFina: 10 yuan × 500 万股 = 5000 万元.
	 */
	private String newPrice;// 收盘价（元）
	private String dzNum;// 定增股份数（万）
	private String renGouBi; // 认购比（%）

	private String securityCode; // 证券代码
	private String securityName; // 证券名称
	private String pbissuea; // 股权激励占比：首次授予数量/公司股本总额（%）
	private String pbissueb; // 首次授予数量（万份）

	/**
	 * Stored as "1" or "0" text; null means no value was set, which is distinct from "0".
	 */
	private String isSucceed; // 方案是否通过(1是;0否)
	private String approveProcess; // 审批进展
	private String approveResult; // 审批结果

	// 临时公告保存字段
	private String schemevalidDate;// 方案有效期限开始日(yyyy-MM-dd)
	private String schemeinvalidDate; // 方案有效期限结束日（yyyy-MM-dd）

	private String addpurPose; // 新增股票限售期（自然月）
	private String addPurexp; //新增股票限售期（自上市日起）

	private String financePlanCode; // 配股公告详情存这里
	private String exseNumbse; // 行权数量(万份)
	private String exseFund; // 行权价格

	/**
	 * Free-text markers; no method here restricts their values.
	 */
	private String type; // 定向增发 配股
	private String zouShiOrXieYi; // 趋势预测还是协议转让标记

	/**
	 * Accessor names copy each field's spelling exactly, including odd capitalisation such as
	 * getIssuemetHod and getAddpurPose.
	 */
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}

	public void setZouShiOrXieYi(String zouShiOrXieYi) {
		this.zouShiOrXieYi = zouShiOrXieYi;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDzNum() {
		return dzNum;
	}

	public void setDzNum(String dzNum) {
		this.dzNum = dzNum;
	}

	public String getTafactor() {
		return tafactor;
	}

	public void setTafactor(String tafactor) {
		this.tafactor = tafactor;
	}

	public String getZongZiChan() {
		return zongZiChan;
	}

	public void setZongZiChan(String zongZiChan) {
		this.zongZiChan = zongZiChan;
	}

	public String getJlrTim() {
		return jlrTim;
	}

	public void setJlrTim(String jlrTim) {
		this.jlrTim = jlrTim;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getFinanceCode() {
		return financeCode;
	}

	public void setFinanceCode(String financeCode) {
		this.financeCode = financeCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getNoticeDate() {
		return noticeDate;
	}

	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getFinaType() {
		return finaType;
	}

	public void setFinaType(String finaType) {
		this.finaType = finaType;
	}

	public String getIsPublicissue() {
		return isPublicissue;
	}

	public void setIsPublicissue(String isPublicissue) {
		this.isPublicissue = isPublicissue;
	}

	public String getIssueObject() {
		return issueObject;
	}

	public void setIssueObject(String issueObject) {
		this.issueObject = issueObject;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getShareIssued() {
		return shareIssued;
	}

	public void setShareIssued(String shareIssued) {
		this.shareIssued = shareIssued;
	}

	public String getTotalShareBissue() {
		return totalShareBissue;
	}

	public void setTotalShareBissue(String totalShareBissue) {
		this.totalShareBissue = totalShareBissue;
	}

	public String getSumFina() {
		return sumFina;
	}

	public void setSumFina(String sumFina) {
		this.sumFina = sumFina;
	}

	public String getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(String isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getIssuemetHod() {
		return issuemetHod;
	}

	/**
	 * Stores the issuance-method code as given; it is not checked against the codes listed on the
	 * field.
	 */
	public void setIssuemetHod(String issuemetHod) {
		this.issuemetHod = issuemetHod;
	}

	public String getFinancePlanCode() {
		return financePlanCode;
	}

	public void setFinancePlanCode(String financePlanCode) {
		this.financePlanCode = financePlanCode;
	}

	public String getExseNumbse() {
		return exseNumbse;
	}

	public void setExseNumbse(String exseNumbse) {
		this.exseNumbse = exseNumbse;
	}

	public String getExseFund() {
		return exseFund;
	}

	public void setExseFund(String exseFund) {
		this.exseFund = exseFund;
	}

	public String getRenGouBi() {
		return renGouBi;
	}

	public void setRenGouBi(String renGouBi) {
		this.renGouBi = renGouBi;
	}

	public String getIssuePriceT() {
		return issuePriceT;
	}

	public void setIssuePriceT(String issuePriceT) {
		this.issuePriceT = issuePriceT;
	}

	public String getIssuePriceL() {
		return issuePriceL;
	}

	public void setIssuePriceL(String issuePriceL) {
		this.issuePriceL = issuePriceL;
	}

	/**
	 * The T/L getters return the bounds independently, so a caller wanting a range must read both
	 * and handle either being null.
	 */
	public String getShareIssueT() {
		return shareIssueT;
	}

	public void setShareIssueT(String shareIssueT) {
		this.shareIssueT = shareIssueT;
	}

	public String getShareIssueL() {
		return shareIssueL;
	}

	public void setShareIssueL(String shareIssueL) {
		this.shareIssueL = shareIssueL;
	}

	public String getSumFinaT() {
		return sumFinaT;
	}

	public void setSumFinaT(String sumFinaT) {
		this.sumFinaT = sumFinaT;
	}

	public String getSumFinaL() {
		return sumFinaL;
	}

	public void setSumFinaL(String sumFinaL) {
		this.sumFinaL = sumFinaL;
	}

	/**
	 * Returns the start date text unchanged; no conversion to a date type happens anywhere in this
	 * class.
	 */
	public String getSchemevalidDate() {
		return schemevalidDate;
	}

	public void setSchemevalidDate(String schemevalidDate) {
		this.schemevalidDate = schemevalidDate;
	}

	public String getSchemeinvalidDate() {
		return schemeinvalidDate;
	}

	public void setSchemeinvalidDate(String schemeinvalidDate) {
		this.schemeinvalidDate = schemeinvalidDate;
	}

	public String getApproveProcess() {
		return approveProcess;
	}

	public void setApproveProcess(String approveProcess) {
		this.approveProcess = approveProcess;
	}

	public String getApproveResult() {
		return approveResult;
	}

	public void setApproveResult(String approveResult) {
		this.approveResult = approveResult;
	}

	public String getAddpurPose() {
		return addpurPose;
	}

	public void setAddpurPose(String addpurPose) {
		this.addpurPose = addpurPose;
	}

	public String getAddPurexp() {
		return addPurexp;
	}

	public void setAddPurexp(String addPurexp) {
		this.addPurexp = addPurexp;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getPeissueb() {
		return peissueb;
	}

	public void setPeissueb(String peissueb) {
		this.peissueb = peissueb;
	}

	public String getPeissuea() {
		return peissuea;
	}

	public void setPeissuea(String peissuea) {
		this.peissuea = peissuea;
	}

	public String getPbissueb() {
		return pbissueb;
	}

	public void setPbissueb(String pbissueb) {
		this.pbissueb = pbissueb;
	}

	/**
	 * pbissuea is documented as pbissueb divided by total share capital, but the class stores both
	 * independently and never recomputes or checks that relation.
	 */
	public String getPbissuea() {
		return pbissuea;
	}

	public void setPbissuea(String pbissuea) {
		this.pbissuea = pbissuea;
	}

}
