/*
 * A bar-chart row for ChartDataAdapter. It inflates or reuses the bar layout, draws the ChartData
 * given at construction through LineChartUtil and tracks one checkbox. The checked state lives in
 * this item's own mDataList under "cb-<position>", with the position as the value. getmData
 * returns that same map. Drawing the row with isVisible false empties the map, so hiding the
 * checkboxes drops this item's selection.
 */
package com.example.adapter.index.report.charItem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.gujb_mobile.R;
import com.example.util.LineChartUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.ChartData;

import java.util.HashMap;
import java.util.Map;

public class BarChartItem extends ChartItem {

	private LineChartUtil lineChartUtil;
	private Map<String,Object> mDataList = new HashMap<String, Object>();

	public BarChartItem(ChartData<?> cd, Context c) {
		super(cd);
		lineChartUtil = new LineChartUtil();
	}

	public Map<String, Object> getmDataList() {
		return mDataList;
	}

	public void setmDataList(Map<String, Object> mDataList) {
		this.mDataList = mDataList;
	}

	@Override
	public int getItemType() {
		return TYPE_BARCHART;
	}

	@Override
	public View getView(final int position, View convertView, Context c,boolean isVisible) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.item_view_1, null);
			holder.chart = (BarChart) convertView.findViewById(R.id.barchart);
			holder.barchart_checkBox = (CheckBox) convertView.findViewById(R.id.barchart_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isVisible) {
			// Detaching first keeps setChecked from firing the listener while the recycled
			// checkbox still carries another row's tag.
			holder.barchart_checkBox.setOnCheckedChangeListener(null);
			holder.barchart_checkBox.setChecked(mDataList.containsKey("cb-" + position));
			holder.barchart_checkBox.setVisibility(View.VISIBLE);
		} else {
			// The listener from an earlier bind may still be attached here. Any key it removes is
			// lost anyway, since the map is cleared next.
			holder.barchart_checkBox.setChecked(false);
			mDataList.clear();
			holder.barchart_checkBox.setVisibility(View.GONE);
		}
		lineChartUtil.setBarCharStyle(holder.chart, mChartYData, Color.WHITE);
		holder.barchart_checkBox.setTag(position);

		// Set last so the listener only reacts to user taps after the state above has been
		// restored.
		holder.barchart_checkBox.setOnCheckedChangeListener(checkedChangeListener);
		return convertView;
	}

	@Override
	public Map<String, Object> getmData() {
		return mDataList;
	}


	CompoundButton.OnCheckedChangeListener checkedChangeListener =new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
			Integer id = (Integer) arg0.getTag();
			// 缓存数据
			if (ischeck) {
				mDataList.put("cb-" + id, id);
			} else {
				mDataList.remove("cb-" + id);
			}
		}
	};

	private static class ViewHolder {
		BarChart chart;
		CheckBox barchart_checkBox;
	}
}
