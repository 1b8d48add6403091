/*
 * Fills each row's title and time from the upper-case "TITLE" and "TIME" keys of a map; both must
 * be present and non-null, because toString is called on each.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class IndexInformationAdapter extends MyBaseAdapter<Map<String, Object>> {

	public IndexInformationAdapter(Context context) {
		super(context, R.layout.item_secretary_center_information);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model,
			Context context, int position) {
		TextView title = holder.getView(R.id.tv_secretary_center_title);
		TextView time = holder.getView(R.id.tv_secretary_center_time);
		title.setText(model.get("TITLE").toString());
		time.setText(model.get("TIME").toString());
	}

}
