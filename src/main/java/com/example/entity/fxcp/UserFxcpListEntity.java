/*
 * Pairs a question text with its answer string; splitting that string is left to callers.
 */
package com.example.entity.fxcp;

/**
 * 风险测评题目，answer 为以 "@@" 分隔的选项
 */
public class UserFxcpListEntity {

	private String exerciseProblems;
	private String answer;

	public String getExerciseProblems() {
		return exerciseProblems;
	}

	public void setExerciseProblems(String exerciseProblems) {
		this.exerciseProblems = exerciseProblems;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
