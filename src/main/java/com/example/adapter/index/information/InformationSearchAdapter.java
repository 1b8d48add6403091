/*
 * Binds search results, held as string-keyed maps, into the fragment_industry_list_item row layout
 * that the industry chain adapters use.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * @Description 搜索
 */
public class InformationSearchAdapter extends MyBaseAdapter<Map<String,Object>> {

	public InformationSearchAdapter(Context context) {
		super(context, R.layout.fragment_industry_list_item);

	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> list,
			Context context,int position) {
		ImageView iv_fragment_industry_list_item_img = (ImageView) holder
				.getView(R.id.iv_fragment_industry_list_item_img);
		TextView tv_fragment_industry_list_item_title = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_title);
		TextView tv_fragment_industry_list_item_time = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_time);
		TextView tv_fragment_industry_list_item_type = (TextView) holder
				.getView(R.id.tv_fragment_industry_list_item_type);
		// Each of the keys imgurl, title, systemTime and fromobject must map to a non-null value,
		// because toString is called on it before any "--" fallback applies.
		Utils.getImg(context, list.get("imgurl").toString(),
				iv_fragment_industry_list_item_img,"");
		// The title is shown without a fallback.
		tv_fragment_industry_list_item_title.setText(list.get("title").toString());
		String tiem=Utils.getString(list.get("systemTime").toString(), "--");
		// Cuts times longer than 16 characters to their first 16, so yyyy-MM-dd HH:mm:ss shows as
		// yyyy-MM-dd HH:mm.
		if(!"--".equals(tiem)&&tiem.length()>16){
			tiem=tiem.substring(0, 16);
		}
		tv_fragment_industry_list_item_time.setText(tiem);
		tv_fragment_industry_list_item_type.setText(Utils.getString(list.get("fromobject").toString(), "--"));
	}
}
