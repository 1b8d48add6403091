/*
 * Binds research report rows from maps, showing "TITLE" and "TIME" cut to minutes. On tap it opens
 * one of two web screens depending on "TYPE". "TYPE", "ID" and "TITLE" are read from the same map
 * at click time, so each must be present and non-null.
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 * 研报item adapter
 * 
 */
public class MarketReportAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MarketReportAdapter(Context context) {
		super(context, R.layout.fragment_yb_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> map,
			final Context context, int position) {
		TextView tv_fragment_yb_list_item_name = holder.getView(R.id.tv_fragment_yb_list_item_name);
		TextView tv_fragment_yb_list_time = holder.getView(R.id.tv_fragment_yb_list_time);
		LinearLayout ll_fragment_yb_list_item = holder.getView(R.id.ll_fragment_yb_list_item);
		
		// toString runs before the fallback, so a null "TIME" entry fails here rather than showing
		// "--". Longer values keep 16 characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
		// HH:mm".
		String time = Utils.getString(map.get("TIME")
				.toString(),"--");
		if(!"--".equals(time) && time.length()>16){
			time = time.substring(0, 16);
		}
		tv_fragment_yb_list_time.setText(time);
		tv_fragment_yb_list_item_name.setText(map.get("TITLE").toString());
		
		ll_fragment_yb_list_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String typeStr = map.get("TYPE")
						.toString();
				String id = map.get("ID")
						.toString();
				String title = map.get("TITLE").toString();
				// TYPE "1" opens ReportDetailActivity on the broadcast detail page, passing the id
				// and the title for sharing. Any other type, such as "2", opens
				// PlateWebviewActivity on the queryYanBao page with a fixed type marker and the
				// title as both title and content.
				if ("1".equals(typeStr)) {
					Intent intent = new Intent(context, ReportDetailActivity.class);
					intent.putExtra(
							"url",
							"https://www.stockapp.example"
									+ "/broadCast/detail.html?mobileType=ad&id="
									+ id);
					intent.putExtra("zuixybId", id);
					intent.putExtra("shareTitle", title);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, PlateWebviewActivity.class);
					intent.putExtra(
							"url",
							"https://www.stockapp.example"
									+ "/IntelligenceResearchReportDataTwo/queryYanBao.html?id="
									+ id + "&mobileType=ad");
					intent.putExtra("type", "InformationDisclosureActivity");
					intent.putExtra("title", title);
					intent.putExtra("content", title);
					context.startActivity(intent);
				}
			}
		});
	}

}
