/*
 * HorizontalScrollView that passes each of its horizontal scroll changes to every registered
 * listener. Other rows can then follow this header's offset.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头的横向滚动视图：滚动时通知所有注册的行，让各行滚到同一位置
 */
public class MyHScrollView extends HorizontalScrollView {

	/**
	 * Listeners are kept in insertion order and are never removed here; the same listener added
	 * twice is called twice.
	 */
	private List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// super runs first, so the view's own scroll state is already updated when listeners are
		// called.
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
