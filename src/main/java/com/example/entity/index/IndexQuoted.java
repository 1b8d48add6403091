/*
 * Holds one followed-stock entry for the afinal SQLite layer, keyed by stock code. It stores name,
 * industry, main broker, the zouShiOrXieYi value and the layering flag as strings, and it is one
 * element of the quoted list in IndexData.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="gjb_quoted")
public class IndexQuoted implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The afinal row key. The StockCode must be set before saving, and entries sharing it map to
	 * the same stored row.
	 */
	@Id(column="StockCode")
	private String StockCode;			//关注的股票代码
	private String StockName;			//关注的股票名称
	private String Industry;			//股票所属的行业
	private String MainBroker;
	private String zouShiOrXieYi;
	private String FenCengType; //是否分层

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

	public String getMainBroker() {
		return MainBroker;
	}
	public void setMainBroker(String mainBroker) {
		MainBroker = mainBroker;
	}
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	/**
	 * This is static, so it reads no instance state; it only returns the constant 1 declared
	 * above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
