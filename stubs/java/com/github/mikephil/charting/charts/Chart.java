/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (the chart library is a
 * renderer; no registry serves this version). A plain view that keeps its data and legend so a
 * screen and a test can read them back; the other settings it is given are dropped. It draws
 * nothing beyond its background.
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
	}

	public void setDescriptionTextSize(float size) {
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	/** Nothing is highlighted in the stand-in; null clears the (empty) highlight. */
	public void highlightValues(Object[] highs) {
		invalidate();
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}
}
