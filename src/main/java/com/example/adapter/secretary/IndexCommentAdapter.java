/*
 * Binds article maps to list rows, loading the "imgurl" image into the row's image view through
 * Utils.getImg and showing the title, a shortened time and the source. Each model needs non-null
 * "imgurl", "title", "systemTime" and "fromobject" values, because toString is called on each.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class IndexCommentAdapter extends MyBaseAdapter<Map<String, Object>> {

	public IndexCommentAdapter(Context context) {
		super(context, R.layout.fragment_industry_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model, Context context,
			int position) {
		ImageView listImg = holder.getView(R.id.iv_fragment_industry_list_item_img);
		TextView listTitle = holder.getView(R.id.tv_fragment_industry_list_item_title);
		TextView listTime = holder.getView(R.id.tv_fragment_industry_list_item_time);
		TextView listType = holder.getView(R.id.tv_fragment_industry_list_item_type);

		Utils.getImg(context, model.get("imgurl").toString(), listImg, "");
		listTitle.setText(model.get("title").toString());
		String systemTime = Utils.getString(model.get("systemTime").toString(), "--");
		// Times longer than 16 characters are cut to their first 16; for example, a 19-character
		// value loses its last 3 characters. The "--" placeholder and shorter values are shown
		// whole.
		if (!"--".equals(systemTime) && systemTime.length() > 16) {
			listTime.setText(systemTime.substring(0, 16));
		} else {
			listTime.setText(systemTime);
		}
		listType.setText(Utils.getString(model.get("fromobject").toString(), "--"));
	}
}
