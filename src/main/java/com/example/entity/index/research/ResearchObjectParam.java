/*
 * Holds six text fields as a mutable bean; each setter just stores its argument, so nulls and
 * empty strings pass through as given.
 */
package com.example.entity.index.research;

public class ResearchObjectParam {

	private String ID;
    
    private String COMPAYNAME;
    
    private String COMPAYCODE;
    
    private String COMPAYREALNAME;
    
    private String BUSINESS;
    
    private String AREA;

	/**
	 * Because the first two letters are capitals, bean introspection names this property ID, and
	 * the others keep their exact field names, such as COMPAYNAME.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCOMPAYNAME() {
		return COMPAYNAME;
	}

	public void setCOMPAYNAME(String cOMPAYNAME) {
		COMPAYNAME = cOMPAYNAME;
	}

	public String getCOMPAYCODE() {
		return COMPAYCODE;
	}

	public void setCOMPAYCODE(String cOMPAYCODE) {
		COMPAYCODE = cOMPAYCODE;
	}

	public String getCOMPAYREALNAME() {
		return COMPAYREALNAME;
	}

	public void setCOMPAYREALNAME(String cOMPAYREALNAME) {
		COMPAYREALNAME = cOMPAYREALNAME;
	}

	public String getBUSINESS() {
		return BUSINESS;
	}

	public void setBUSINESS(String bUSINESS) {
		BUSINESS = bUSINESS;
	}

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String aREA) {
		AREA = aREA;
	}
	
	
}
