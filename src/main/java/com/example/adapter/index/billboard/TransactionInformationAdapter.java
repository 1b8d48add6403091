/*
 * Renders groups of trading records: each row shows a time label above a nested
 * ListViewForScrollView, whose own TransactionInformationItemAdapter lists that group's
 * getYiDongXinXi entries.
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.transaction.TransactionMapList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

/**
 * 交易信息adapter
 *
 */
public class TransactionInformationAdapter extends
		MyBaseAdapter<TransactionMapList> {
	public TransactionInformationAdapter(Context context) {
		super(context, R.layout.transaction_information_list);
	}

	@Override
	public void holdItem(ViewHolder holder, TransactionMapList bean,
			Context context, int position) {
		TextView tvTime = holder.getView(R.id.tv_transaction_information_list);
		ListViewForScrollView lsv = holder
				.getView(R.id.lsv_transaction_information_list);
		tvTime.setText(Utils.getString(bean.getTime(), "--"));
		// A new child adapter is built on every bind, so the nested list always matches the bean
		// currently bound to this row.
		TransactionInformationItemAdapter adapter = new TransactionInformationItemAdapter(
				mContext, bean.getYiDongXinXi());
		lsv.setAdapter(adapter);
	}
}
