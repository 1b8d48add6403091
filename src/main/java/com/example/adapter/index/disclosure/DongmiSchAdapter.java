/*
 * Binds schedule rows: the RCNR text, and a KSSJ-to-JSSJ range joined by " - ".
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 日程列表，行的键：ID、RCNR（内容）、KSSJ（开始时间）、JSSJ（结束时间）
 */
public class DongmiSchAdapter extends MyBaseAdapter<Map<String, Object>> {

	public DongmiSchAdapter(Context context) {
		super(context, R.layout.item_dongmi_sch);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_dongmi_sch_content = holder.getView(R.id.tv_dongmi_sch_content);
		TextView tv_dongmi_sch_time = holder.getView(R.id.tv_dongmi_sch_time);
		tv_dongmi_sch_content.setText(String.valueOf(item.get("RCNR")));
		// Example: KSSJ "09:00" and JSSJ "10:00" show "09:00 - 10:00"; a missing key shows as
		// "null".
		tv_dongmi_sch_time.setText(item.get("KSSJ") + " - " + item.get("JSSJ"));
	}
}
