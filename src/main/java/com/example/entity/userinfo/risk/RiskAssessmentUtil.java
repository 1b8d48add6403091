/*
 * Extends RiskAssessmentUtilScore with one more string, answer2, which is stored and returned
 * unchanged.
 */
package com.example.entity.userinfo.risk;

/**
 * 测评选项：answer1 为选项标识，answer2 为选项文字
 */
public class RiskAssessmentUtil extends RiskAssessmentUtilScore {

	private String answer2;

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}
}
