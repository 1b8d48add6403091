/*
 * Shows stock search results as code and name rows. A tap copies the row's code into an EditText
 * supplied by the screen, so setEt_market_sou_content must be called before any row is tapped.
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
 * 微路演搜索适配器
 * 
 */
public class RoadShowSearchAdapter extends MyBaseAdapter<MarketSouShuJu> {

	/**
	 * Target field filled on tap; one field is shared by every row.
	 */
	private EditText et_market_sou_content;
	public RoadShowSearchAdapter(Context context) {
		super(context, R.layout.item_market_search);
	}

	public void setEt_market_sou_content(EditText et_market_sou) {
		this.et_market_sou_content = et_market_sou;
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketSouShuJu souShuJu,
			Context context, int position) {
		TextView tv_market_sou_item_code = (TextView) holder
				.getView(R.id.tv_market_sou_item_code);
		TextView tv_market_sou_item_name = (TextView) holder
				.getView(R.id.tv_market_sou_item_name);
		LinearLayout ll_market_sou_item = (LinearLayout) holder
				.getView(R.id.ll_market_sous_item);

		// substring(2) drops the first two characters, so "sh600000" shows as "600000"; a code
		// shorter than two characters throws.
		tv_market_sou_item_code.setText(souShuJu.getDaiMa().substring(2));
		tv_market_sou_item_name.setText(souShuJu.getMingCheng());
		ll_market_sou_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writes the same trimmed code the row displays.
				et_market_sou_content.setText(souShuJu.getDaiMa().substring(2));
			}
		});
	}

}
