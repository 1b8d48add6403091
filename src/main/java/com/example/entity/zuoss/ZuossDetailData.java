/*
 * One holding row in a broker detail: price, stock code and name, amount and cost. Rows order
 * themselves by amount, largest first, through compareTo.
 */
package com.example.entity.zuoss;

import com.example.util.Utils;

/**
 * 详情中的Data列表
 */
public class ZuossDetailData implements Comparable<ZuossDetailData>{
	private String Price;//现价
	private String StockCode;//股票代码
	private String StockName;//股票名称
	private String InitAmount;//持有市值
	private String InitCost;//持有成本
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
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getInitAmount() {
		// Returns the field passed through Utils.getString with "0.00" as the second argument.
		// compareTo parses whatever this getter returns.
		return Utils.getString(InitAmount, "0.00");
	}
	public void setInitAmount(String initAmount) {
		InitAmount = initAmount;
	}
	public String getInitCost() {
		return Utils.getString(InitCost, "0.00");
	}
	public void setInitCost(String initCost) {
		InitCost = initCost;
	}
	
	// 按持有市值从大到小排序
	@Override
	public int compareTo(ZuossDetailData object) {
		// The other row's amount is taken as the first operand, which reverses the natural order.
		// For example, with this row at 5.0 and the other at 12.5, 12.5 compared with 5.0 gives a
		// positive result, so this row sorts after. Text that Double.parseDouble cannot read
		// throws NumberFormatException.
		Double dest = Double.parseDouble(object.getInitAmount());
		Double src = Double.parseDouble(getInitAmount());
		return Double.valueOf(dest).compareTo(Double.valueOf(src));
	}
}
