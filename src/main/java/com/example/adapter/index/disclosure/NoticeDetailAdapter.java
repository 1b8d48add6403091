/*
 * One row layout serves two row shapes, chosen by type. Type 1 shows NAME with a line of stock
 * code, update time and status label. Type 2 shows a directory name and its file names, one per
 * line. setType changes only the field, so callers refresh afterwards.
 */
package com.example.adapter.index.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * type 1：券商文档列表（NAME、STOCK_CODE、STATUS、UPDATE_TIME）
 * type 2：公告详情的补充文件（BCWJML 目录名，BCWJ 文件数组）
 */
public class NoticeDetailAdapter extends MyBaseAdapter<Map<String, Object>> {
	private int type = 1;

	public NoticeDetailAdapter(Context context) {
		super(context, R.layout.item_notice_detail);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tv_notice_detail_name = holder.getView(R.id.tv_notice_detail_name);
		TextView tv_notice_detail_info = holder.getView(R.id.tv_notice_detail_info);
		if (type == 2) {
			tv_notice_detail_name.setText(String.valueOf(item.get("BCWJML")));
			// 文件名逐行列出
			StringBuilder sb = new StringBuilder();
			Object files = item.get("BCWJ");
			// BCWJ must already be a JSONArray in the map; any other value leaves the text empty
			// and hides the info view.
			if (files instanceof JSONArray) {
				JSONArray array = (JSONArray) files;
				for (int i = 0; i < array.length(); i++) {
					JSONObject file = array.optJSONObject(i);
					// Each element may be an object, whose NAME is used, or a plain value used as
					// text. Example: an object with NAME a.pdf followed by the string b.pdf gives
					// a.pdf and b.pdf on two lines.
					String name = file != null ? file.optString("NAME") : array.optString(i);
					// The newline goes only between names, so there is no trailing blank line.
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(name);
				}
			}
			tv_notice_detail_info.setText(sb.toString());
			tv_notice_detail_info.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
		} else {
			tv_notice_detail_name.setText(String.valueOf(item.get("NAME")));
			String status = String.valueOf(item.get("STATUS"));
			// Codes 0, 1 and 2 get labels; any other value, including "null" from a missing key,
			// gives an empty label.
			String name = "0".equals(status) ? "未审批" : "1".equals(status) ? "已审批" : "2".equals(status) ? "已完成" : "";
			tv_notice_detail_info.setText(item.get("STOCK_CODE") + "  " + item.get("UPDATE_TIME") + "  " + name);
			// Restores visibility that a type 2 bind may have set to GONE on a recycled row.
			tv_notice_detail_info.setVisibility(View.VISIBLE);
		}
	}
}
