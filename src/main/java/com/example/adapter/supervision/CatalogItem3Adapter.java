/*
 * Binds proposal records to rows that show a numbered "议案（n）" heading, the name, result and
 * content, three vote counts and two voting-detail texts. Delete and update clicks report the
 * clicked view and row position to the ItemOnClickListener set through setmItemOnClickListener.
 * Only a type of 7, set through setType, makes both buttons invisible.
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
 * 项目申报-首次信息报送-相关文件-第三章
 * 
 */
public class CatalogItem3Adapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * Only the value 7 is checked in holdItem.
	 */
	private int type = 0;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 点击事件
	 */
	private ItemOnClickListener mItemOnClickListener;

	public CatalogItem3Adapter(Context context) {
		super(context, R.layout.item_catalog_chapter3);
	}

	public void setmItemOnClickListener(
			ItemOnClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {
		TextView num = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_num);
		TextView tv_delete = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_delete);
		TextView tv_update = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_update);
		TextView name = (TextView) holder.getView(R.id.tv_item_catalog_chapter3_name);
		TextView yajg = (TextView) holder.getView(R.id.tv_item_catalog_chapter3_yajg);
		TextView content = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_content);
		TextView ty = (TextView) holder.getView(R.id.tv_item_catalog_chapter3_ty);
		TextView fd = (TextView) holder.getView(R.id.tv_item_catalog_chapter3_fd);
		TextView qq = (TextView) holder.getView(R.id.tv_item_catalog_chapter3_qq);
		TextView hbbjqk = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_hbbjqk);
		TextView tjbjqk = (TextView) holder
				.getView(R.id.tv_item_catalog_chapter3_tjbjqk);

		// INVISIBLE keeps the buttons' space in the layout, so rows keep the same shape whether or
		// not the buttons are shown.
		if (type == 7) {
			tv_delete.setVisibility(View.INVISIBLE);
			tv_update.setVisibility(View.INVISIBLE);
		}

		// Numbers from 1: position 2 gives "议案（3）".
		num.setText("议案（" + (position + 1) + "）");
		// All eight keys read below must map to non-null values, or toString throws
		// NullPointerException.
		name.setText(map.get("ya_name").toString());
		yajg.setText(map.get("MotionResult").toString());
		content.setText(map.get("ya_content").toString());
		ty.setText(map.get("PassNumber").toString()); // 同意票数
		fd.setText(map.get("NayNumber").toString());// 反对票数
		qq.setText(map.get("AbstainNumber").toString());// 弃权票数
		hbbjqk.setText(map.get("mAvoidingDetails").toString());// 回避表决详情
		tjbjqk.setText(map.get("gddabjqk").toString());// 中小股东表决情况

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setmItemOnClickListener must have been called before a click. The position is
				// the one captured at bind time.
				mItemOnClickListener.onDelete(v, position);
			}
		});

		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOnClickListener.onUpdate(v, position);
			}
		});
	}

	public interface ItemOnClickListener {
		public void onDelete(View v, int position);

		public void onUpdate(View v, int position);
	}

}
