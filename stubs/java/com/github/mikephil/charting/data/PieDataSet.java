/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (the chart library
 * is a renderer; no registry serves this version): the slices of a pie.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<Entry> implements IPieDataSet {

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setSelectionShift(float shift) {
	}
}
