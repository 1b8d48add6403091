/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (the chart library is a
 * renderer; no registry serves this version): keeps the entries and the draw-values flag (label,
 * colours and value style are dropped).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

	private final List<T> yVals;
	private boolean drawValues = true;

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<T>() : yVals;
	}

	@Override
	public T getEntryForIndex(int index) {
		return yVals.get(index);
	}

	public void setColor(int color) {
	}

	public void setColors(int[] colors) {
	}

	public void setColors(List<Integer> colors) {
	}

	@Override
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setValueTextColor(int color) {
	}

	public void setValueTextSize(float size) {
	}
}
