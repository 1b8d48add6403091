/*
 * Lists road-show entries from maps, showing name, location, end date and an optional picture. The
 * count given at construction can cap how many rows are shown.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class RoadShowAdapter extends MyBaseAdapter<Map<String, Object>> {
	int count;
	public RoadShowAdapter(Context context,int count) {
		super(context, R.layout.fragment_company_list_item);
		this.count=count;
	}

	/**
	 * Example: with 8 rows and count 3 this returns 3, with 2 rows and count 3 it returns 2, and a
	 * null list returns 0.
	 */
	@Override
	public int getCount() {
		// a count of 0 means no limit
		return getmDatas() == null ? 0 : (count == 0|| getmDatas().size()<=count? getmDatas().size():count);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> data,
			Context context, int position) {
		ImageView ivImg = (ImageView) holder.getView(R.id.iv_fragment_company_list_item_img);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_fragment_company_list_item_title);
		TextView tvTime = (TextView) holder.getView(R.id.tv_fragment_company_list_item_time);
		TextView tvPl = (TextView) holder.getView(R.id.tv_fragment_company_list_item_pl);
		TextView tvLocation = (TextView) holder.getView(R.id.tv_fragment_company_list_item_location);
		// Visibility is set on every bind, so this list always shows the location field in place
		// of the time field.
		tvLocation.setVisibility(View.VISIBLE);
		tvTime.setVisibility(View.GONE);
		tvTitle.setText(data.get("SHOWNAME").toString());
		tvLocation.setText(data.get("LOCATION").toString());
		// Keeps the first ten characters of ENDTIME. A shorter string throws
		// StringIndexOutOfBoundsException.
		tvPl.setText(data.get("ENDTIME").toString().substring(0,10));
		String url = data.get("PIC").toString() ;
		// An empty PIC hides the image instead of trying to load it. Every other value makes it
		// visible again.
		if(TextUtils.isEmpty(url)){
			ivImg.setVisibility(View.GONE);
		}else{
			ivImg.setVisibility(View.VISIBLE);
			Utils.getImg(context, url, ivImg, "");
		}
	}

}
