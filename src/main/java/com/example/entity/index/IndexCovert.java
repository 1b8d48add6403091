/*
 * Holds one convertible-bond entry for the afinal SQLite layer, keyed by stock code. It stores
 * broker count, name, today's change and latest price as strings, and it is one element of the
 * covert list in IndexData.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="gjb_covert")
public class IndexCovert implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The afinal row key. Rows with the same StockCode refer to the same record, so the code must
	 * be set before saving.
	 */
	@Id(column="StockCode")
	private String StockCode;
	private String BrokerNum;
	private String StockName;
	private String zhangFu; //今日涨幅
	private String zuiXinJia; //最新价

	private String FenCengType; //是否分层
	private String zouShiOrXieYi;

	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}

	public void setZouShiOrXieYi(String zouShiOrXieYi) {
		this.zouShiOrXieYi = zouShiOrXieYi;
	}

	public String getFenCengType() {
		return FenCengType;
	}

	public void setFenCengType(String fenCengType) {
		FenCengType = fenCengType;
	}

	public String getZuiXinJia() {
		return zuiXinJia;
	}
	public void setZuiXinJia(String zuiXinJia) {
		this.zuiXinJia = zuiXinJia;
	}
	public String getZhangFu() {
		return zhangFu;
	}
	public void setZhangFu(String zhangFu) {
		this.zhangFu = zhangFu;
	}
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
	/**
	 * This is static, so it reads no instance state; it only returns the constant 1 declared
	 * above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
