/*
 * Binds industry rows from maps, showing the "SECURITYNAME" value as the name and the "CODE" value
 * as the code.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 行业adapter
 * 
 */
public class MarketIndustryAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MarketIndustryAdapter(Context context) {
		super(context, R.layout.item_market_industry);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> list,
			Context context, int position) {
		TextView tv_market_industry_name = holder.getView(R.id.tv_market_industry_name);
		TextView tv_market_industry_code = holder.getView(R.id.tv_market_industry_code);
		
		// toString is called directly, so every map needs non-null "SECURITYNAME" and "CODE"
		// entries.
		tv_market_industry_name.setText(list.get("SECURITYNAME").toString());
		tv_market_industry_code.setText(list.get("CODE").toString());
		
	}

}
