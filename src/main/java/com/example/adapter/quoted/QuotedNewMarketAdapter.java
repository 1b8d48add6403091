/*
 * Binds a new-listing row from an IndexMarket item and can cap how many rows the list shows. The
 * count given to the constructor feeds getCount, which sets the number of rows the list asks for.
 * holdItem then sets the layer and zouShiOrXieYi badges and the name, code, broker count and newly
 * added count.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexMarket;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class QuotedNewMarketAdapter extends MyBaseAdapter<IndexMarket> {

	/**
	 * Row limit; 0 means no limit.
	 */
	private int count;

	public QuotedNewMarketAdapter(Context context, int count) {
		super(context, R.layout.activity_index_new_market);
		this.count = count;
	}

	public int getCount() {
		if(getmDatas() == null){
			return 0;
		}else if(count == 0 || getmDatas().size() <= count){
			return getmDatas().size();
		}else {
			return count;
		}
	}

	@Override
	public void holdItem(ViewHolder holder, IndexMarket item, Context context, int position) {
		TextView tv_index_new_market_name = holder.getView(R.id.tv_index_new_market_name);
		TextView tv_index_new_market_code = holder.getView(R.id.tv_index_new_market_code);
		TextView tv_index_new_market_zsnum = holder.getView(R.id.tv_index_new_market_zsnum);
		TextView tv_index_new_market_newnum = holder.getView(R.id.tv_index_new_market_newnum);
		Button bt_index_new_market_zouShiOrXieYi = holder.getView(R.id.bt_index_new_market_zouShiOrXieYi);
		Button bt_index_new_market_fenCeng = holder.getView(R.id.bt_index_new_market_fenCeng);
		// 分层
		String fenceng = Utils.getString(item.getFenCengType(),"--");
		// A "--" layer type hides the badge; "创新层" shows "创" and any other value "基", each branch
		// setting VISIBLE again for reused rows.
		if (!"--".equals(fenceng)) {
			if ("创新层".equals(fenceng)) {
				bt_index_new_market_fenCeng.setText("创");
				bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}else {
				bt_index_new_market_fenCeng.setText("基");
				bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}
		}else {
			bt_index_new_market_fenCeng.setVisibility(View.GONE);
		}
		// 做市 协议
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only "true" shows "做市"; other values except "--" show "协议".
			if ("true".equals(zouShiOrXieYi)) {
				bt_index_new_market_zouShiOrXieYi.setText("做市");
			}else {
				bt_index_new_market_zouShiOrXieYi.setText("协议");
			}
			bt_index_new_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_index_new_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		}else {
			bt_index_new_market_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// 股票简称
		tv_index_new_market_name.setText(item.getStockName());
		// 股票代码
		tv_index_new_market_code.setText(item.getStockCode().substring(2));
		// 挂牌证券商数量
		tv_index_new_market_zsnum.setText(item.getBrokerNum());
		// 新增数量
		tv_index_new_market_newnum.setText(item.getNewAddNum());
	}
}
