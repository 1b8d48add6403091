/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData (the chart library is
 * a renderer; no registry serves this version): the x labels and the data sets of one chart (the
 * value style is dropped).
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	/**
	 * An index outside the list throws here, whereas MPAndroidChart's ChartData returns null for
	 * it.
	 */
	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** Sets the flag on every data set. */
	public void setDrawValues(boolean enabled) {
		for (T set : dataSets) {
			set.setDrawValues(enabled);
		}
	}

	public void setValueTextSize(float size) {
	}

	public void setValueTextColor(int color) {
	}

	public void setValueTypeface(Typeface typeface) {
	}
}
