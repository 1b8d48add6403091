/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the chart library
 * is a renderer; no registry serves this version): label count and range start of a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	private int labelCount = 6;
	private boolean forceLabels;
	private boolean startAtZero = true;
	private boolean drawZeroLine;

	public void setLabelCount(int count, boolean force) {
		labelCount = count;
		forceLabels = force;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public boolean isForceLabelsEnabled() {
		return forceLabels;
	}

	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setDrawZeroLine(boolean enabled) {
		drawZeroLine = enabled;
	}

	public boolean isDrawZeroLineEnabled() {
		return drawZeroLine;
	}
}
