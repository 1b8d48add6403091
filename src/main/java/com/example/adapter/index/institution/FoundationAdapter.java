/*
 * Binds fund maps to rows with four text fields, SECURITYSNAME, SETUPDATE, NOTICEDATE and NVPER.
 * Each field is shown as given, with "--" as the Utils.getString fallback.
 */
package com.example.adapter.index.institution;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class FoundationAdapter extends MyBaseAdapter<Map<String, Object>> {

	public FoundationAdapter(Context context) {
		super(context, R.layout.item_institution_foundation);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, int i) {
		TextView item_foundation_name = holder.getView(R.id.item_foundation_name);
		TextView item_foundation_time = holder.getView(R.id.item_foundation_time);
		TextView item_foundation_zxjzr = holder.getView(R.id.item_foundation_zxjzr);
		TextView item_foundation_zxjz = holder.getView(R.id.item_foundation_zxjz);
		
		// All four keys must map to non-null values, because toString runs before Utils.getString
		// can apply the "--" fallback.
		item_foundation_name.setText(Utils.getString(map.get("SECURITYSNAME").toString(), "--"));
		item_foundation_time.setText(Utils.getString(map.get("SETUPDATE").toString(), "--"));
		item_foundation_zxjzr.setText(Utils.getString(map.get("NOTICEDATE").toString(), "--"));
		item_foundation_zxjz.setText(Utils.getString(map.get("NVPER").toString(), "--"));
	}

}
