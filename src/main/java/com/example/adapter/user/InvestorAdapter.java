/*
 * Fills the single title TextView of each list item with the row map's TITLE value, and toString
 * throws if that key is missing.
 */
package com.example.adapter.user;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class InvestorAdapter extends MyBaseAdapter<Map<String,Object>> {

	public InvestorAdapter(Context context) {
		super(context, R.layout.item_quoted_company_detail);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String,Object> data, Context context,int postion) {
		TextView tv = (TextView) holder.getView(R.id.tv_quoted_company_detail_item_title);
		tv.setText(data.get("TITLE").toString());
	}
	
}
