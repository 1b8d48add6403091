/*
 * Shows NAME, MOBILE and ZW for each row and forwards taps on the row's delete text to an optional
 * ItemOnClickListener, along with the row index. The adapter removes nothing itself. The listener
 * decides what the tap does and must refresh the list afterwards.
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
 * 管理员一览，行的键：ID、NAME、MOBILE、ZW；点"删除"回调 ItemOnClickListener
 */
public class DongmiManagerAdapter extends MyBaseAdapter<Map<String, Object>> {
	private ItemOnClickListener mItemOnClickListener;

	public DongmiManagerAdapter(Context context) {
		super(context, R.layout.item_dongmi_manager);
	}

	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, final int position) {
		TextView tv_dongmi_manager_name = holder.getView(R.id.tv_dongmi_manager_name);
		TextView tv_dongmi_manager_mobile = holder.getView(R.id.tv_dongmi_manager_mobile);
		TextView tv_dongmi_manager_zw = holder.getView(R.id.tv_dongmi_manager_zw);
		TextView tv_dongmi_manager_delete = holder.getView(R.id.tv_dongmi_manager_delete);
		tv_dongmi_manager_name.setText(String.valueOf(item.get("NAME")));
		tv_dongmi_manager_mobile.setText(String.valueOf(item.get("MOBILE")));
		tv_dongmi_manager_zw.setText(String.valueOf(item.get("ZW")));
		// Each bind installs a new listener, replacing the old one, so a recycled view reports the
		// position it currently shows.
		tv_dongmi_manager_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after binding still takes effect;
				// with none set, taps do nothing.
				if (mItemOnClickListener != null) {
					mItemOnClickListener.itemOnClickListener(v, position);
				}
			}
		});
	}

	public interface ItemOnClickListener {
		void itemOnClickListener(View v, int pos);
	}
}
