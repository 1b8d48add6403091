/*
 * Wraps one ReportResult, built up front so getResult never starts out null.
 */
package com.example.entity.index.report;

public class ReportData {
	
	private ReportResult result = new ReportResult();

	public ReportResult getResult() {
		return result;
	}

	public void setResult(ReportResult result) {
		this.result = result;
	}
	
}
