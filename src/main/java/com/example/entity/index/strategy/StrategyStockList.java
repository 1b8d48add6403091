package com.example.entity.index.strategy;

/**
 * Natural order sorts by ZhangFu with the largest value first.
 */
public class StrategyStockList implements Comparable<StrategyStockList>{


	private String STOCK_CODE;
	private String ZhangFu;
	private String STOCK_NAME;
	private String ID;
	private String ZuiXinJia;
	private String TWO_NAME;
	private String REGION;
	private String SPONSORED_BROKER;
	private String TRANSFER_TYPE;

	public String getTRANSFER_TYPE() {
		return TRANSFER_TYPE;
	}

	public void setTRANSFER_TYPE(String tRANSFER_TYPE) {
		TRANSFER_TYPE = tRANSFER_TYPE;
	}

	public String getTWO_NAME() {
		return TWO_NAME;
	}

	public void setTWO_NAME(String tWO_NAME) {
		TWO_NAME = tWO_NAME;
	}

	public String getREGION() {
		return REGION;
	}

	public void setREGION(String rEGION) {
		REGION = rEGION;
	}

	public String getSPONSORED_BROKER() {
		return SPONSORED_BROKER;
	}

	public void setSPONSORED_BROKER(String sPONSORED_BROKER) {
		SPONSORED_BROKER = sPONSORED_BROKER;
	}

	public String getSTOCK_CODE() {
		return STOCK_CODE;
	}

	public void setSTOCK_CODE(String sTOCK_CODE) {
		STOCK_CODE = sTOCK_CODE;
	}

	public String getZhangFu() {
		return ZhangFu;
	}

	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}

	public String getSTOCK_NAME() {
		return STOCK_NAME;
	}

	public void setSTOCK_NAME(String sTOCK_NAME) {
		STOCK_NAME = sTOCK_NAME;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getZuiXinJia() {
		return ZuiXinJia;
	}

	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}

	// Orders by ZhangFu descending; a "-" value sorts after every numeric value.
	@Override
	public int compareTo(StrategyStockList o) {
		// A "-" on either side counts as the lowest possible value.
		Double d = Double.NEGATIVE_INFINITY;
		Double d1 = Double.NEGATIVE_INFINITY;
		// A null ZhangFu on either side throws NullPointerException here; a value that is not "-"
		// and not numeric throws NumberFormatException.
		if (!o.getZhangFu().equals("-")) {
			d = Double.parseDouble(o.getZhangFu());
		}
		if (!this.getZhangFu().equals("-")) {
			d1 = Double.parseDouble(this.getZhangFu());
		}

		// Comparing the other's value against this one reverses the order: 5.2 vs 3.1 gives -1, so
		// 5.2 sorts first. Entries with "-" compare equal to each other and sort last.
		return d.compareTo(d1);
	}

	@Override
	public String toString() {
		// Prints only five fields under the label ClStrategyStockList; TWO_NAME, REGION,
		// SPONSORED_BROKER and TRANSFER_TYPE are left out.
		return "ClStrategyStockList [STOCK_CODE=" + STOCK_CODE + ", ZhangFu=" + ZhangFu + ", STOCK_NAME=" + STOCK_NAME
				+ ", ID=" + ID + ", ZuiXinJia=" + ZuiXinJia + "]";
	}
	

}
