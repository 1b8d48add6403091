/*
 * Binds entries holding qxds_name and qxds_yy to rows that each have delete and update buttons.
 * Their clicks report the clicked view and row position to the ItemOnQXClickListener set through
 * setmItemOnClickListener. A type of 5, 6 or 7, set through setType, hides both buttons; other
 * values leave their visibility as it is.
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
 * 
 * 项目申报-首次信息报送-相关文件-第二章
 * 
 */
public class CatalogItem2QXAdapter extends MyBaseAdapter<Map<String, Object>> {
	
	/**
	 * type为5、6、7时隐藏删除和修改按钮
	 */
	private int type =0;
	/**
	 * The value is read on each bind, so it affects rows bound after the call.
	 */
	public void setType(int type){
		this.type = type;
	}
		
	/**
	 * 点击事件
	 */
	private ItemOnQXClickListener mItemOnClickListener;

	public CatalogItem2QXAdapter(Context context) {
		super(context, R.layout.item_catalog_chapter2_qx);
	}

	public void setmItemOnClickListener(
			ItemOnQXClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {
		TextView wtcxds = (TextView) holder
				.getView(R.id.item_et_catalog_chapter2_wtcxds);
		TextView reason = (TextView) holder
				.getView(R.id.item_et_catalog_chapter2_reason);
		TextView bt_del = (TextView) holder
				.getView(R.id.item_tv_catalog_chapter2_delete);
		TextView bt_update = (TextView) holder
				.getView(R.id.item_tv_catalog_chapter2_update);

		// Both keys must map to non-null values, or toString throws NullPointerException.
		wtcxds.setText(map.get("qxds_name").toString());
		reason.setText(map.get("qxds_yy").toString());

		// 设置是否可见
		if (type == 5 || type == 6 || type == 7) {
			bt_del.setVisibility(View.GONE);
			bt_update.setVisibility(View.GONE);
		}

		bt_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setmItemOnClickListener must have been called before a click. The position is
				// the one captured at bind time.
				mItemOnClickListener.onDeleteQX(v, position);
			}
		});

		bt_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOnClickListener.onUpdateQX(v, position);
			}
		});
	}

	public interface ItemOnQXClickListener {
		public void onDeleteQX(View v, int position);

		public void onUpdateQX(View v, int position);
	}
}
