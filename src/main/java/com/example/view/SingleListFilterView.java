/*
 * Shows a vertical stack of fixed-height text rows, one per string, with a white background.
 * Tapping a row stores its text as the selection and reports the text and its index to the
 * listener. The highlight colour is chosen only while rows are built, so a tap changes which row
 * is highlighted only after the view is attached again.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 单选的筛选列表(放在ExpandMenuView的下拉面板中)：每项一行，点击一项回调选中的文字和位置。
 * 每次显示时按列表当前内容重建，调用方改动列表后不必通知。
 */
public class SingleListFilterView extends LinearLayout {

	static final int ITEM_HEIGHT_DP = 44;// 每行高度，ExpandMenuView按行数算面板高度

	private List<String> items;
	private String selectedText;// 选中项的文字，初始为标题(未选)
	private OnSelectListener mOnSelectListener;

	public SingleListFilterView(Context context, List<String> items, String title) {
		super(context);
		this.items = items;
		this.selectedText = title;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeAllViews();
		// Row height in pixels; for example, 44dp at density 2 is 88px. Half of it, 44px, is used
		// as the left and right padding.
		int height = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final String text = items.get(i);
			TextView item = new TextView(getContext());
			item.setText(text);
			item.setTextSize(15);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(height / 2, 0, height / 2, 0);
			// The match is by text, so duplicate strings are all highlighted together.
			item.setTextColor(text.equals(selectedText) ? 0xFF003660 : Color.BLACK);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedText = text;
					if (mOnSelectListener != null) {
						mOnSelectListener.getValue(text, position);
					}
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
	}

	public interface OnSelectListener {
		void getValue(String value, int position);
	}
}
