/*
 * Binds industry chain items into fragment_industry_list_item rows with an image, title, time and
 * source. The same layout and row logic appear in IndustryAdapter and in the item rows of
 * HotWireAdapter2.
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
public class HotWireAdapter extends MyBaseAdapter<IndexInformationList8> {

	public HotWireAdapter(Context context) {
		super(context, R.layout.fragment_industry_list_item);

	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 list,
			Context context,int position) {
		ImageView iv_fragment_industry_list_item_img = (ImageView) holder
				.getView(R.id.iv_fragment_industry_list_item_img);
		TextView tv_fragment_industry_list_item_title = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_title);
		TextView tv_fragment_industry_list_item_time = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_time);
		TextView tv_fragment_industry_list_item_type = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_type);
		Utils.getImg(context, list.getImgurl(),
				iv_fragment_industry_list_item_img,"");
		// The title is set without a "--" fallback, while the source on the last line gets one.
		tv_fragment_industry_list_item_title.setText(list.getTitle());
		String tiem=Utils.getString(list.getSystemTime(), "--");
		// Times longer than 16 characters are cut to minute precision, so a 19-character
		// yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd HH:mm. The "--" placeholder and shorter
		// strings are shown unchanged.
		if(!"--".equals(tiem)&&tiem.length()>16){
			tiem=tiem.substring(0, 16);
		}
		tv_fragment_industry_list_item_time.setText(tiem);
		tv_fragment_industry_list_item_type.setText(Utils.getString(list.getFromobject(), "--"));
	}
}
