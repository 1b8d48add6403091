/*
 * Shows each schedule map's "title" value as the only text in its row.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class IndexScheduleAdapter extends MyBaseAdapter<Map<String, Object>> {

	public IndexScheduleAdapter(Context context) {
		super(context, R.layout.item_secretary_center_text);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model,
			Context context, int position) {
		TextView title = holder.getView(R.id.tv_secretary_center_text);
		// A missing or null "title" entry makes toString throw, so every model must carry one.
		title.setText(model.get("title").toString());
	}

}
