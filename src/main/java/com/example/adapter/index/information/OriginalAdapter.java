/*
 * Fills an industry-list row from an IndexInformationList8 with an image loaded through
 * Utils.getImg, the title, a shortened time, and the source in the type field.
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

public class OriginalAdapter extends MyBaseAdapter<IndexInformationList8> {

	public OriginalAdapter(Context context) {
		super(context, R.layout.fragment_industry_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 list, Context context, int i) {
		ImageView iv_fragment_industry_list_item_img = holder.getView(R.id.iv_fragment_industry_list_item_img);
		TextView tv_fragment_industry_list_item_title = holder.getView(R.id.tv_fragment_industry_list_item_title);
		TextView tv_fragment_industry_list_item_time = holder.getView(R.id.tv_fragment_industry_list_item_time);
		TextView tv_fragment_industry_list_item_type = holder.getView(R.id.tv_fragment_industry_list_item_type);
		Utils.getImg(context, list.getImgurl(), iv_fragment_industry_list_item_img, "");
		tv_fragment_industry_list_item_title.setText(list.getTitle());
		// The time falls back to "--"; any other value longer than 16 characters keeps its first
		// 16, so a 19-character yyyy-MM-dd HH:mm:ss value loses its seconds.
		String systemTime = Utils.getString(list.getSystemTime(),"--");
		if(!"--".equals(systemTime)){
			if(systemTime.length()>16){
				systemTime = systemTime.substring(0, 16);
			}
		}
		// Passing the result through Utils.getString again uses the same "--" fallback.
		tv_fragment_industry_list_item_time.setText(Utils.getString(systemTime,"--"));
		// The source field shows the fromobject value, with the same "--" fallback.
		tv_fragment_industry_list_item_type.setText(Utils.getString(list.getFromobject(),"--"));
	}

}
