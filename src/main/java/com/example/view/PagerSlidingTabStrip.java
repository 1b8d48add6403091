/*
 * Horizontal, scrollable tab bar bound to a ViewPager, with one TextView tab per page inside an
 * inner LinearLayout. setViewPager must come after the pager has an adapter: it builds the tabs
 * from the page titles and registers PageListener. PageListener feeds the scroll position into
 * currentPosition and currentPositionOffset, which onDraw uses to slide the indicator, and into
 * scrollToChild to keep the moving tab in view. Selection changes go through selectedPosition and
 * updateTabStyles, which reapplies size, padding and colours to every tab; the style setters all
 * end in updateTabStyles or invalidate.
 */
package com.example.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * 与ViewPager联动的标签栏：每页一个标签(文字为适配器的页标题)，点击标签切换页面，
 * 当前页标签下方画指示线，选中标签可单独设置文字颜色和背景色
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;

	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the drag continuously and drive the
	 * indicator. selectedPosition changes only when a page is selected and drives the tab colours.
	 */
	private int currentPosition = 0;// 滑动中的页
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;// 选中的页

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF003660;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	/**
	 * These dimensions are in dp until the constructor converts them to pixels, before the XML
	 * attributes can override them.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 3;
	private int underlineHeight = 1;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;
	/**
	 * The text size is used as sp in updateTabStyles and is not converted here.
	 */
	private int tabTextSize = 15;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF003660;
	private int selectedTabBackgroundColor = Color.TRANSPARENT;
	/**
	 * While this stays transparent, unselected tabs use tabBackgroundResId if one is set.
	 */
	private int initBackgroundColor = Color.TRANSPARENT;// 未选中标签的背景色
	private int tabBackgroundResId = 0;
	/**
	 * Remembers the last requested scroll, so repeated page-scroll callbacks with the same target
	 * skip scrollTo.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab container to at least the strip's width, which lets
		// shouldExpand share the width out by weight.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator, underline and dividers are all
		// drawn there.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The defaults are converted before reading attributes, so an attribute value, already in
		// pixels, replaces the converted default.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
		selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTabTextColor, selectedTabTextColor);
		selectedTabBackgroundColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTabBackgroundColor,
				selectedTabBackgroundColor);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * 关联ViewPager，须在pager.setAdapter之后调用
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// A new listener is added on every call and the old one is not removed here.
		pager.addOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/**
	 * 按适配器的页标题重建标签
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// The pager must already have an adapter here. getPageTitle may return null, which
		// String.valueOf turns into the text "null".
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		// Both positions start on the pager's current page, so the indicator and the selected
		// colours match before any page event.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// The tab's index equals its page position, and the click listener uses that position to
		// select the page.
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, tabs split the width equally by weight. Otherwise each tab takes
			// its text width plus padding and the strip scrolls.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
			tab.setAllCaps(textAllCaps);
			if (i == selectedPosition) {
				tab.setTextColor(selectedTabTextColor);
				tab.setBackgroundColor(selectedTabBackgroundColor);
			} else {
				tab.setTextColor(tabTextColor);
				// The background resource applies only to unselected tabs while
				// initBackgroundColor is transparent. Setting a non-transparent initial colour
				// overrides it.
				if (tabBackgroundResId != 0 && initBackgroundColor == Color.TRANSPARENT) {
					tab.setBackgroundResource(tabBackgroundResId);
				} else {
					tab.setBackgroundColor(initBackgroundColor);
				}
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// This guards against scroll callbacks that arrive before the tabs exist, or for a
		// position with no tab.
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		// The target is the tab's left edge plus how far the drag has moved across that tab.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Every position except the very start is pulled back by scrollOffset so part of the
		// previous tab stays visible. Example: tab left 300, offset 40, scrollOffset 104px gives
		// 236. Position 0 with offset 0 gives 0, so the first tab sits flush left.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before tabs exist, because the code below reads
		// child views.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示线：滑动时在当前标签和下一个标签之间插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// The indicator's edges blend linearly toward the next tab. Example: current tab spans
			// 0..100, next spans 100..260, offset 0.25 gives left 25 and right 75+65=140.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container width, so it extends under tabs that are
		// scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 分割线
		dividerPaint.setColor(dividerColor);
		// Dividers are drawn only between tabs, at each tab's right edge except the last, and are
		// inset by dividerPadding at the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (tabsContainer.getChildAt(position) != null) {
				// The pixel offset is the drag fraction times the current tab's width, which is
				// the same unit as the tab's left edge in scrollToChild.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the pager comes to rest, the strip snaps to the final page's tab with no
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// All three positions are reset so the indicator jumps to the new tab even if no
			// scroll callback follows.
			selectedPosition = position;
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Only onDraw reads this value, so a redraw is enough and the tab styles are left alone.
	 */
	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTabTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTabBackgroundColor(int color) {
		this.selectedTabBackgroundColor = color;
		updateTabStyles();
	}

	public void setInitBackgroundColor(int color) {
		this.initBackgroundColor = color;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}
}
