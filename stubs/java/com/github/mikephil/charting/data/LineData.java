/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (the chart library is a
 * renderer; no registry serves this version).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

	public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
