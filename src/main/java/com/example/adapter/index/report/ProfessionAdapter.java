/*
 * Gives the shared base adapter the profession row layout for a list of map records. holdItem
 * finds each row's name, price and specific text views through the view holder.
 */
package com.example.adapter.index.report;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class ProfessionAdapter extends MyBaseAdapter<Map<String,Object>>{


	public ProfessionAdapter(Context context) {
		super(context, R.layout.item_report_gujb_profession);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, Map<String, Object> data,
			Context context, int position) {
		TextView name, price, specific;
		name = viewHolder.getView(R.id.item_report_gujb_profession_name);
		price = viewHolder.getView(R.id.item_report_gujb_profession_price);
		specific = viewHolder.getView(R.id.item_report_gujb_profession_specific);
		
		
	}
	
}
