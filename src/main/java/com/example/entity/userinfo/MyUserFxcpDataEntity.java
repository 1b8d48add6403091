/*
 * Wraps a single risk tolerance level as an unvalidated String, set and read only through its
 * setter and getter.
 */
package com.example.entity.userinfo;

public class MyUserFxcpDataEntity {
	/**风险等级**/
	private String riskToleranceLevel;

	public String getRiskToleranceLevel() {
		return riskToleranceLevel;
	}

	public void setRiskToleranceLevel(String riskToleranceLevel) {
		this.riskToleranceLevel = riskToleranceLevel;
	}
	
	
}
