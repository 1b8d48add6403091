/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (the chart library
 * is a renderer; no registry serves this version): a plain view that keeps its LineData and axes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
