/*
 * Holds one directional issue entry for the afinal SQLite layer, keyed by stock code. It adds the
 * issue price, progress, layering flag and the zouShiOrXieYi value as strings, and it is one
 * element of the directional list in IndexData.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="gjb_directional")
public class IndexDirectional implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The afinal row key. Saving a second entry with the same StockCode targets the same row, so
	 * the code must be set before storing.
	 */
	@Id(column="StockCode")
	private String StockCode; //定向增发的股票代码
	private String StockName;//定向增发的股票名称
	private String IssuePrice;//增发价格
	private String ProjectAdvance; //当前定向增发所到的进度
	private String FenCengType; //是否分层
	private String zouShiOrXieYi;

	public String getFenCengType() {
		return FenCengType;
	}

	public void setFenCengType(String fenCengType) {
		FenCengType = fenCengType;
	}

	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}

	public void setZouShiOrXieYi(String zouShiOrXieYi) {
		this.zouShiOrXieYi = zouShiOrXieYi;
	}

	public String getIssuePrice() {
		return IssuePrice;
	}
	public void setIssuePrice(String issuePrice) {
		IssuePrice = issuePrice;
	}
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getProjectAdvance() {
		return ProjectAdvance;
	}
	public void setProjectAdvance(String projectAdvance) {
		ProjectAdvance = projectAdvance;
	}
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	/**
	 * This is static, so it reads no instance state; it only returns the constant 1 declared
	 * above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
