/*
 * Binds news rows: the title with a "--" fallback, and the system time shortened to its date part.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 新闻item adapter
 * 
 */
public class MarketNewsAdapter extends MyBaseAdapter<IndexInformationList8> {

	public MarketNewsAdapter(Context context) {
		super(context, R.layout.fragment_xw_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 indexInformationList,
			Context context, int position) {
		TextView tv_fragment_xw_list_item_name = holder.getView(R.id.tv_fragment_xw_list_item_name);
		TextView tv_fragment_xw_list_time = holder.getView(R.id.tv_fragment_xw_list_time);
		
		String time = Utils.getString(indexInformationList.getSystemTime(),"--");
		// A "yyyy-MM-dd HH:mm:ss" value is cut to its first 10 characters, "yyyy-MM-dd". "--" and
		// values of 10 or fewer characters are shown as they are.
		if(!"--".equals(time) && time.length()>10){
			time = time.substring(0, 10);
		}
		tv_fragment_xw_list_time.setText(time);
		tv_fragment_xw_list_item_name.setText(Utils.getString(indexInformationList.getTitle(),"--"));
		
	}

}
