/*
 * Redirects every touch event to a chosen ViewGroup while one is set. Otherwise it behaves as a
 * LinearLayout that claims gestures from its children unless interception is turned off.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {

	private boolean isIntercept = true;

	private ViewGroup scrollTopView;

	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptScrollContainer(Context context) {
		super(context);
	}

	/**
	 * 设置了滚动视图时，事件直接交给它分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// While scrollTopView is set, neither this layout nor its children see any touch; setting
		// null restores normal dispatch.
		if (scrollTopView != null) {
			return scrollTopView.dispatchTouchEvent(ev);
		} else
			return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Defaults to true, so children get no touch events until setIntercept(false) is called.
		return isIntercept;
	}

	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}



	public void setScrollTopView(ViewGroup scrollTopView) {
		this.scrollTopView = scrollTopView;
	}
}
