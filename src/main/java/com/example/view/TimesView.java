/*
 * Only forwards the constructor; all drawing and data handling come from IndexRkTimesView.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个股分时图，画法与指数分时图IndexRkTimesView相同
 */
public class TimesView extends IndexRkTimesView {

	public TimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
