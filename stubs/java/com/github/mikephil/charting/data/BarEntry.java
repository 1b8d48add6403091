/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (the chart library is a
 * renderer; no registry serves this version): a bar's value at an x-index.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
