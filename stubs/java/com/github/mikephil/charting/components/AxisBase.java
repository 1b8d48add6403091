/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the chart
 * library is a renderer; no registry serves this version): grid and axis lines of an axis.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}
}
