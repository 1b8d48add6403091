/*
 * Binds entries holding wtdscx_name, stdscx_name and dsbncxyy to rows that each have delete and
 * update buttons. Their clicks report the clicked view and row position to the
 * ItemOnWTClickListener set through setmItemOnClickListener. A type of 5, 6 or 7, set through
 * setType, hides both buttons; other values leave their visibility as it is.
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
public class CatalogItem2WTAdapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * type为5、6、7时隐藏删除和修改按钮
	 */
	private int type = 0;

	/**
	 * The value is read on each bind, so it affects rows bound after this call.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 点击事件
	 */
	private ItemOnWTClickListener mItemOnClickListener;

	public CatalogItem2WTAdapter(Context context) {
		super(context, R.layout.item_catalog_chapter2_wt);
	}

	public void setmItemOnClickListener(
			ItemOnWTClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {

		TextView wtcxds = (TextView) holder
				.getView(R.id.item_et_catalog_chapter2_wtcxds);
		TextView swtds = (TextView) holder
				.getView(R.id.item_et_catalog_chapter2_swtds);
		TextView reason = (TextView) holder
				.getView(R.id.item_et_catalog_chapter2_reason);
		TextView bt_del = (TextView) holder
				.getView(R.id.item_tv_catalog_chapter2_delete);
		TextView bt_update = (TextView) holder
				.getView(R.id.item_tv_catalog_chapter2_update);

		// All three keys must map to non-null values, or toString throws NullPointerException.
		wtcxds.setText(map.get("wtdscx_name").toString());
		swtds.setText(map.get("stdscx_name").toString());
		reason.setText(map.get("dsbncxyy").toString());

		// 设置是否可见
		if (type == 5 || type == 6 || type == 7) {
			bt_del.setVisibility(View.GONE);
			bt_update.setVisibility(View.GONE);
		}

		bt_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setmItemOnClickListener must have been called before a click. The position
				// passed is the one captured when the row was bound.
				mItemOnClickListener.onDeleteWT(v, position);
			}
		});

		bt_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOnClickListener.onUpdateWT(v, position);
			}
		});
	}

	public interface ItemOnWTClickListener {
		public void onDeleteWT(View v, int position);

		public void onUpdateWT(View v, int position);
	}

}
