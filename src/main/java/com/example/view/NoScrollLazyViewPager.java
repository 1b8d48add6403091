/*
 * ViewPager that neither intercepts nor handles touches, so swiping never changes the page.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的LazyViewPager，只能通过setCurrentItem切换页面
 */
public class NoScrollLazyViewPager extends LazyViewPager {

	public NoScrollLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false on both paths leaves every touch to the children and parent, so the
		// pager never starts a drag.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
