/*
 * Binds each row's NAME, plus a line of ZW and MOBILE, into item_broket_manager; no state is kept
 * beyond the data list.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 选择管理员的列表（NAME、MOBILE、ZW）
 */
public class BroketManagerAdapter extends MyBaseAdapter<Map<String, Object>> {

	public BroketManagerAdapter(Context context) {
		super(context, R.layout.item_broket_manager);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_broket_manager_name = holder.getView(R.id.tv_broket_manager_name);
		TextView tv_broket_manager_info = holder.getView(R.id.tv_broket_manager_info);
		tv_broket_manager_name.setText(String.valueOf(item.get("NAME")));
		// String concatenation turns a missing key into the text "null", as String.valueOf does
		// above.
		tv_broket_manager_info.setText(item.get("ZW") + "  " + item.get("MOBILE"));
	}
}
