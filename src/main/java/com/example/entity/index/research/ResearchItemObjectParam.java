/*
 * Carries eight text fields as a mutable bean with plain getters and setters and no checks,
 * conversion or shared state.
 */
package com.example.entity.index.research;

public class ResearchItemObjectParam {
	
	private String DESCRIPTION_ID;

    private String INSTITUTION_ID;
    
    private String DESCRIPTION;
    
    /**
     * Held as a String, so no date format is enforced here, and whatever text the setter receives
     * is returned unchanged.
     */
    private String CREATE_TIME;
    
    private String FIRM_ID;
    
    private String NAME;
    
    private String CODE;
    
    private String SYNOPSIS;

	/**
	 * JavaBeans introspection leaves a name unchanged when its first two letters are capitals, so
	 * this getter exposes the property as DESCRIPTION_ID rather than dESCRIPTION_ID.
	 */
	public String getDESCRIPTION_ID() {
		return DESCRIPTION_ID;
	}

	public void setDESCRIPTION_ID(String dESCRIPTION_ID) {
		DESCRIPTION_ID = dESCRIPTION_ID;
	}

	public String getINSTITUTION_ID() {
		return INSTITUTION_ID;
	}

	public void setINSTITUTION_ID(String iNSTITUTION_ID) {
		INSTITUTION_ID = iNSTITUTION_ID;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public String getFIRM_ID() {
		return FIRM_ID;
	}

	public void setFIRM_ID(String fIRM_ID) {
		FIRM_ID = fIRM_ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public String getSYNOPSIS() {
		return SYNOPSIS;
	}

	public void setSYNOPSIS(String sYNOPSIS) {
		SYNOPSIS = sYNOPSIS;
	}

	
    
    
}
