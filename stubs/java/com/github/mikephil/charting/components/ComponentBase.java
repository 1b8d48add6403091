/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the chart
 * library is a renderer; no registry serves this version): on/off and text colour of a part of a chart.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean enabled = true;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
