/*
 * Binds each archived supervision record (a map holding TITLE, SECURITYSNAME and CREATION_TIME) to
 * a row with a 1-based index and two clickable action texts. The adapter does not act on a click
 * itself. It passes the row position to the ItemClick set through setItemClick, and the caller
 * maps that position back to its own data.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 主持监督事项——已归档数据Adapter
 * 
 */
public class ArchivedAdapter extends MyBaseAdapter<Map<String, Object>> {
	private ItemClick mItemClick;

	public void setItemClick(ItemClick itemClick) {
		this.mItemClick = itemClick;
	}

	public ArchivedAdapter(Context context) {
		super(context, R.layout.item_supervision_archived);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {
		TextView tv_id = (TextView) holder.getView(R.id.tv_item_supervision_archived_id);
		TextView tv_title = (TextView) holder.getView(R.id.tv_item_supervision_archived_title);
		TextView tv_company = (TextView) holder.getView(R.id.tv_item_supervision_archived_company);
		TextView tv_time = (TextView) holder.getView(R.id.tv_item_supervision_archived_time);
		TextView tv_yldtjzgz = (TextView) holder.getView(R.id.tv_item_supervision_archived_yldtjzgz);
		TextView tv_tjzg = (TextView) holder.getView(R.id.tv_item_supervision_archived_tjzg);

		// Shows a 1-based row number. The int sum runs before the string join, so position 4 gives
		// 5 + "" = "5".
		tv_id.setText(position + 1 + "");
		// Each of these three keys must map to a non-null value, or toString throws
		// NullPointerException.
		tv_title.setText(map.get("TITLE").toString());
		tv_company.setText(map.get("SECURITYSNAME").toString());

		tv_time.setText(map.get("CREATION_TIME").toString());

		tv_yldtjzgz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setItemClick must have been called before the first click. The position is the
				// one captured when this row was bound.
				mItemClick.look(position);
			}
		});
		tv_tjzg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemClick.detail(position);
			}
		});
	}

	public interface ItemClick {
		public void look(int position);

		public void detail(int position);
	}
}
