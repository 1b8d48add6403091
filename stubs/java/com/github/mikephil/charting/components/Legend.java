/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the chart library
 * is a renderer; no registry serves this version): where the legend goes and its marker shape.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		RIGHT_OF_CHART_CENTER, BELOW_CHART_LEFT, BELOW_CHART_CENTER
	}

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm form = LegendForm.SQUARE;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}
}
