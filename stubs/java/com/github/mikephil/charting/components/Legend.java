/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the chart library
 * is a renderer; no registry serves this version): where the legend goes and its marker shape
 * (the settings are dropped).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		RIGHT_OF_CHART_CENTER, BELOW_CHART_LEFT, BELOW_CHART_CENTER
	}

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}
}
