/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the chart library
 * is a renderer; no registry serves this version): where and how the x labels go.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;
	private int labelsToSkip;
	private boolean avoidFirstLastClipping;
	private float labelRotationAngle;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	public void setLabelsToSkip(int count) {
		labelsToSkip = count;
	}

	public int getLabelsToSkip() {
		return labelsToSkip;
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public boolean isAvoidFirstLastClippingEnabled() {
		return avoidFirstLastClipping;
	}

	public void setLabelRotationAngle(float angle) {
		labelRotationAngle = angle;
	}

	public float getLabelRotationAngle() {
		return labelRotationAngle;
	}
}
