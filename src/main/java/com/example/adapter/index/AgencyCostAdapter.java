/*
 * Fills each agency-cost row with security name, placing agent, date, code, price, count, invested
 * amount and type, and makes the whole row open MarketDetailActivity. The click passes only a
 * shortened form of the placing agent's name, built by the prefix rules in the listener.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.agency.AgencyList;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.MarketDetailActivity;
import com.example.util.Utils;

public class AgencyCostAdapter extends MyBaseAdapter<AgencyList> {

	public AgencyCostAdapter(Context context) {
		super(context, R.layout.item_agency_cost);
	}

	@Override
	public void holdItem(ViewHolder holder, AgencyList item, final Context context,
			int position) {

		TextView tv_name = holder.getView(R.id.tv_jigcb_list_item_gpmc);
		TextView tv_place = holder.getView(R.id.tv_jigcb_list_item_zss);
		TextView tv_date = holder.getView(R.id.tv_jigcb_list_item_fbsj);
		LinearLayout ll_item = holder.getView(R.id.ll_jigcb_list_item);

		TextView tv_money = holder.getView(R.id.tv_jigcb_jg);
		TextView tv_count = holder.getView(R.id.tv_jigcb_sl);
		TextView tv_date_str = holder.getView(R.id.tv_jigcb_rq);
		TextView tv_code = holder.getView(R.id.tv_jigcb_code);
		TextView tv_amount = holder.getView(R.id.tv_jigcb_tzje);
		TextView tv_type = holder.getView(R.id.tv_jigcb_zsslx);

		tv_name.setText(Utils.getString(item.getName(), "--"));
		tv_place.setText(Utils.getString(item.getPlacing(), "--"));
		tv_date.setText(Utils.getString(item.getDate(), "--"));
		// Code, type and the second date view are set from raw values, without the "--" fallback
		// used for name, placing agent and the first date view.
		tv_code.setText(item.getCode());

		// Price and invested amount use the pattern with two decimal places and the count uses the
		// pattern with none; each value first goes through Utils.checkDecimals with "str".
		tv_money.setText(Utils.getDouble(Utils.checkDecimals(item.getMoney(), "str"), "######0.00"));
		tv_count.setText(Utils.getDouble(Utils.checkDecimals(item.getCount(), "str"), "######"));
		tv_amount.setText(Utils.getDouble(Utils.checkDecimals(item.getTotalAmount(), "str"), "######0.00"));
		tv_type.setText(item.getType());
		tv_date_str.setText(item.getDate());

		ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MarketDetailActivity.class);
				// Shorten the broker name before passing it on
				String zuoss = Utils.getString(item.getPlacing(), "--");
				// Names of four characters or fewer pass unchanged. Listed prefixes map to fixed
				// forms or at most six characters, and everything else is cut to four characters.
				// A missing name passes as the "--" the row shows.
				if (zuoss.length() > 4) {
					// The prefix tests run in this order and the first match wins; for example, a
					// name longer than four characters that starts with 申万宏源 becomes the fixed
					// six-character 申万宏源证券.
					if (zuoss.startsWith("太平洋证券")) {
						zuoss = "太平洋";
					} else if (zuoss.startsWith("申万宏源")) {
						zuoss = "申万宏源证券";
					} else if (zuoss.startsWith("中国名族") || zuoss.startsWith("东方财富") || zuoss.startsWith("中银国际") || zuoss.startsWith("中信建设")) {
						// A name of five characters is kept whole.
						zuoss = zuoss.substring(0, Math.min(6, zuoss.length()));
					} else if(zuoss.startsWith("新时代证券")) {
						zuoss = "新时代证券";
					} else {
						zuoss = zuoss.substring(0, 4);
					}
				}

				// This name is the only extra put on the intent.
				intent.putExtra("zuossName", zuoss);
				context.startActivity(intent);
			}
		});

	}
}
