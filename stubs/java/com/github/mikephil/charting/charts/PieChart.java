/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the chart library is
 * a renderer; no registry serves this version): a plain view that keeps its PieData and the hole,
 * rotation and label settings.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

	private boolean usePercentValues;
	private boolean drawCenterText = true;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private boolean drawHole = true;
	private int holeColor;
	private boolean rotationEnabled = true;
	private float rotationAngle = 270f;
	private boolean drawSliceText = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public boolean isUsePercentValuesEnabled() {
		return usePercentValues;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public boolean isDrawCenterTextEnabled() {
		return drawCenterText;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public float getHoleRadius() {
		return holeRadius;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public float getTransparentCircleRadius() {
		return transparentCircleRadius;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public boolean isDrawHoleEnabled() {
		return drawHole;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	public int getHoleColor() {
		return holeColor;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public boolean isRotationEnabled() {
		return rotationEnabled;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public float getRotationAngle() {
		return rotationAngle;
	}

	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	public boolean isDrawSliceTextEnabled() {
		return drawSliceText;
	}
}
