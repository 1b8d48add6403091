/*
 * Binds announcement rows from GgData: the title plus a date reformatted through Utils.parse.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.gg.GgData;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 公告item adapter
 * 
 */
public class MarketNoticeAdapter extends MyBaseAdapter<GgData> {

	public MarketNoticeAdapter(Context context) {
		super(context, R.layout.fragment_notice_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, GgData ggData,
			Context context, int position) {
		TextView tv_fragment_gg_list_item_name = holder.getView(R.id.tv_fragment_gg_list_item_name);
		TextView tv_fragment_gg_list_time = holder.getView(R.id.tv_fragment_gg_list_time);
		
		// The date goes to Utils.parse with source pattern "yyyyMMddHHmmss" and output pattern
		// "yyyy-MM-dd", so a 14-digit timestamp shows only its date.
		tv_fragment_gg_list_time.setText(Utils.parse(ggData.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
		tv_fragment_gg_list_item_name.setText(ggData.getTitle());
	}

}
