/*
 * Horizontal bar of equal-width titles, each opening its own filter view in a full-width
 * PopupWindow below the bar. setValue rebuilds the titles and keeps the views and row counts by
 * index, so the three lists must line up, and setValue must run before any title is clicked. At
 * most one panel is open, because opening a title first closes the current one.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选菜单栏：一排标题，点击标题在下方展开对应的筛选视图，再次点击或选中后收起
 */
public class ExpandMenuView extends LinearLayout {

	private ArrayList<TextView> mTitleViews = new ArrayList<TextView>();
	private ArrayList<View> mViews;
	private ArrayList<Integer> mChildItemSizes;
	private PopupWindow mPopupWindow;
	private int mSelectPosition = -1;// 展开的标题位置

	public ExpandMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * @param titles 标题
	 * @param views 每个标题展开的视图
	 * @param childItemSizes 每个视图的行数，决定展开面板的高度
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views, ArrayList<Integer> childItemSizes) {
		mViews = views;
		mChildItemSizes = childItemSizes;
		removeAllViews();
		mTitleViews.clear();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView title = new TextView(getContext());
			title.setText(titles.get(i));
			title.setTextColor(Color.BLACK);
			title.setTextSize(15);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine();
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the open title closes its panel. If an outside touch already dismissed
					// the panel, isShowing is false and the same title reopens it.
					if (mSelectPosition == position && mPopupWindow != null && mPopupWindow.isShowing()) {
						closeView();
					} else {
						showView(position);
					}
				}
			});
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTitleViews.add(title);
		}
	}

	private void showView(int position) {
		closeView();
		mSelectPosition = position;
		// The height is the row count times SingleListFilterView.ITEM_HEIGHT_DP, converted to
		// pixels and truncated to int; e.g. 3 rows at density 2 give 6 × ITEM_HEIGHT_DP px.
		int height = (int) (mChildItemSizes.get(position) * SingleListFilterView.ITEM_HEIGHT_DP
				* getResources().getDisplayMetrics().density);
		mPopupWindow = new PopupWindow(mViews.get(position), ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(this);
	}

	/**
	 * 收起展开的视图
	 */
	public void closeView() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * position must be below the number of titles.
	 */
	public void setTitle(String title, int position) {
		mTitleViews.get(position).setText(title);
	}

	public void setTitleColor(int index, int color) {
		// 调用方可能按选项个数循环，超出标题个数的位置忽略
		if (index < mTitleViews.size()) {
			mTitleViews.get(index).setTextColor(color);
		}
	}
}
