/*
 * Plain bean pairing two text fields, exposed as properties ID and NAME.
 */
package com.example.entity.index.secretaries;

public class SecretariesList {
	private String ID;
	
	private String NAME;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}
	
	

}
