/*
 * Binds article rows of title, source, time and an optional thumbnail. Source and time fall back
 * to "--" through Utils.getString, and the image goes through Utils.getImg when IMGURL has text.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 案例、资讯列表，行的键：ID、TITLE、IMGURL、FROMOBJECT、SYSTEMTIME
 */
public class InformationAdapter extends MyBaseAdapter<Map<String, Object>> {

	public InformationAdapter(Context context) {
		super(context, R.layout.item_disclosure_information);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		ImageView iv_disclosure_information_img = holder.getView(R.id.iv_disclosure_information_img);
		TextView tv_disclosure_information_title = holder.getView(R.id.tv_disclosure_information_title);
		TextView tv_disclosure_information_from = holder.getView(R.id.tv_disclosure_information_from);
		TextView tv_disclosure_information_time = holder.getView(R.id.tv_disclosure_information_time);
		tv_disclosure_information_title.setText(String.valueOf(item.get("TITLE")));
		tv_disclosure_information_from.setText(Utils.getString(item.get("FROMOBJECT"), "--"));
		tv_disclosure_information_time.setText(Utils.getString(item.get("SYSTEMTIME"), "--"));
		Object img = item.get("IMGURL");
		// A null or blank IMGURL takes the else branch instead of starting a load.
		if (img != null && !TextUtils.isEmpty(img.toString())) {
			Utils.getImg(context, img.toString(), iv_disclosure_information_img, "tx");
		} else {
			// Cancels any pending Picasso load on this ImageView before clearing it, so a late
			// result for the row's previous item cannot appear.
			Picasso.with(context).cancelRequest(iv_disclosure_information_img);
			iv_disclosure_information_img.setImageDrawable(null);
		}
	}
}
