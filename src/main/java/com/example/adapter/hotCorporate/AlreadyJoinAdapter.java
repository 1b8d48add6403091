/*
 * Fills each row of a list of already-joined entries from a map, putting its NAME, UNIT and PHONE
 * values into the three text views of item_already_join.
 */
package com.example.adapter.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class AlreadyJoinAdapter extends MyBaseAdapter<Map<String, Object>>{

	public AlreadyJoinAdapter(Context mContext) {
		super(mContext, R.layout.item_already_join);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		TextView tv_name = holder.getView(R.id.tv_already_join_name);
		TextView tv_dw = holder.getView(R.id.tv_already_join_dw);
		TextView tv_tel = holder.getView(R.id.tv_already_join_tel);
		
		// Each key must map to a non-null value, since toString is called on it directly;
		// Utils.getString gets "--" as the text to fall back on.
		tv_name.setText(Utils.getString(item.get("NAME").toString(), "--"));
		tv_dw.setText(Utils.getString(item.get("UNIT").toString(), "--"));
		tv_tel.setText(Utils.getString(item.get("PHONE").toString(), "--"));
		
	}

}
