/*
 * Keeps two ListViews scrolled in step by giving each a scroll listener that copies its first
 * visible position and pixel offset onto the other through setSelectionFromTop. Both listeners
 * read each list's first child view, so they do nothing while either list has no children. Syncing
 * happens on idle and touch-scroll state changes and during scrolling, but not when a fling
 * starts.
 */
package com.example.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewUtil {

	public static void setListViewOnTouchAndScrollListener(final ListView fristListView,final ListView secondListView) {
		// Listener on the second list, pushing its position onto the first.
		secondListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
					View scrollView = view.getChildAt(0);
					if (scrollView == null) {
						return;
					}
					int scrollViewTop = scrollView.getTop();
					View fristView = fristListView.getChildAt(0);
					// If the other list has no child yet, there is nothing to sync.
					if (fristView == null) {
						return;
					}
					int fristViewTop = fristView.getTop();
					// Moves the first list to the second's first visible item at the same top
					// offset, only when the offsets differ.
					int itemCurrentPosition = view.getFirstVisiblePosition();

					if (scrollViewTop != fristViewTop) {
						fristListView.setSelectionFromTop(itemCurrentPosition,
								scrollViewTop);
					}
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View scrollView = view.getChildAt(0);
				if (scrollView == null) {
					return;
				}
				final int scrollViewTop = scrollView.getTop();
				final View fristView = fristListView.getChildAt(0);
				if (fristView == null) {
					return;
				}
				final int fristViewTop = fristView.getTop();
				int currentItemTop = scrollViewTop;

				// 偏差在7像素以内时不同步
				if (fristViewTop - 7 < scrollViewTop && scrollViewTop < fristViewTop + 7) {
						return;
				} 
				// currentItemTop is the second list's own offset, so the second list is also reset
				// to the position it reported.
				fristListView.setSelectionFromTop(firstVisibleItem, currentItemTop);
				secondListView.setSelectionFromTop(firstVisibleItem,currentItemTop);

			}
		});
	
		
		// Listener on the first list, pushing its position onto the second.
		fristListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
					View scrollView = view.getChildAt(0);
					if (scrollView == null) {
						return;
					}
					int scrollViewTop = scrollView.getTop();
					View fristView = secondListView.getChildAt(0);
					if (fristView == null) {
						return;
					}
					int fristViewTop = fristView.getTop();
					int itemCurrentPosition = view.getFirstVisiblePosition();

					if (scrollViewTop != fristViewTop) {
						// Both lists are set to the first list's visible item and offset, the
						// second being compared first.
						fristListView.setSelectionFromTop(itemCurrentPosition,
								scrollViewTop);
						secondListView.setSelectionFromTop(itemCurrentPosition,
								scrollViewTop);
					}
					break;
				}
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View scrollView = view.getChildAt(0);
				if (scrollView == null) {
					return;
				}
				int scrollViewTop = scrollView.getTop();
					
				// Always syncs the second list with no tolerance, while the listener above has a 7 px
				// tolerance.
				secondListView.setSelectionFromTop(firstVisibleItem,scrollViewTop);

			}
		});

	}
}
