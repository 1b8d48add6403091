/*
 * Describes one stock entry and is stored by afinal's SQLite layer in table gjb_optional, with
 * stockCode as the key column. Most fields are plain string accessors. Only sortId and jrzd are
 * altered on the way in or out, where empty input is replaced by defaults. compareTo orders items
 * by jrzd with the largest first. Serializable lets the whole object be passed or saved as a unit.
 */
package com.example.entity.optional;

import com.example.util.Utils;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * <strong>:自选股实体，包括如下信息</strong>
 */

@Table(name = "gjb_optional")
public class OptionalData implements Serializable, Comparable<OptionalData> {
	private static final long serialVersionUID = 1L;

	private String cjje; // {"jrzd":"-0.17","stockName":"东方通信","cjje":"188436864","marketId":"1","stockCode":"600776","scjg":"14.22","zdjg":"14.47","zgjg":"14.55","zxjg":"14.22","gzzd":"-0.35"},

	private String gzzd;
	private String jrzd;
	private String marketId;
	private String scjg;
	@Id(column = "stockCode")
	private String stockCode;
	private String stockName;
	private String updateDate;

	private String zdjg;
	private String zgjg;
	private String zxjg;

	private String sortId;

	private String zhangdie;

	public String getZhangdie() {
		return zhangdie;
	}

	public void setZhangdie(String zhangdie) {
		this.zhangdie = zhangdie;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		// When Utils.isNullboolean flags the input, "-1" is stored instead, so sortId holds a
		// value after any call to this setter.
		if (Utils.isNullboolean(sortId)) {
			this.sortId = "-1";
		} else {
			this.sortId = sortId;
		}
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCjje() {
		return cjje;
	}

	public void setCjje(String cjje) {
		this.cjje = cjje;
	}

	public String getGzzd() {
		return gzzd;
	}

	public void setGzzd(String gzzd) {
		this.gzzd = gzzd;
	}

	public String getJrzd() {
		// Reads through Utils.getString with "0.00" as the fallback. compareTo parses this result,
		// so it must stay numeric text.
		return Utils.getString(jrzd, "0.00");
	}

	public void setJrzd(String jrzd) {
		// Input flagged by Utils.isNullboolean becomes "0.0", which parses to the same zero as the
		// getter's "0.00" default.
		if (Utils.isNullboolean(jrzd)) {
			this.jrzd = "0.0";
		} else {
			this.jrzd = jrzd;
		}
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getScjg() {
		return scjg;
	}

	public void setScjg(String scjg) {
		this.scjg = scjg;
	}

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

	public String getZdjg() {
		return zdjg;
	}

	public void setZdjg(String zdjg) {
		this.zdjg = zdjg;
	}

	public String getZgjg() {
		return zgjg;
	}

	public void setZgjg(String zgjg) {
		this.zgjg = zgjg;
	}

	public String getZxjg() {
		return zxjg;
	}

	public void setZxjg(String zxjg) {
		this.zxjg = zxjg;
	}

	@Override
	public String toString() {
		return "ZixgData [cjje=" + cjje + ", gzzd=" + gzzd + ", jrzd=" + jrzd
				+ ", marketId=" + marketId + ", scjg=" + scjg + ", stockCode="
				+ stockCode + ", stockName=" + stockName + ", zdjg=" + zdjg
				+ ", zgjg=" + zgjg + ", zxjg=" + zxjg + ", updateDate="
				+ updateDate + ", sortId=" + sortId + "]";
	}

	@Override
	public int compareTo(OptionalData lhs) {
		// Compares the other item's value to this one, so sorting puts the largest jrzd first,
		// e.g. 2.1 before -0.5. Both sides read through getJrzd(), and a non-numeric value throws
		// NumberFormatException.
		return Double.valueOf(Double.parseDouble(lhs.getJrzd())).compareTo(
				Double.parseDouble(getJrzd()));
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
