/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the chart
 * library is a renderer; no registry serves this version): grid and axis lines of an axis
 * (the settings are dropped).
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}
}
