/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (the chart library is a
 * renderer; no registry serves this version): a value at an x-index.
 */
package com.github.mikephil.charting.data;

public class Entry {

	private final float val;

	/**
	 * xIndex is dropped, and there is no getXIndex, unlike MPAndroidChart's Entry.
	 */
	public Entry(float val, int xIndex) {
		this.val = val;
	}

	public float getVal() {
		return val;
	}
}
