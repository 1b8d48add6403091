package com.example.adapter.index.report.charItem;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

import java.util.Map;

/**
 * Item types 0 and 1 match getViewTypeCount of 2 in ChartDataAdapter; TYPE_PIECHART would fall
 * outside it.
 */
public abstract class ChartItem {

	protected static final int TYPE_BARCHART = 0;
	protected static final int TYPE_LINECHART = 1;
	protected static final int TYPE_PIECHART = 2;

	/**
	 * Already-built chart data drawn by the subclass view.
	 */
	protected ChartData<?> mChartYData;
	public Map<String,Object> mData;

	public ChartItem(ChartData<?> cd) {
		this.mChartYData = cd;
	}

	public abstract int getItemType();
	
	/**
	 * isVisible false must clear any selection kept by the item.
	 */
	public abstract View getView(int position, View convertView, Context c,boolean isVisible);

	public abstract Map<String, Object> getmData();
	
}
