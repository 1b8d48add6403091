/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (the chart library is a
 * renderer; no registry serves this version). A plain view that keeps what it is given (data,
 * description, legend, touch and animation settings) so a screen and a test can read it back; it
 * draws nothing beyond its background.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

	private T data;
	private final Legend legend = new Legend();
	private String description = "Description";
	private float descriptionTextSize;
	private String noDataTextDescription;
	private boolean touchEnabled = true;
	private int animateXMillis;
	private int animateYMillis;

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescriptionTextSize(float size) {
		descriptionTextSize = size;
	}

	public float getDescriptionTextSize() {
		return descriptionTextSize;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public String getNoDataTextDescription() {
		return noDataTextDescription;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Nothing is highlighted in the stand-in; null clears the (empty) highlight. */
	public void highlightValues(Object[] highs) {
		invalidate();
	}

	public void animateX(int durationMillis) {
		animateXMillis = durationMillis;
		invalidate();
	}

	public void animateY(int durationMillis) {
		animateYMillis = durationMillis;
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		animateXMillis = durationMillisX;
		animateYMillis = durationMillisY;
		invalidate();
	}

	public int getAnimateXMillis() {
		return animateXMillis;
	}

	public int getAnimateYMillis() {
		return animateYMillis;
	}
}
