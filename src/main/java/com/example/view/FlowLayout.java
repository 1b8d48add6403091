/*
 * Places views made by the adapter in rows from left to right, and starts a new row when the next
 * view would pass the width inside the padding. setAdapter registers an observer, so every data
 * change rebuilds all children through drawLayout. onMeasure and onLayout then walk the children
 * with the same wrapping rule, so the two passes must stay in step. A click on a child goes to the
 * listener along with that child's adapter position.
 */
package com.example.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.example.gujb_mobile.R;

/**
 * 流式标签布局：标签从左到右排列，一行放不下时换行。标签由适配器生成，适配器数据变化时重建。
 */
public class FlowLayout extends ViewGroup {

	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	private ListAdapter mAdapter;
	private TagItemClickListener mListener;

	/**
	 * Any change in the adapter's data rebuilds every child, because onChanged calls drawLayout
	 * directly.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			drawLayout();
		}
	};

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		// The default spacing is 8dp in pixels, so density 2.0 gives 16px. It is used for each
		// spacing attribute the XML leaves out.
		int defaultSpacing = (int) (8 * getResources().getDisplayMetrics().density);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, defaultSpacing);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, defaultSpacing);
		a.recycle();
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering the old adapter means its later changes no longer rebuild this layout.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		drawLayout();
	}

	public void setItemClickListener(TagItemClickListener listener) {
		mListener = listener;
	}

	private void drawLayout() {
		// All children are thrown away and getView gets a null convertView, so no old view is
		// reused for a new position.
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each click listener captures its own final copy of the index.
			final int position = i;
			View view = mAdapter.getView(i, null, this);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so setItemClickListener works
					// whether it is called before or after setAdapter.
					if (mListener != null) {
						mListener.itemClick(position);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// The row width excludes padding, and x counts from the left padding edge.
		int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test keeps a row's first child on that row even when the child is wider
			// than maxWidth, so no row is left empty. Example: maxWidth 300, spacing 16, children
			// 120 wide. The first child sits at x=0 and x becomes 136. The second fits
			// (136+120=256) and x becomes 272. The third would reach 392, so it wraps.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the top of the last row, plus its tallest child, plus the vertical
		// padding. With no visible children it is just the padding. resolveSize then fits it to
		// the parent's spec.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(widthSize, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width comes from the final bounds rather than the measure spec, so rows match
		// onMeasure only when those widths agree.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The wrap test is the same as in onMeasure, and GONE children are skipped in both
			// passes, so every child lands in the row it was measured for.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}

	/**
	 * Receives the adapter position of the clicked child.
	 */
	public interface TagItemClickListener {
		void itemClick(int position);
	}
}
