/*
 * Groups TransactionYiDongXinXi records under one time string, and TransactionData keeps a list of
 * these groups.
 */
package com.example.entity.index.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期和 数据
 *
 */
public class TransactionMapList {
	/**
	 * Starts as an empty ArrayList so callers can add to getYiDongXinXi() directly; the setter
	 * stores the given list itself, so later changes made by either side are shared.
	 */
	private List<TransactionYiDongXinXi> yiDongXinXi = new ArrayList<TransactionYiDongXinXi>();
	private String time;
	public List<TransactionYiDongXinXi> getYiDongXinXi() {
		return yiDongXinXi;
	}
	public void setYiDongXinXi(List<TransactionYiDongXinXi> yiDongXinXi) {
		this.yiDongXinXi = yiDongXinXi;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
