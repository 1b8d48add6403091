/*
 * Mutable bean of six text fields with no logic; setters store their arguments unchanged.
 */
package com.example.entity.index.secretaries;

public class SecretaryList {
	
	private String WZID;
	
	private String WZNAME;
	
	private String WZBT_ID;
	
	/**
	 * This and ROW_NUM are Strings, so ordering them as text puts "10" before "9".
	 */
	private String WZPAGE_VIEW;
	
	private String NAME;
	
	private String ROW_NUM;

	/**
	 * Introspection keeps names that start with two capitals, so this reads as property WZID.
	 */
	public String getWZID() {
		return WZID;
	}

	public void setWZID(String wZID) {
		WZID = wZID;
	}

	public String getWZNAME() {
		return WZNAME;
	}

	public void setWZNAME(String wZNAME) {
		WZNAME = wZNAME;
	}

	public String getWZBT_ID() {
		return WZBT_ID;
	}

	public void setWZBT_ID(String wZBT_ID) {
		WZBT_ID = wZBT_ID;
	}

	public String getWZPAGE_VIEW() {
		return WZPAGE_VIEW;
	}

	public void setWZPAGE_VIEW(String wZPAGE_VIEW) {
		WZPAGE_VIEW = wZPAGE_VIEW;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getROW_NUM() {
		return ROW_NUM;
	}

	public void setROW_NUM(String rOW_NUM) {
		ROW_NUM = rOW_NUM;
	}

}
