/*
 * Fills each row of a registered-user list by putting a map's USER_NAME value into the name view
 * of the item_already_join layout.
 */
package com.example.adapter.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class AlreadyRegisteredAdapter extends MyBaseAdapter<Map<String, Object>>{

	public AlreadyRegisteredAdapter(Context mContext) {
		super(mContext, R.layout.item_already_join);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		TextView tv_name = holder.getView(R.id.tv_already_join_name);
		
		// Only the name view is set here; the layout's other views are left as they are.
		tv_name.setText(Utils.getString(item.get("USER_NAME").toString(), "--"));
		
	}

}
