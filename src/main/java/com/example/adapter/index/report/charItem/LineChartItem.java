/*
 * A line-chart row for ChartDataAdapter. It inflates or reuses the line layout, tracks its
 * checkbox and styles the chart from the ChartData given at construction. The selection is kept in
 * this item's mDataList under "cb-<position>", with the position as the value, and getmData
 * returns that map. Calling getView with isVisible false clears the map, so hiding the checkboxes
 * discards the selection.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;

import java.util.HashMap;
import java.util.Map;

public class LineChartItem extends ChartItem{
	LineChartUtil lineChartUtil;
	private Map<String,Object> mDataList = new HashMap<String, Object>();

	public LineChartItem(ChartData<?> cd, Context c) {
		super(cd);
		lineChartUtil = new LineChartUtil();
	}

	@Override
	public int getItemType() {
		return TYPE_LINECHART;
	}

	@Override
	public View getView(final int position, View convertView, Context c,boolean isVisible) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.item_view_2, null);
			holder.chart = (LineChart) convertView.findViewById(R.id.lineChart);
			holder.lineChart_checkBox = (CheckBox)convertView.findViewById(R.id.lineChart_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isVisible) {
			// Detaching the listener stops setChecked from writing state through a recycled view's
			// old tag.
			holder.lineChart_checkBox.setOnCheckedChangeListener(null);
			holder.lineChart_checkBox.setChecked(mDataList.containsKey("cb-" + position));
			holder.lineChart_checkBox.setVisibility(View.VISIBLE);
		} else {
			// Clearing comes before unchecking, so any listener still attached only removes a key
			// from an already empty map.
			mDataList.clear();
			holder.lineChart_checkBox.setChecked(false);
			holder.lineChart_checkBox.setVisibility(View.GONE);
		}
		// The tag is updated before the listener is attached, so later taps record this row's
		// position.
		holder.lineChart_checkBox.setTag(position);
		holder.lineChart_checkBox.setOnCheckedChangeListener(checkedChangeListener);
		// The chart is redrawn on every call, including recycled views, so a reused view never
		// keeps the previous row's data.
		lineChartUtil.setLineCharStyle(holder.chart, mChartYData, Color.WHITE);
		return convertView;
	}

	@Override
	public Map<String, Object> getmData() {
		return mDataList;
	}

	CheckBox.OnCheckedChangeListener checkedChangeListener =new CheckBox.OnCheckedChangeListener(){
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
		LineChart chart;
		CheckBox lineChart_checkBox;
	}

}
