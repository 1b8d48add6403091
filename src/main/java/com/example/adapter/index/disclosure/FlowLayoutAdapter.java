/*
 * Binds DisclosureType names as tags and highlights at most one. A tag is styled as chosen only
 * when selected is true and its position equals selectId. Both setters only change fields, so
 * callers refresh the view afterwards.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.disclosure.DisclosureType;
import com.example.gujb_mobile.R;

/**
 * 信披分类标签（FlowLayout 的适配器）
 */
public class FlowLayoutAdapter extends MyBaseAdapter<DisclosureType> {
	// 选中的标签，-1 为都不选
	private int selectId = 0;
	// 是否标出选中的标签
	private boolean selected = false;

	public FlowLayoutAdapter(Context context) {
		super(context, R.layout.item_flow_layout);
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void holdItem(ViewHolder holder, DisclosureType item, Context context, int position) {
		TextView flow_item_tv = holder.getView(R.id.flow_item_tv);
		flow_item_tv.setText(item.getName());
		// Example: selected true and selectId 2 highlight only the third tag. With selected false,
		// selectId is ignored; -1 matches no position. Both branches set background and color, so
		// recycled tags are reset.
		if (selected && position == selectId) {
			flow_item_tv.setBackgroundResource(R.drawable.indicator_bg_more_click);
			flow_item_tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			flow_item_tv.setBackgroundResource(R.drawable.indicator_bg_more);
			flow_item_tv.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
