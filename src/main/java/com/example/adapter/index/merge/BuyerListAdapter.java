/*
 * Binds each row map to the quoted-company detail layout: TITLE fills the title view, and a second
 * marker view is shown only when PIPEI equals 1.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class BuyerListAdapter extends MyBaseAdapter<Map<String, Object>> {

	public BuyerListAdapter(Context context) {
		super(context, R.layout.item_quoted_company_detail);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> itemT,
			Context context, int position) {

		TextView tv_merage_title = (TextView) holder
				.getView(R.id.tv_quoted_company_detail_item_title);
		TextView tv_merage_pei = (TextView) holder.getView(R.id.tv_merage_pei);
		tv_merage_title.setText(itemT.get("TITLE").toString());

		// Utils.getString is given "0" as its default, and its result must parse as an integer.
		// "1" shows the marker; any other number, such as "0" or "2", hides it.
		if (Integer.parseInt(Utils.getString(itemT.get("PIPEI").toString(), "0")) == 1) {
			tv_merage_pei.setVisibility(View.VISIBLE);
		} else {
			tv_merage_pei.setVisibility(View.GONE);
		}

	}
}
