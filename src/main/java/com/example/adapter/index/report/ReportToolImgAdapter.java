/*
 * Draws a list of report charts from maps that hold a Name, x-axis labels under "columnKeys" and y
 * values under "list". Each row's position picks a bar or a line chart. Rows 6 and 7 draw a second
 * bar series from "list2" with suffixed series names. A checkbox per row, shown only while
 * isVisible is true, records its state in isCheckMap under "cb-<position>". The IDs of checked
 * rows go into mDataList under the same keys. setmData must run before rows are drawn, because
 * getView unboxes the isCheckMap entry for every position and only setmData creates those entries.
 */
package com.example.adapter.index.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.gujb_mobile.R;
import com.example.util.LineChartUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportToolImgAdapter extends BaseAdapter {

	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	//存放选中状态
	private Map<String,Boolean> isCheckMap = new HashMap<String, Boolean>();
	//存放选中的图表数据
	private Map<String,Object> mDataList = new HashMap<String, Object>();
	private LineChartUtil lineChartUtil;
	/**
	 * These fields are scratch space that each getView call overwrites, so they hold only the most
	 * recently drawn row's values.
	 */
	private Map<String, Object> map;
	private String name;
	//打印柱状图要用
	private String name_1="";
	private String name_2="";
	private ArrayList<String> xValues;
	private JSONArray array;
	private JSONArray array_y;
	private ArrayList<Entry> yValue;
	private ArrayList<BarEntry> yValue_bar;
	private ArrayList<BarEntry> yValue_bar2;
	private JSONArray array_y_bar2;

	/**
	 * Must equal the number of distinct values from getItemViewType, here TYPE_1 and TYPE_2.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;  //barchart
	final int TYPE_2 = 1;  //linearchart
	//false-代表不显示复选框
	private boolean isVisible = false;

	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public Map<String, Object> getmDataList() {
		return mDataList;
	}

	public void setmDataList(Map<String, Object> mDataList) {
		this.mDataList = mDataList;
	}

	public List<Map<String, Object>> getmData() {
		return mData;
	}

	/**
	 * mData must not be null, because configCheckMap walks it. Every new list starts with no rows
	 * checked and no IDs selected.
	 */
	public void setmData(List<Map<String, Object>> mData) {
		this.mData = mData;
		//默认未选择
		configCheckMap(false);
	}

	public ReportToolImgAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		lineChartUtil = new LineChartUtil();
	}

	@Override
	public int getCount() {
		// With no data set yet the list shows zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 4, 6, 7, 8 and so on get bar charts, while 1, 2, 3 and 5 get line charts.
		if (position==0||position==4||position>5)
			return TYPE_1;
		else
			return TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// view type count
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		// The tag cast depends on the framework handing back a recycled view of the same type as
		// this position.
		if (convertView != null) {
			switch (type) {
				case TYPE_1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
			}
		} else {
			switch (type) {
				case TYPE_1:
					holder1 = new ViewHolder1();
					convertView = mInflater.inflate(R.layout.item_view_1, null);
					holder1.barchart = (BarChart) convertView.findViewById(R.id.barchart);
					holder1.barchart_checkBox = (CheckBox) convertView.findViewById(R.id.barchart_checkBox);
					convertView.setTag(holder1);
					break;
				case TYPE_2:
					holder2 = new ViewHolder2();
					convertView = mInflater.inflate(R.layout.item_view_2, null);
					holder2.lineChart = (LineChart) convertView.findViewById(R.id.lineChart);
					holder2.lineChart_checkBox = (CheckBox) convertView.findViewById(R.id.lineChart_checkBox);
					convertView.setTag(holder2);
					break;
			}
		}
		// Every row map must hold "Name", "columnKeys" and "list", or the cast and loops below
		// fail on null.
		map = mData.get(position);
		name = (String) map.get("Name");
		xValues = new ArrayList<String>();
		//x轴标签
		array = (JSONArray)map.get("columnKeys");
		for (int i=0;i<array.length();i++){
			xValues.add(array.optString(i));
		}

		//y轴数据
		array_y = (JSONArray)map.get("list");
		switch (type){
			case TYPE_1:
				yValue_bar = new ArrayList<BarEntry>();
				for (int i=0;i<array_y.length();++i){
					// optDouble returns NaN for a missing or non-numeric element. The second
					// argument is the entry's x index, matching the label at the same index in
					// xValues.
					BarEntry bar = new BarEntry((float)array_y.optDouble(i),i);
					yValue_bar.add(bar);
				}
				// For example, a row named "X" at position 6 gets the series "X-基本" and "X-稀释".
				if(position>5){
					if(position==6){
						name_1 = name+"-基本";
						name_2 = name+"-稀释";
					}
					if(position==7){
						name_1 = name+"-摊薄";
						name_2 = name+"-加权";
					}
					//获取第2组数据
					array_y_bar2 = (JSONArray)map.get("list2");
					yValue_bar2 = new ArrayList<BarEntry>();
					for(int i=0;i<array_y_bar2.length();++i){
						BarEntry bar = new BarEntry((float)array_y_bar2.optDouble(i), i);
						yValue_bar2.add(bar);
					}
					lineChartUtil.setBarChart(holder1.barchart, xValues, yValue_bar, yValue_bar2, name_1, name_2, Color.WHITE);
				}else{
					lineChartUtil.setBarChart(holder1.barchart, xValues, yValue_bar, name, Color.WHITE);
				}
				if (isVisible) {
					holder1.barchart_checkBox.setVisibility(View.VISIBLE);
				} else {
					holder1.barchart_checkBox.setVisibility(View.GONE);
				}
				// The tag must be set before setChecked, because the shared listener reads it and
				// would otherwise write to the key of the row this view last showed.
				holder1.barchart_checkBox.setTag(position);

				// Attaching the listener before setChecked makes setChecked write this row's own
				// stored state back into both maps.
				holder1.barchart_checkBox.setOnCheckedChangeListener(checkedChangeListener);
				holder1.barchart_checkBox.setChecked(isCheckMap.get("cb-" + position));
				break;
			case TYPE_2:
				yValue = new ArrayList<Entry>();
				for (int i = 0; i < array_y.length(); ++i) {
					Entry entry = new Entry((float) array_y.optDouble(i), i);
					yValue.add(entry);
				}

				if (isVisible) {
					holder2.lineChart_checkBox.setVisibility(View.VISIBLE);
				} else {
					holder2.lineChart_checkBox.setVisibility(View.GONE);
				}
				lineChartUtil.setLineChart(holder2.lineChart, xValues, yValue, name, Color.WHITE);
				holder2.lineChart_checkBox.setTag(position);
				holder2.lineChart_checkBox.setOnCheckedChangeListener(checkedChangeListener);
				holder2.lineChart_checkBox.setChecked(isCheckMap.get("cb-" + position));
				break;
			default:
				break;
			}
		return convertView;
		}
	class ViewHolder1{
		BarChart barchart;
		CheckBox barchart_checkBox;
	}
	class ViewHolder2{
		LineChart lineChart;
		CheckBox lineChart_checkBox;
	}

	CheckBox.OnCheckedChangeListener checkedChangeListener =new CheckBox.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
			// The position comes from the tag. Checking a row stores its "ID" as a string in
			// mDataList, and unchecking removes it.
			Integer id = (Integer) arg0.getTag();
			// 缓存数据
			isCheckMap.put("cb-" + id, ischeck);
			if (ischeck) {
				mDataList.put("cb-" + id, mData.get(id).get("ID").toString());
			} else {
				mDataList.remove("cb-" + id);
			}
		}
	};


	/**
	 * Sets every row to bool. With 3 rows and true, cb-0 to cb-2 are checked and mapped to each
	 * row's ID; with false, all three keys leave mDataList. It only updates the maps, so visible
	 * checkboxes change when rows are drawn again.
	 */
	public void configCheckMap(boolean bool){
		for (int i = 0; i < mData.size(); i++) {
			isCheckMap.put("cb-" + i, bool);
			if (bool) {
				mDataList.put("cb-" + i, mData.get(i).get("ID").toString());
			} else {
				mDataList.remove("cb-" + i);
			}
		}
	}
}
