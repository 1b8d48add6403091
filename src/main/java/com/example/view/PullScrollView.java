/*
 * Extends the pull-to-refresh scroll container so that its inner ScrollView is an
 * InternalScrollView. That inner view reports every vertical scroll position to the registered
 * OnScrollListener. It also hands drags past the top or bottom to OverscrollHelper, which drives
 * the pull gesture. The listener field belongs to the outer class and is read by the inner class,
 * so setting or replacing it takes effect on the next scroll.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 下拉刷新的ScrollView，并回调内部ScrollView的纵向滚动位置(用于悬浮栏目条)
 */
public class PullScrollView extends PullToRefreshScrollView {

	private OnScrollListener mOnScrollListener;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollView(context, attrs);
		// Gives the inner view the id that the library's resources define for its scroll view.
		scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
		return scrollView;
	}

	class InternalScrollView extends ScrollView {

		public InternalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (mOnScrollListener != null) {
				// t is the new top offset in pixels; horizontal scrolling is never reported.
				mOnScrollListener.onScroll(t);
			}
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// 滚到顶部或底部后继续拖动时，交给下拉刷新处理
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// How far the single child can scroll is its height minus the inner visible
				// height. For example, a 1200px child in a 900px view with 20px top and bottom
				// padding gives 1200 - 860 = 340, and a shorter child gives 0.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			OverscrollHelper.overScrollBy(PullScrollView.this, deltaX, scrollX, deltaY, scrollY, scrollRange,
					isTouchEvent);
			return returnValue;
		}
	}

	/**
	 * 滚动回调，scrollY为内部ScrollView的纵向滚动位置
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
