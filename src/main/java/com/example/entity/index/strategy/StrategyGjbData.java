/*
 * Pairs a list of StrategyStockList rows with one StrategyPagingInfo; both start as fresh objects,
 * so the getters return non-null until a setter passes null.
 */
package com.example.entity.index.strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyGjbData {

	/**
	 * Sorting this list calls StrategyStockList.compareTo, which needs every ZhangFu to be "-" or
	 * a parseable number.
	 */
	private List<StrategyStockList> strategyStockList = new ArrayList<StrategyStockList>();
	private StrategyPagingInfo pagingInfo = new StrategyPagingInfo();

	public List<StrategyStockList> getStrategyStockList() {
		return strategyStockList;
	}

	public void setStrategyStockList(List<StrategyStockList> strategyStockList) {
		this.strategyStockList = strategyStockList;
	}

	public StrategyPagingInfo getPagingInfo() {
		return pagingInfo;
	}

	public void setPagingInfo(StrategyPagingInfo pagingInfo) {
		this.pagingInfo = pagingInfo;
	}

	@Override
	public String toString() {
		return "ClGjbData [strategyStockList=" + strategyStockList + ", pagingInfo=" + pagingInfo + "]";
	}

}
