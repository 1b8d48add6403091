/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the chart library
 * is a renderer; no registry serves this version): label count and range start of a y axis (the
 * settings are dropped).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public void setLabelCount(int count, boolean force) {
	}

	public void setStartAtZero(boolean enabled) {
	}

	public void setDrawZeroLine(boolean enabled) {
	}
}
