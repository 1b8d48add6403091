/*
 * Pairs an answer time and a question string (xuqiu) with a list of FuwdzDataToAnswe entries. The
 * list starts empty, and toString prints all three fields.
 */
package com.example.entity.userinfo.fuwdz;

import java.util.ArrayList;
import java.util.List;

public class FuwdzDataIsAlready {
	private String answerTime;//回答时间,
	private String xuqiu;//问题,
	private List<FuwdzDataToAnswe> answer = new ArrayList<FuwdzDataToAnswe>();//子条目列表
	public String getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
	public String getXuqiu() {
		return xuqiu;
	}
	public void setXuqiu(String xuqiu) {
		this.xuqiu = xuqiu;
	}
	public List<FuwdzDataToAnswe> getAnswer() {
		return answer;
	}
	public void setAnswer(List<FuwdzDataToAnswe> answer) {
		this.answer = answer;
	}
	@Override
	public String toString() {
		// The list part of the text comes from the list's own toString, so how each element is
		// written depends on FuwdzDataToAnswe. A list set to null prints as "null".
		return "FuwdzDataIsAlready [answerTime=" + answerTime + ", xuqiu="
				+ xuqiu + ", answer=" + answer + "]";
	}
	
}
