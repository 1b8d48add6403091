/*
 * Copies its own scroll position onto one partner view every time it scrolls. Two instances set as
 * each other's partner keep a table header and body aligned.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向滚动视图：滚动时把关联的视图滚到同一位置(表头和表体互相设置)
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mView;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置需要同步滚动的视图
	 */
	public void setScrollView(View view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 对方滚到同一位置时不再回调，两边互相设置也不会循环
		if (mView != null) {
			// Both the horizontal and the vertical offset are copied.
			mView.scrollTo(l, t);
		}
	}
}
