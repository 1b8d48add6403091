/*
 * Shows images in a drag-capable grid. Each map's "url" value is passed to Utils.getImg together
 * with the icon view, and each cell carries a delete icon whose visibility follows setEdit. Row
 * data is read from mDatas, which the constructor and setmDatas keep pointing at the same list
 * handed to the base class. A delete click only reports the position to the ItemOnClickListener;
 * removing the item is left to the listener.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.adapter.manager.DragBaseAdapter;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片Adapter
 * 
 */
public class GridImageAdapter extends DragBaseAdapter<Map<String, Object>> {
	/**
	 * mDatas is what gets drawn. setmDatas swaps it together with the list the base class counts.
	 */
	private Context context;
	// 源数据
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private ItemOnClickListener mItemOnClickListener;

	public void setmItemOnClickListener(
			ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	/**
	 * 是否是编辑状态
	 */
	private boolean isEdit = false;

	/**
	 * When true, the delete icon is hidden; otherwise it is shown.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setmDatas(List<Map<String, Object>> mDatas) {
		// The chained assignment makes both fields refer to the one list object passed in. No copy
		// is made, so later changes the caller makes to that list show through both fields.
		list = this.mDatas = mDatas;
	}

	public GridImageAdapter(Context context, List<Map<String, Object>> mDatas) {
		super(context, mDatas);
		this.context = context;
		// Keeps the same reference that was passed to super, so reads here and in the base class
		// see the same items.
		this.mDatas = mDatas;
	}

	@Override
	protected void initView(final ViewHolder holder) {
		// Registers the two view ids on the holder so setViewValue can fetch them back with
		// getView.
		holder.addView(R.id.iv_item_manager_icon);
		holder.addView(R.id.iv_item_manager_delete);
	}

	@Override
	protected void setViewValue(final ViewHolder holder, final int position) {
		// The position must lie within mDatas, and "url" must be non-null, or toString throws
		// NullPointerException.
		final Map<String, Object> music = mDatas.get(position);
		ImageView iv_icon = (ImageView) holder.getView(R.id.iv_item_manager_icon);
		ImageView iv_delet = (ImageView) holder.getView(R.id.iv_item_manager_delete);
		// Set on every bind so a reused cell follows the current isEdit value rather than the one
		// it was last drawn with.
		iv_delet.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
		Utils.getImg(context, music.get("url").toString(), iv_icon, "dp");
		iv_delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setmItemOnClickListener must have been called before the first delete click.
				mItemOnClickListener.delete(position);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_grid_image;
	}

	public interface ItemOnClickListener {
		public void delete(int position);
	}

}
