/*
 * Builds the DEA and MACD series in the constructor from candle closes. It walks from the oldest
 * candle at the end of the list to index 0, so each value shares its candle's index. A null or
 * empty input leaves both lists empty.
 */
package com.example.entity.market.rk;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD指标：DIF = EMA(12) - EMA(26)，DEA = DIF的EMA(9)，MACD = 2 * (DIF - DEA)。
 * K线数据下标0是最新一根，所以从最后一根(最早)往前算，结果与K线下标一一对应。
 */
public class MACDEntity {
	private List<Double> DEAList;
	private List<Double> MACDList;

	public MACDEntity(List<OHLCEntity> OHLCList) {
		DEAList = new ArrayList<Double>();
		MACDList = new ArrayList<Double>();
		if (OHLCList == null || OHLCList.size() <= 0) {
			return;
		}
		int size = OHLCList.size();
		double[] dea = new double[size];
		double[] macd = new double[size];
		// 最早一天的EMA取当天收盘价，DEA从0开始
		double ema12 = OHLCList.get(size - 1).getClose();
		double ema26 = ema12;
		double lastDea = 0;
		for (int i = size - 1; i >= 0; i--) {
			double close = OHLCList.get(i).getClose();
			// Both averages start at the oldest close, so that candle's own step returns its close
			// unchanged; its dif, DEA and MACD are therefore all 0.
			ema12 = ema12 * 11 / 13 + close * 2 / 13;
			ema26 = ema26 * 25 / 27 + close * 2 / 27;
			double dif = ema12 - ema26;
			lastDea = lastDea * 8 / 10 + dif * 2 / 10;
			dea[i] = lastDea;
			macd[i] = (dif - lastDea) * 2;
		}
		for (int i = 0; i < size; i++) {
			DEAList.add(dea[i]);
			MACDList.add(macd[i]);
		}
	}

	public List<Double> getDEA() {
		return DEAList;
	}

	public List<Double> getMACD() {
		return MACDList;
	}
}
