/*
 * Holds one market reveal entry for the afinal SQLite layer, keyed by stock code. It stores name,
 * broker count, the newest day's added count, the layering flag and the zouShiOrXieYi value as
 * strings, and it is one element of the market list in IndexData.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="gjb_market")
public class IndexMarket implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The afinal row key. The StockCode must be set before saving, and entries sharing it map to
	 * one row.
	 */
	@Id(column="StockCode")
	private String StockCode;  //揭示（升降板）打开股票代码
	private String StockName;  //揭示（升降板）打开股票名称
	private String BrokerNum;  //揭示（升降板）打开券商个数
	private String NewAddNum; //反映最新一天增加的个数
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

	/**
	 * Declared after its accessors; in Java field order does not affect access, and this is an
	 * ordinary field like the others.
	 */
	private String zouShiOrXieYi;
	public String getStockCode() {
		return StockCode;
	}
	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}
	public String getBrokerNum() {
		return BrokerNum;
	}
	public void setBrokerNum(String brokerNum) {
		BrokerNum = brokerNum;
	}
	public String getStockName() {
		return StockName;
	}
	public void setStockName(String stockName) {
		StockName = stockName;
	}
	public String getNewAddNum() {
		return NewAddNum;
	}
	public void setNewAddNum(String newAddNum) {
		NewAddNum = newAddNum;
	}
	/**
	 * This is static, so it reads no instance state; it only returns the constant 1 declared
	 * above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
