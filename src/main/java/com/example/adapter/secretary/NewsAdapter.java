/*
 * Fills news rows from a map's upper-case "TITLE" and "CREATION_TIME" values, which must both be
 * present and non-null for toString.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class NewsAdapter extends MyBaseAdapter<Map<String, Object>> {

	public NewsAdapter(Context context) {
		super(context, R.layout.item_secretary_news);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model, Context context,
			int position) {
		TextView title = holder.getView(R.id.tv_item_secretary_news_title);
		TextView time = holder.getView(R.id.tv_item_secretary_news_time);
		title.setText(model.get("TITLE").toString());
		time.setText(model.get("CREATION_TIME").toString());
	}

}
