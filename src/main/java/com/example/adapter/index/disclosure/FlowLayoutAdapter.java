package com.example.adapter.index.disclosure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.index.disclosure.DisclosureType;
import com.example.gujb_mobile.R;

import java.util.List;

/**
 * 信披分类标签（FlowLayout 的适配器）
 */
public class FlowLayoutAdapter extends BaseAdapter {
	private Context mContext;
	private List<DisclosureType> mDatas;
	// 选中的标签，-1 为都不选
	private int selectId = 0;
	// 是否标出选中的标签
	private boolean selected = false;

	public FlowLayoutAdapter(Context context) {
		this.mContext = context;
	}

	public void setmDatas(List<DisclosureType> mDatas) {
		this.mDatas = mDatas;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public DisclosureType getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout, parent, false);
		TextView flow_item_tv = (TextView) view.findViewById(R.id.flow_item_tv);
		flow_item_tv.setText(mDatas.get(position).getName());
		if (selected && position == selectId) {
			flow_item_tv.setBackgroundResource(R.drawable.indicator_bg_more_click);
			flow_item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			flow_item_tv.setBackgroundResource(R.drawable.indicator_bg_more);
			flow_item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return view;
	}
}
