/*
 * Plain ViewPager subclass that adds no behaviour of its own; NoScrollLazyViewPager extends it.
 */
package com.example.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯等页面的ViewPager，与PagerSlidingTabStrip配合使用
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
