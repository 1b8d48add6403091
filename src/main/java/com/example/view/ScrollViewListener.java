/*
 * Callback that receives the new and previous scroll offsets of an ObservableScrollView.
 */
package com.example.view;

/**
 * ObservableScrollView的滚动回调
 */
public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
