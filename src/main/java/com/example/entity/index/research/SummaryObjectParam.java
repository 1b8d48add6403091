/*
 * Mutable bean of four text fields; nothing is parsed, so FILE_URL and CREATE_TIME stay whatever
 * strings were set, null included.
 */
package com.example.entity.index.research;

public class SummaryObjectParam {

	private String  SUMMARY_ID;
    
    private String  TITLE;
    
    private String  FILE_URL;
    
    private String  CREATE_TIME;

	/**
	 * Exposed as property SUMMARY_ID, since introspection keeps names that start with two
	 * capitals.
	 */
	public String getSUMMARY_ID() {
		return SUMMARY_ID;
	}

	public void setSUMMARY_ID(String sUMMARY_ID) {
		SUMMARY_ID = sUMMARY_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getFILE_URL() {
		return FILE_URL;
	}

	public void setFILE_URL(String fILE_URL) {
		FILE_URL = fILE_URL;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
    
    
	
}
