/*
 * Groups a list of SecretariesClassification with two text values; the list starts empty, so
 * callers can add to it without calling a setter first.
 */
package com.example.entity.index.secretaries;

import java.util.ArrayList;
import java.util.List;

public class SecretariesData {
	
	private String showLine;
	
	/**
	 * Kept as a String, so it is neither parsed nor checked against the list size.
	 */
	private String count;
	
	private List<SecretariesClassification> classification = new ArrayList<SecretariesClassification>();

	public String getShowLine() {
		return showLine;
	}

	public void setShowLine(String showLine) {
		this.showLine = showLine;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<SecretariesClassification> getClassification() {
		return classification;
	}

	public void setClassification(List<SecretariesClassification> classification) {
		this.classification = classification;
	}

	
	
}
