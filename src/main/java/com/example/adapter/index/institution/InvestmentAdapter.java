/*
 * Binds investment maps to rows with five text fields: S_COMNAME, NOTICEDATE, H_COMNAME,
 * TRANSFERNUMBER and TRANSFERPRICE. Each is shown as given, with "--" as the Utils.getString
 * fallback and no trimming or number formatting.
 */
package com.example.adapter.index.institution;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class InvestmentAdapter extends MyBaseAdapter<Map<String, Object>> {

	public InvestmentAdapter(Context context) {
		super(context, R.layout.item_institution_insvestment);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, int i) {
		TextView item_invertment_name = holder.getView(R.id.item_invertment_name);
		TextView item_invertment_time = holder.getView(R.id.item_invertment_time);
		TextView item_invertment_tzdx = holder.getView(R.id.item_invertment_tzdx);
		TextView item_invertment_num = holder.getView(R.id.item_invertment_num);
		TextView item_invertment_price = holder.getView(R.id.item_invertment_price);
		
		// toString is called on each value before the fallback is applied, so all five keys must
		// be present with non-null values.
		item_invertment_name.setText(Utils.getString(map.get("S_COMNAME").toString(), "--"));
		item_invertment_time.setText(Utils.getString(map.get("NOTICEDATE").toString(), "--"));
		item_invertment_tzdx.setText(Utils.getString(map.get("H_COMNAME").toString(), "--"));
		item_invertment_num.setText(Utils.getString(map.get("TRANSFERNUMBER").toString(), "--"));
		item_invertment_price.setText(Utils.getString(map.get("TRANSFERPRICE").toString(), "--"));
	}

}
