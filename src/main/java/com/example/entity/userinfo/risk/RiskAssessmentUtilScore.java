/*
 * Pairs an answer string with its score string.
 */
package com.example.entity.userinfo.risk;

/**
 * 用于记录答案和答案对应的分数
 */
public class RiskAssessmentUtilScore {
	String answer1;
	/**
	 * Defaults to the text "0", so an answer whose score was never set still reads as a zero
	 * score.
	 */
	String score = "0";
	
	public String getAnswer1() {
		return answer1;
	}
	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}

}
