/*
 * Mutable bean of seven text fields with plain accessors; values are stored as given, null
 * included.
 */
package com.example.entity.index.strategy;

public class StrategyZdyData {
	
	private String INDUSTRY;
	
	private String INDSORT;
	
	private String POOR;
	
	private String SECURITYCODE;
	
	private String SECURITYNAME;
	
	/**
	 * CHG is a String rather than a number, so no arithmetic or rounding happens on it here.
	 */
	private String CHG;
	
	/**
	 * A field named NEW is legal because Java keywords are case-sensitive and only lowercase new
	 * is reserved.
	 */
	private String NEW;

	public String getINDUSTRY() {
		return INDUSTRY;
	}

	public void setINDUSTRY(String iNDUSTRY) {
		INDUSTRY = iNDUSTRY;
	}

	public String getINDSORT() {
		return INDSORT;
	}

	public void setINDSORT(String iNDSORT) {
		INDSORT = iNDSORT;
	}

	public String getPOOR() {
		return POOR;
	}

	public void setPOOR(String pOOR) {
		POOR = pOOR;
	}

	public String getSECURITYCODE() {
		return SECURITYCODE;
	}

	public void setSECURITYCODE(String sECURITYCODE) {
		SECURITYCODE = sECURITYCODE;
	}

	public String getSECURITYNAME() {
		return SECURITYNAME;
	}

	public void setSECURITYNAME(String sECURITYNAME) {
		SECURITYNAME = sECURITYNAME;
	}

	public String getCHG() {
		return CHG;
	}

	public void setCHG(String cHG) {
		CHG = cHG;
	}

	public String getNEW() {
		return NEW;
	}

	public void setNEW(String nEW) {
		NEW = nEW;
	}

	/**
	 * Leaves out INDUSTRY and INDSORT, so two objects that differ only in those fields print the
	 * same.
	 */
	@Override
	public String toString() {
		return "ClZdyData [POOR=" + POOR + ", SECURITYCODE=" + SECURITYCODE + ", SECURITYNAME=" + SECURITYNAME
				+ ", CHG=" + CHG + ", NEW=" + NEW + "]";
	}
	
	
	
}
