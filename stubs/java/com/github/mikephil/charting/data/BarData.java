/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (the chart library is a
 * renderer; no registry serves this version).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

	public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
