/*
 * Candle record whose open, high, low, close, volume, num and date are set only in the
 * constructor. Sorting a list of these uses compareTo, which puts later dates first.
 */
package com.example.entity.market.rk;

/**
 * 绘制K线时,用到的bean：开盘、最高、最低、收盘、成交量、成交额和日期
 */
public class OHLCEntity implements Comparable<OHLCEntity> {
	private double open;
	private double high;
	private double low;
	private double close;
	private double vol;
	private double num;
	private String date;

	public OHLCEntity(double open, double high, double low, double close, double vol, double num, String date) {
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.vol = vol;
		this.num = num;
		this.date = date;
	}

	public double getOpen() {
		return open;
	}

	public double getHigh() {
		return high;
	}

	public double getLow() {
		return low;
	}

	public double getClose() {
		return close;
	}

	public String getDate() {
		return date;
	}

	/**
	 * 按日期倒序：最新的一根在前(KChartsView从右往左画，第i+1根是前一天)
	 */
	@Override
	public int compareTo(OHLCEntity another) {
		// Dates are compared as strings, so the order is chronological only when all dates share
		// one fixed-width format; a null date on either side throws.
		return another.date.compareTo(date);
	}
}
