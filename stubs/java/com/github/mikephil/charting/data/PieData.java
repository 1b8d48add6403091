/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (the chart library is a
 * renderer; no registry serves this version): the slice labels and the one data set of a pie.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<IPieDataSet> {

	public PieData(List<String> xVals, IPieDataSet dataSet) {
		super(xVals, one(dataSet));
	}

	private static List<IPieDataSet> one(IPieDataSet dataSet) {
		List<IPieDataSet> list = new ArrayList<IPieDataSet>();
		list.add(dataSet);
		return list;
	}
}
