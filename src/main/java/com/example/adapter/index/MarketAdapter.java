/*
 * Binds ZuossData items into activity_zuoss_list_item rows, showing broker name, last and first
 * stock numbers with "--" as fallback. Each row's ll_zuoss_list_item opens MarketDetailActivity
 * for that row's broker.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.zuoss.ZuossData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.MarketDetailActivity;
import com.example.util.Utils;

public class MarketAdapter extends MyBaseAdapter<ZuossData>{

	public MarketAdapter(Context context) {
		super(context, R.layout.activity_zuoss_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, final ZuossData item, final Context context,
			int position) {
		
		TextView tv_zuoss_list_item_zuoss = holder.getView(R.id.tv_zuoss_list_item_zuoss);
		TextView tv_zuoss_list_item_zuosshu = holder.getView(R.id.tv_zuoss_list_item_zuosshu);
		TextView tv_zuoss_list_item_zuossp = holder.getView(R.id.tv_zuoss_list_item_zuossp);
		LinearLayout ll_zuoss_list_item = holder.getView(R.id.ll_zuoss_list_item);
		
		tv_zuoss_list_item_zuoss.setText(item.getBrokerName());
		tv_zuoss_list_item_zuosshu.setText(Utils.getString(item.getLastStockNum(), "--"));
		tv_zuoss_list_item_zuossp.setText(Utils.getString(item.getFirstStockNum(), "--"));
		// A new listener is attached on every bind, so a reused row opens the broker it shows now,
		// not an earlier one.
		ll_zuoss_list_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=  new Intent(context,MarketDetailActivity.class);
				// The broker name travels under the "zuossName" extra.
				intent.putExtra("zuossName", item.getBrokerName());
				context.startActivity(intent);  
			}
		});
		
	}


}
