/*
 * Binds report rows of TITLE, lowercase fromobject and TIME. setChangeColor switches the title
 * text to the black2 color.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 股金宝研报List适配器（键：TITLE、fromobject、TIME）
 */
public class ReportGjbAdapter extends MyBaseAdapter<Map<String, Object>> {
	private boolean changeColor = false; //浅色背景上用深色标题

	public ReportGjbAdapter(Context context) {
		super(context, R.layout.item_list_report);
	}

	public void setChangeColor(boolean changeColor) {
		this.changeColor = changeColor;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_title = (TextView) holder.getView(R.id.tv_zuixyb_list_item_title);
		TextView tv_nr = (TextView) holder.getView(R.id.tv_zuixyb_list_item_content);
		TextView tv_time = (TextView) holder.getView(R.id.tv_zuixyb_list_item_time);
		tv_title.setText(String.valueOf(item.get("TITLE")));
		tv_nr.setText(String.valueOf(item.get("fromobject")));
		tv_time.setText(String.valueOf(item.get("TIME")));
		// When the flag is false, the title keeps whatever color the layout or an earlier bind
		// gave it.
		if (changeColor) {
			tv_title.setTextColor(context.getResources().getColor(R.color.black2));
		}
	}
}
