/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the chart library
 * is a renderer; no registry serves this version): where and how the x labels go (the settings
 * are dropped).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}

	public void setLabelsToSkip(int count) {
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
	}

	public void setLabelRotationAngle(float angle) {
	}
}
