/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IBarDataSet
 * (the chart library is a renderer; no registry serves this version).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
