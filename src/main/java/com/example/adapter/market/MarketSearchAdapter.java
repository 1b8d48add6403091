/*
 * Binds stock search results, one row per MarketSouShuJu, with two text fields.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.R;

/**
 * 搜索股票adapter
 * 
 */
public class MarketSearchAdapter extends MyBaseAdapter<MarketSouShuJu> {

	public MarketSearchAdapter(Context context) {
		super(context, R.layout.item_market_search);
	}

	@Override
	public void holdItem(ViewHolder holder, MarketSouShuJu marketSouShuJu,
			Context context, int position) {
		TextView tv_market_sou_item_code = holder.getView(R.id.tv_market_sou_item_code);
		TextView tv_market_sou_item_name = holder.getView(R.id.tv_market_sou_item_name);
		
		// The code view shows getMingCheng. The name view shows getDaiMa minus its first two
		// characters, e.g. "XX123456" shows "123456", so getDaiMa must be at least two characters
		// long.
		tv_market_sou_item_code.setText(marketSouShuJu.getMingCheng());
		tv_market_sou_item_name.setText(marketSouShuJu.getDaiMa().substring(2));
		
	}

	

}
