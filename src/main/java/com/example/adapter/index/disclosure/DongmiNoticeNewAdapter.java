/*
 * Binds notice rows of title, time and a status label. The time line is prefixed with STOCK_CODE
 * only when that key holds non-empty text, which lets one adapter serve rows with and without a
 * code.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 公告管理列表（董秘公告管理、券商公告）
 * 行的键：ID、TITLE、STATUS、CREATE_TIME；券商的行还有 STOCK_CODE
 */
public class DongmiNoticeNewAdapter extends MyBaseAdapter<Map<String, Object>> {

	public DongmiNoticeNewAdapter(Context context) {
		super(context, R.layout.item_dongmi_notice_new);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_notice_new_title = holder.getView(R.id.tv_notice_new_title);
		TextView tv_notice_new_time = holder.getView(R.id.tv_notice_new_time);
		TextView tv_notice_new_status = holder.getView(R.id.tv_notice_new_status);
		tv_notice_new_title.setText(String.valueOf(item.get("TITLE")));
		Object code = item.get("STOCK_CODE");
		// A null or empty code both fall back to the time alone, avoiding a leading "null" or a
		// bare double space.
		if (code != null && !TextUtils.isEmpty(code.toString())) {
			tv_notice_new_time.setText(code + "  " + item.get("CREATE_TIME"));
		} else {
			tv_notice_new_time.setText(String.valueOf(item.get("CREATE_TIME")));
		}
		// String.valueOf turns a missing STATUS into "null", which statusName maps to an empty
		// label.
		tv_notice_new_status.setText(statusName(String.valueOf(item.get("STATUS"))));
	}

	/**
	 * 状态：0未审批 1已审批 2已完成 -1已删除
	 */
	private String statusName(String status) {
		// Matching is on text, but valueOf upstream also turns an Integer 2 into "2", so it
		// matches. Any unlisted code returns "".
		if ("0".equals(status)) {
			return "未审批";
		} else if ("1".equals(status)) {
			return "已审批";
		} else if ("2".equals(status)) {
			return "已完成";
		} else if ("-1".equals(status)) {
			return "已删除";
		}
		return "";
	}
}
