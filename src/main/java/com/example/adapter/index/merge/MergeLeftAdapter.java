/*
 * Binds the left column of the merge list, where each row shows only its notice date.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.DateUtils;

import java.util.Map;

/**
 * 重组
 *
 */
public class MergeLeftAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MergeLeftAdapter(Context context) {
		super(context, R.layout.item_merge_left);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> itemT,
			Context context, int position) {
		TextView tv_merage_left_time = (TextView) holder
				.getView(R.id.tv_merge_left_time);
		// NEW_NOTICE_DATE must be present because toString is called on it directly.
		// DateUtils.parseToString then renders it in yyyy-MM-dd form.
		tv_merage_left_time.setText(DateUtils.parseToString(itemT.get(
				"NEW_NOTICE_DATE").toString(), "yyyy-MM-dd"));

	}
}
