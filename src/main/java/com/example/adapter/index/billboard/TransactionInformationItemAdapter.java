/*
 * Lists the individual trades inside one group of trading records, showing for each entry the
 * buying and selling broker names, the buyer and seller names, the trade price and the trade
 * volume. The entry list is passed in through the constructor. Each value goes through
 * Utils.getString with a "--" fallback.
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.transaction.TransactionYiDongXinXi;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 交易信息子Adapter
 *
 */
public class TransactionInformationItemAdapter extends
		MyBaseAdapter<TransactionYiDongXinXi> {
	public TransactionInformationItemAdapter(Context context,
			List<TransactionYiDongXinXi> data) {
		super(context, data, R.layout.transaction_information_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, TransactionYiDongXinXi bean,
			Context context, int position) {
		TextView tvBuyz = holder
				.getView(R.id.tv_transaction_information_list_item_buyz);
		TextView tvBuyn = holder
				.getView(R.id.tv_transaction_information_list_item_buyn);
		TextView tvPrice = holder
				.getView(R.id.tv_transaction_information_list_item_price);
		TextView tvNum = holder
				.getView(R.id.tv_transaction_information_list_item_num);
		TextView tvSalez = holder
				.getView(R.id.tv_transaction_information_list_item_salez);
		TextView tvSalen = holder
				.getView(R.id.tv_transaction_information_list_item_salen);

		tvBuyz.setText(Utils.getString(bean.getBuysbrokerName(), "--"));
		tvSalez.setText(Utils.getString(bean.getSalesbrokerName(), "--"));
		tvBuyn.setText(Utils.getString(bean.getBuysName(), "--"));
		tvSalen.setText(Utils.getString(bean.getSalesName(), "--"));
		tvPrice.setText(Utils.getString(bean.getTransPrice(), "--"));
		// Price and volume stay as the returned strings, with no two-decimal formatting, unlike
		// the other billboard adapters.
		tvNum.setText(Utils.getString(bean.getTransVol(), "--"));
	}
}
