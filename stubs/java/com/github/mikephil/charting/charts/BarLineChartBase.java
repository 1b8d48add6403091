/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (the chart
 * library is a renderer; no registry serves this version): a chart with an x axis and two y axes,
 * keeping their settings and the grid, drag and zoom flags.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private boolean drawGridBackground = true;
	private int gridBackgroundColor;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean doubleTapToZoomEnabled = true;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public boolean isDrawGridBackgroundEnabled() {
		return drawGridBackground;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public int getGridBackgroundColor() {
		return gridBackgroundColor;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public boolean isScaleEnabled() {
		return scaleEnabled;
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
		doubleTapToZoomEnabled = enabled;
	}

	public boolean isDoubleTapToZoomEnabled() {
		return doubleTapToZoomEnabled;
	}
}
