/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet
 * (the chart library is a renderer; no registry serves this version).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
