/*
 * Shows stock search results in the strategy popup as code and name rows. Tapping a row writes its
 * code into the popup's input field, which must be supplied through setEt_celuo_cwzb_pop_content
 * before any tap.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.R;

/**
 * 策略弹窗搜索适配器
 */
public class StrategyPopAdapter extends MyBaseAdapter<MarketSouShuJu> {

	/**
	 * Single input field shared by every row's click listener.
	 */
	private EditText et_celuo_cwzb_pop_content;
	public StrategyPopAdapter(Context context) {
		super(context, R.layout.item_strategy_pop);
	}

	public void setEt_celuo_cwzb_pop_content(EditText et_celuo_cwzb_pop_content) {
		this.et_celuo_cwzb_pop_content = et_celuo_cwzb_pop_content;
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketSouShuJu souShuJu,
			Context context, int position) {
		TextView tv_celuo_pop_item_code = (TextView) holder
				.getView(R.id.tv_celuo_pop_item_code);
		TextView tv_celuo_pop_item_name = (TextView) holder
				.getView(R.id.tv_celuo_pop_item_name);
		LinearLayout ll_celuo_pop_item = (LinearLayout) holder
				.getView(R.id.ll_celuo_pop_item);

		// Drops the first two characters of the code, e.g. "sz000001" becomes "000001"; codes
		// shorter than two characters throw.
		tv_celuo_pop_item_code.setText(souShuJu.getDaiMa().substring(2));
		tv_celuo_pop_item_name.setText(souShuJu.getMingCheng());
		ll_celuo_pop_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The input gets the same trimmed code the row shows.
				et_celuo_cwzb_pop_content.setText(souShuJu.getDaiMa().substring(2));
			}
		});
	}

}
