/*
 * Holds one record of fourteen string fields: identifiers, a title and content, a PDFURL link,
 * release, create and update times, and creator and updater fields. Nothing is parsed or checked,
 * so times stay in whatever text form was set. Any field left unset reads as null. toString joins
 * all fourteen fields into one line.
 */
package com.example.entity.market.zs;

public class ZsList {
	/**
	 * Field names are all upper case, and the accessors keep that spelling, e.g. getRELEASE_TIME
	 * and setCREATNAME. Renaming a field therefore means renaming its getter and setter to match.
	 */
	private String ID;
	private String CODE;
	private String NAME;
	private String PDFURL;
	private String RELEASE_TIME;
	private String TITLE;
	private String CONTENT;
	private String CREATE_TIME;
	private String TYPE;
	private String UPDATOR;
	private String UPDATETIME;
	private String CREATOR;
	private String CREATNAME;
	private String NU;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nME) {
		NAME = nME;
	}

	public String getPDFURL() {
		return PDFURL;
	}

	public void setPDFURL(String pDFURL) {
		PDFURL = pDFURL;
	}

	public String getRELEASE_TIME() {
		return RELEASE_TIME;
	}

	public void setRELEASE_TIME(String rELEASE_TIME) {
		RELEASE_TIME = rELEASE_TIME;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getUPDATOR() {
		return UPDATOR;
	}

	public void setUPDATOR(String uPDATOR) {
		UPDATOR = uPDATOR;
	}

	public String getUPDATETIME() {
		return UPDATETIME;
	}

	public void setUPDATETIME(String uPDATETIME) {
		UPDATETIME = uPDATETIME;
	}

	public String getCREATOR() {
		return CREATOR;
	}

	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}

	public String getCREATNAME() {
		return CREATNAME;
	}

	public void setCREATNAME(String cREATNAME) {
		CREATNAME = cREATNAME;
	}

	public String getNU() {
		return NU;
	}

	public void setNU(String nU) {
		NU = nU;
	}

	@Override
	public String toString() {
		// Unset fields appear as the word null. CONTENT is printed in full, so the result can be
		// as long as the content itself.
		return "ZsList [ID=" + ID + ", CODE=" + CODE + ", NAME=" + NAME + ", PDFURL=" + PDFURL + ", RELEASE_TIME="
				+ RELEASE_TIME + ", TITLE=" + TITLE + ", CONTENT=" + CONTENT + ", CREATE_TIME=" + CREATE_TIME
				+ ", TYPE=" + TYPE + ", UPDATOR=" + UPDATOR + ", UPDATETIME=" + UPDATETIME + ", CREATOR=" + CREATOR
				+ ", CREATNAME=" + CREATNAME + ", NU=" + NU + "]";
	}

}
