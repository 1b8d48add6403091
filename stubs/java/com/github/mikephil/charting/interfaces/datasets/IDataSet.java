/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IDataSet (the
 * chart library is a renderer; no registry serves this version): a series of entries.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

	T getEntryForIndex(int index);

	void setDrawValues(boolean enabled);

	boolean isDrawValuesEnabled();
}
