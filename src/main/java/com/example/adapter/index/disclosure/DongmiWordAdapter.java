/*
 * Binds document rows of title and creation time. The type string given at construction decides
 * whether a third feedback label is shown, which happens only for "broker".
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 我的文档（董秘中心 "dongmi" / 券商工作日志 "broker"）
 * 行的键：ID、TITLE、URL、CREATE_TIME；券商的行还有 FEEDBACK_STATUS（是否反馈）
 */
public class DongmiWordAdapter extends MyBaseAdapter<Map<String, Object>> {
	private String type;

	public DongmiWordAdapter(Context context, String type) {
		super(context, R.layout.item_dongmi_word);
		// Fixed for the adapter's life; there is no setter.
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_dongmi_word_title = holder.getView(R.id.tv_dongmi_word_title);
		TextView tv_dongmi_word_time = holder.getView(R.id.tv_dongmi_word_time);
		TextView tv_dongmi_word_fk = holder.getView(R.id.tv_dongmi_word_fk);
		tv_dongmi_word_title.setText(String.valueOf(item.get("TITLE")));
		tv_dongmi_word_time.setText(String.valueOf(item.get("CREATE_TIME")));
		// 券商的文档显示反馈状态，董秘的不显示
		if ("broker".equals(type)) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			tv_dongmi_word_fk.setVisibility(View.VISIBLE);
			// Only the string "1" counts as fed back; anything else, including a missing key,
			// shows 未反馈.
			if ("1".equals(item.get("FEEDBACK_STATUS"))) {
				tv_dongmi_word_fk.setText("已反馈");
			} else {
				tv_dongmi_word_fk.setText("未反馈");
			}
		} else {
			tv_dongmi_word_fk.setVisibility(View.GONE);
		}
	}
}
