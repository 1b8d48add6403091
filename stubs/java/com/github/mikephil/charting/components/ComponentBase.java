/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the chart
 * library is a renderer; no registry serves this version): on/off and text colour of a part of a
 * chart (the settings are dropped).
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	public void setEnabled(boolean enabled) {
	}

	public void setTextColor(int color) {
	}
}
