/*
 * Holds two lists of PhoneNumberModel, renmai and feirenmai. Both start empty, and each setter
 * replaces its list with the caller's own reference.
 */
package com.example.entity.userinfo.wdrm;

import java.util.ArrayList;
import java.util.List;

public class WodrmData {
	
	private List<PhoneNumberModel> renmai = new ArrayList<PhoneNumberModel>();
	private List<PhoneNumberModel> feirenmai = new ArrayList<PhoneNumberModel>();
	
	public List<PhoneNumberModel> getRenmai() {
		return renmai;
	}
	public void setRenmai(List<PhoneNumberModel> renmai) {
		this.renmai = renmai;
	}
	public List<PhoneNumberModel> getFeirenmai() {
		return feirenmai;
	}
	public void setFeirenmai(List<PhoneNumberModel> feirenmai) {
		this.feirenmai = feirenmai;
	}
	
}
