/*
 * Serializable bean of seven text fields with plain accessors and no logic; each setter stores its
 * argument as given, null included.
 */
package com.example.entity.index.secretaries;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java computes one from the class members, so changing them
 * breaks reading copies serialized earlier.
 */
public class HotCompayApply implements Serializable{
	
	private String id;
	
	private String compayName;
	
	private String compayrealName;
	
	private String compayCode;
	
	private String gsPic;
	
	private String gsJianJie;
	
	private String gsUrl;

	/**
	 * These accessors use ordinary camel case, so the bean properties read as compayCode, gsPic
	 * and so on.
	 */
	public String getCompayCode() {
		return compayCode;
	}

	public void setCompayCode(String compayCode) {
		this.compayCode = compayCode;
	}

	public String getCompayName() {
		return compayName;
	}

	public void setCompayName(String compayName) {
		this.compayName = compayName;
	}

	public String getCompayrealName() {
		return compayrealName;
	}

	public void setCompayrealName(String compayrealName) {
		this.compayrealName = compayrealName;
	}

	public String getGsJianJie() {
		return gsJianJie;
	}

	public void setGsJianJie(String gsJianJie) {
		this.gsJianJie = gsJianJie;
	}

	public String getGsPic() {
		return gsPic;
	}

	public void setGsPic(String gsPic) {
		this.gsPic = gsPic;
	}

	public String getGsUrl() {
		return gsUrl;
	}

	public void setGsUrl(String gsUrl) {
		this.gsUrl = gsUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
