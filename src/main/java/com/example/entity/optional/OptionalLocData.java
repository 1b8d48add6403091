/*
 * Row of the local gjb_optional_loc table, mapped through the afinal FinalDb annotations and
 * holding a stock code, a stock name and an int position.
 */
package com.example.entity.optional;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 搜索历史（FinalDb 本地保存）
 */
@Table(name = "gjb_optional_loc")
public class OptionalLocData {

	/**
	 * stockCode is the key column, so each stored code identifies exactly one row.
	 */
	@Id(column = "stockCode")
	private String stockCode;
	private String stockName;
	private int position;

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
