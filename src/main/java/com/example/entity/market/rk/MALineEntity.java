/*
 * Holds one moving-average line for drawing: a title, an int colour and Float values. The empty
 * constructor sets nothing, so lineData stays null until setLineData is called.
 */
package com.example.entity.market.rk;

import java.util.List;

/**
 * 均线(MA)：标题、颜色和每根K线对应的均值
 */
public class MALineEntity {
	private String title;
	private int lineColor;
	private List<Float> lineData;

	public MALineEntity() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}
}
