/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (the chart library is a
 * renderer; no registry serves this version): keeps the entries, label, colours and value style.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

	private final List<T> yVals;
	private final String label;
	private final List<Integer> colors = new ArrayList<Integer>();
	private boolean drawValues = true;
	private int valueTextColor;
	private float valueTextSize;

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<T>() : yVals;
		this.label = label;
		colors.add(0xFF8CEAFF);
	}

	public List<T> getYVals() {
		return yVals;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getEntryCount() {
		return yVals.size();
	}

	@Override
	public T getEntryForIndex(int index) {
		return yVals.get(index);
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public void setColors(int[] colors) {
		this.colors.clear();
		for (int c : colors) {
			this.colors.add(c);
		}
	}

	public void setColors(List<Integer> colors) {
		this.colors.clear();
		this.colors.addAll(colors);
	}

	@Override
	public int getColor() {
		return colors.get(0);
	}

	public List<Integer> getColors() {
		return colors;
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
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}
}
