/*
 * Backs a multi-select list of industry names. setmList supplies the strings, chiceState toggles
 * one position in checkMap, and getView styles each row by whether its position is a key in that
 * map. Selection is keyed by position, not by name. Replacing mList through setmList keeps the old
 * keys, which then refer to whatever names now sit at those positions. cleanCheckMap empties the
 * map and refreshes the list.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册页的投资行业（R.array.industry），可多选；checkMap的键是位置，值是行业名
 */
public class IndustryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty array rather than null, so getCount returns 0 before setmList is called.
	 */
	private String[] mList = new String[0];
	/**
	 * LinkedHashMap keeps keys in the order they were first toggled on, so the returned map
	 * iterates in selection order.
	 */
	private Map<String, String> checkMap = new LinkedHashMap<String, String>();

	public IndustryAdapter(Context context) {
		this.mContext = context;
	}

	public void setmList(String[] mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * 清空已选行业
	 */
	public void cleanCheckMap() {
		checkMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * 切换选中状态，返回已选行业
	 */
	public Map<String, String> chiceState(int position) {
		// The position becomes a decimal string key: position 3 is stored as "3", and a second
		// call with 3 removes it again.
		String key = String.valueOf(position);
		if (checkMap.containsKey(key)) {
			checkMap.remove(key);
		} else {
			checkMap.put(key, mList[position]);
		}
		// Returns the live map, not a copy, so the caller sees later toggles as well.
		return checkMap;
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_register_industry, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_register_industry);
		tv.setText(mList[position]);
		// Selected flag, background and text color are all reapplied on every bind, because
		// convertView may be a recycled row still showing another position's state.
		boolean checked = checkMap.containsKey(String.valueOf(position));
		tv.setSelected(checked);
		tv.setBackgroundResource(checked ? R.drawable.industry_checked : R.drawable.industry_normal);
		tv.setTextColor(mContext.getResources().getColor(checked ? R.color.white : R.color.black2));
		return convertView;
	}
}
