/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the chart library
 * is a renderer; no registry serves this version): a line series and its line/circle style.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

	private boolean drawCubic;
	private float lineWidth = 1f;
	private boolean drawCircles = true;
	private int circleColor;
	private boolean drawCircleHole = true;
	private float circleSize;
	private int highLightColor;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public int getHighLightColor() {
		return highLightColor;
	}
}
