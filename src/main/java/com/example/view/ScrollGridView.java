/*
 * Adds no behaviour of its own; every layout and scrolling rule comes from NoScrollGridView.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView中的菜单网格，展开全部条目
 */
public class ScrollGridView extends NoScrollGridView {

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
