/*
 * Binds notice rows: a title, a line with the stock code and creation time, and a combined
 * disclosure and feedback label built from two status fields.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 我的公告（董秘中心、券商公告）
 * 行的键：ID、TITLE、URL、DISCLOSURE_STATUS、FEEDBACK_STATUS、STOCK_CODE、CREATE_TIME
 */
public class DongmiNoticeAdapter extends MyBaseAdapter<Map<String, Object>> {

	public DongmiNoticeAdapter(Context context) {
		super(context, R.layout.item_dongmi_notice);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_broker_notic_title = holder.getView(R.id.tv_broker_notic_title);
		TextView tv_broker_notic_time = holder.getView(R.id.tv_broker_notic_time);
		TextView tv_broker_notic_fk = holder.getView(R.id.tv_broker_notic_fk);
		tv_broker_notic_title.setText(String.valueOf(item.get("TITLE")));
		tv_broker_notic_time.setText(item.get("STOCK_CODE") + "  " + item.get("CREATE_TIME"));
		// 披露状态：1已披露，其他未披露；反馈状态：1已反馈，其他未反馈
		String pl = "1".equals(item.get("DISCLOSURE_STATUS")) ? "已披露" : "未披露";
		// The match is string equality, so only the string "1" counts. Example: DISCLOSURE_STATUS
		// "1" and FEEDBACK_STATUS "0" give "已披露 / 未反馈".
		String fk = "1".equals(item.get("FEEDBACK_STATUS")) ? "已反馈" : "未反馈";
		tv_broker_notic_fk.setText(pl + " / " + fk);
	}
}
