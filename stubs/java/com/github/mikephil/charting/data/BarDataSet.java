/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (the chart library
 * is a renderer; no registry serves this version): a bar series.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setBarSpacePercent(float percent) {
	}
}
