/*
 * Binds one AgencyList record into a row of the fragment_zs_list_item layout through the holdItem
 * callback that MyBaseAdapter calls for each position. Text fields fall back to "--" through
 * Utils.getString, and numeric fields go through Utils.checkDecimals and then Utils.getDouble with
 * a format pattern.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.agency.AgencyList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class MarketZsAdapter extends MyBaseAdapter<AgencyList> {

	public MarketZsAdapter(Context context) {
		super(context, R.layout.fragment_zs_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, AgencyList agencyList,
						 Context context, int position) {
		TextView gpmc = (TextView) holder.getView(R.id.tv_zs_list_item_gpmc);
		TextView zss = (TextView) holder.getView(R.id.tv_zs_list_item_zss);
		TextView fbsj = (TextView) holder.getView(R.id.tv_zs_list_item_fbsj);// 发布时间
		TextView sl = (TextView) holder.getView(R.id.tv_zs_list_item_sl);// 股票数量
		TextView tzje = (TextView) holder.getView(R.id.tv_zs_list_item_tzje);// 投资金额
		TextView zsslx = (TextView) holder.getView(R.id.tv_zs_list_item_zsslx);
		TextView rq = (TextView) holder.getView(R.id.tv_zs_list_item_rq);// 日期


		// Only the placing name and the first date view get the "--" fallback; type and the second
		// date view are set straight from the getters.
		gpmc.setText(Utils.getString(agencyList.getPlacing(), "--"));
		zss.setText(Utils.getDouble(
				Utils.checkDecimals(agencyList.getMoney(), "str"), "######0.00"));
		fbsj.setText(Utils.getString(agencyList.getDate(), "--"));
		// Count uses the pattern "######" with no decimal places, while money and total amount
		// both use "######0.00".
		sl.setText(Utils.getDouble(Utils.checkDecimals(agencyList.getCount(), "str"), "######"));
		tzje.setText(Utils.getDouble(Utils.checkDecimals(agencyList.getTotalAmount(), "str"), "######0.00"));
		zsslx.setText(agencyList.getType());
		rq.setText(agencyList.getDate());
	}

}
