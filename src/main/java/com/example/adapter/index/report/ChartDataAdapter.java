/*
 * Supplies ChartItem rows to an Android list, letting each item build its own row view and report
 * its own view type. The adapter-wide isVisible flag is passed into every item's getView, so one
 * flag decides whether every row shows its checkbox.
 */
package com.example.adapter.index.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.adapter.index.report.charItem.ChartItem;

import java.util.List;

public class ChartDataAdapter extends ArrayAdapter<ChartItem> {
	//false-代表不显示复选框
	private boolean isVisible = false;

	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public ChartDataAdapter(Context context, List<ChartItem> objects) {
		super(context, 0, objects);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//调用ChartItem中对应的getView获取view
		return getItem(position).getView(position, convertView, getContext(),isVisible);
	}

	@Override
	public int getItemViewType(int position) {
		// return the views type
		return getItem(position).getItemType();
	}

	@Override
	public int getViewTypeCount() {
		// Every value returned by getItemType must lie in 0 to 1 to fit this count. The bar and
		// line items return 0 and 1.
		return 2; // we have 2 different item-types
	}


}
