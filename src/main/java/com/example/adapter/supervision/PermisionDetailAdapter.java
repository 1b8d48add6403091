/*
 * Binds each supervised security's SECURITYSNAME to a row with delete and change texts. Their
 * clicks report the row position to the ItemClickEvent set through setItemClickEvent, which
 * carries out the action on the caller's data.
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
 * 主持监督事项——监督详情数据Adapter
 * 
 */
public class PermisionDetailAdapter extends MyBaseAdapter<Map<String, Object>> {
	private ItemClickEvent mItemClickEvent;

	public PermisionDetailAdapter(Context context) {
		super(context, R.layout.item_supervision_permision_detail);
	}

	public void setItemClickEvent(ItemClickEvent itemClickEvent) {
		this.mItemClickEvent = itemClickEvent;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {

		TextView tv_name = (TextView) holder
				.getView(R.id.tv_item_supervision_permision_detail);

		TextView tv_delete = (TextView) holder
				.getView(R.id.tv_item_supervision_permision_detail_detele);
		TextView tv_change = (TextView) holder
				.getView(R.id.tv_item_supervision_permision_detail_change);

		// SECURITYSNAME must map to a non-null value, or toString throws NullPointerException.
		tv_name.setText(map.get("SECURITYSNAME").toString());

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setItemClickEvent must have been called before a click. The position is the one
				// captured when the row was bound.
				mItemClickEvent.delete(position);
			}
		});

		tv_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemClickEvent.change(position);
			}
		});

	}

	public interface ItemClickEvent {
		public void delete(int position);

		public void change(int position);
	}
}
