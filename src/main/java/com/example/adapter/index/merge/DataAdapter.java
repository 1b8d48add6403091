/*
 * Fills one summary row per map in item_merge_data with a notice date, a count, a summed amount
 * and two averages. "--" is the default for the amount and the averages.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class DataAdapter extends MyBaseAdapter<Map<String, Object>> {

	public DataAdapter(Context context) {
		super(context, R.layout.item_merge_data);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> itemT,
			Context context, int position) {
		TextView tv_merge_data_time = (TextView) holder.getView(R.id.tv_merge_data_time);
		TextView tv_merge_data_gs = (TextView) holder.getView(R.id.tv_merge_data_gs);
		TextView tv_merge_data_ze = (TextView) holder.getView(R.id.tv_merge_data_ze);
		TextView tv_merge_data_je = (TextView) holder.getView(R.id.tv_merge_data_je);
		TextView tv_merge_data_sj = (TextView) holder.getView(R.id.tv_merge_data_sj);

		tv_merge_data_time.setText(itemT.get("NEW_NOTICE_DATE").toString());
		// Every count gets the 起 suffix, so with the "0" default the cell reads "0起".
		tv_merge_data_gs.setText(Utils.getString(itemT.get("COUNT"), "0")
				+ "起");

		String amountSum = Utils.getString(itemT.get("AMOUNT_SUM"), "--");
		// The 亿 suffix is added only to a real amount and the "--" default is shown bare. For
		// example, "12.5" becomes "12.5亿", while "--" stays "--".
		if (!amountSum.equals("--")) {
			amountSum = amountSum + "亿";
		}
		tv_merge_data_ze.setText(amountSum);
		tv_merge_data_je.setText(Utils.getString(itemT.get("RATTO_AVG"),
				"--"));
		tv_merge_data_sj.setText(Utils.getString(itemT.get("SHIJINGLV_AVG"),
				"--"));

	}
}
