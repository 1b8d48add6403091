/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the chart library is
 * a renderer; no registry serves this version): a plain view that keeps its PieData; the hole,
 * rotation and label settings are dropped.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setHoleColor(int color) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setRotationAngle(float angle) {
	}

	public void setDrawSliceText(boolean enabled) {
	}
}
