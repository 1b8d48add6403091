/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the chart library
 * is a renderer; no registry serves this version): a line series (its line/circle style is
 * dropped).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setDrawCubic(boolean enabled) {
	}

	public void setLineWidth(float width) {
	}

	public void setDrawCircles(boolean enabled) {
	}

	public void setCircleColor(int color) {
	}

	public void setDrawCircleHole(boolean enabled) {
	}

	public void setCircleSize(float size) {
	}

	public void setHighLightColor(int color) {
	}
}
