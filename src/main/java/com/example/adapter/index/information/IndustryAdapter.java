/*
 * Binds industry chain items into fragment_industry_list_item rows with an image, title, time and
 * source. It matches HotWireAdapter except for which fields get a "--" fallback.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 新信息tab 产业链 adapter

 */
public class IndustryAdapter extends MyBaseAdapter<IndexInformationList8> {

	public IndustryAdapter(Context context) {
		super(context, R.layout.fragment_industry_list_item);

	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 list,
			Context context, int position) {
		ImageView iv_fragment_industry_list_item_img = (ImageView) holder
				.getView(R.id.iv_fragment_industry_list_item_img);
		TextView tv_fragment_industry_list_item_title = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_title);
		TextView tv_fragment_industry_list_item_time = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_time);
		TextView tv_fragment_industry_list_item_type = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_type);
		Utils.getImg(context, list.getImgurl(),
				iv_fragment_industry_list_item_img, "");
		// Here the title gets the "--" fallback, but the source on the last line is set raw.
		tv_fragment_industry_list_item_title.setText(Utils.getString(
				list.getTitle(), "--"));
		String tiem = Utils.getString(list.getSystemTime(), "--");
		// Cuts times longer than 16 characters to their first 16, so a 19-character yyyy-MM-dd
		// HH:mm:ss becomes yyyy-MM-dd HH:mm. The "--" placeholder and shorter values pass through
		// unchanged.
		if (!"--".equals(tiem) && tiem.length() > 16) {
			tiem = tiem.substring(0, 16);
		}
		tv_fragment_industry_list_item_time.setText(tiem);
		tv_fragment_industry_list_item_type.setText(list.getFromobject());
	}
}
