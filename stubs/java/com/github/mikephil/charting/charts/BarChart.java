/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (the chart library
 * is a renderer; no registry serves this version): a plain view that keeps its BarData and axes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
