/*
 * Draws a dark-background grid for a two-part chart: an optional title strip, an upper region
 * split by dashed horizontal lines, and a lower region with one dashed line. It also turns touches
 * in the band between the two regions into tab indexes. onDraw recomputes all geometry from the
 * view's size on each pass, then calls drawBorders, drawLatitudes and drawRegions in that order.
 * drawRegions sets the tab width that onTouchEvent divides by. The text sizes and the two region
 * edges are static, so all instances share them and each init or onDraw overwrites them.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.gujb_mobile.R;

/**
 * 一个存放图表的View画网格线
 */
public class GridChartFS extends View {

	public static final int DEFAULT_BACKGROUD = R.color.black;
	/**
	 * 默认边框颜色
	 */
	public static final int DEFAULT_BORDER_COLOR = Color.DKGRAY;
	/**
	 * 文本大小
	 */
	public static final int TITLE_SIZE = 14;
	/**
	 * Not final: init fills this and the next three sizes from dimension resources, truncated to
	 * int, each time any instance is constructed.
	 */
	public static int DEFAULT_AXIS_TITLE_SIZE; // 坐标轴大小
	public static int DEFAULT_AXIS_TITLE_SIZE1; // 十字轴文本大小
	public static int DEFAULT_AXIS_TITLE_SIZE_MA; // ma5文本大小
	public static int DEFAULT_AXIS_TITLE_SIZE_DOUBLE; // 两行坐标轴文本的高度
	/**
	 * 默认x轴纵线条数
	 */
	public static final int DEFAULT_LOGITUDE_NUM = 3;
	/**
	 * 默认y轴横线条数
	 */
	public static final int DEFAULT_UPER_LATITUDE_NUM = 3;
	/**
	 * The lower region gets one dashed line, placed at the middle of its two spacings.
	 */
	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;
	/**
	 * 默认坐标轴颜色
	 */
	private static final int DEFAULT_AXIS_COLOR = Color.GRAY;
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.DKGRAY;
	/**
	 * Written by onDraw and read by onTouchEvent; because they are static, the last instance drawn
	 * decides the touch band for every instance.
	 */
	public static float UPER_CHART_BOTTOM = 0;
	public static float LOWER_CHART_TOP = 0;

	/**
	 * 6 px on, 6 px off, phase 1. drawLatitudes uses this constant directly, so setDashEffect does
	 * not change the drawn lines.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 6, 6, 6, 6 }, 1);

	/**
	 * A resource id, not a colour value; onDraw passes it to setBackgroundResource.
	 */
	private int mBackGround;
	private int mAxisColor; // 坐标轴颜色
	private PathEffect mDashEffect; // 经线和纬线所用的表达式
	private int mLongiLatitudeColor;// 经线和纬线的颜色
	private int mBorderColor;

	private float mUperChartHeight;
	private boolean      showLowerChartTabs;
	private float mLowerChartHeight;
	private String[] mLowerChartTabTitles;

	private boolean showTopTitles;
	private float topTitleHeight;
	private int mTabIndex;
	private OnTabClickListener mOnTabClickListener;

	/**
	 * Stays 0 until drawRegions runs with a non-empty title array; onTouchEvent consumes band
	 * touches without selecting while it is 0.
	 */
	private float mTabWidth;
	private float mTabHight;

	private float latitudeSpacing;

	private float longitudeSpacing;

	private boolean showTopLine;

	public GridChartFS(Context context) {
		super(context);
		init();
	}



	public GridChartFS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GridChartFS(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mBackGround = DEFAULT_BACKGROUD;
		mAxisColor = DEFAULT_AXIS_COLOR;
		mLongiLatitudeColor = DEFAULT_LONGI_LAITUDE_COLOR;
		mDashEffect = DEFAULT_DASH_EFFECT;
		mBorderColor = DEFAULT_BORDER_COLOR;
		showLowerChartTabs = true;
		showTopTitles = true;
		showTopLine = false;
		topTitleHeight = 0;

		mTabIndex = 0;
		mOnTabClickListener = null;

		mTabWidth = 0.0f;
		mTabHight = 0.0f;
		DEFAULT_AXIS_TITLE_SIZE1 = (int) getResources().getDimension(R.dimen.GridChart_text_size);
		DEFAULT_AXIS_TITLE_SIZE = (int) getResources().getDimension(R.dimen.GridChart_line_size);
		DEFAULT_AXIS_TITLE_SIZE_MA = (int) getResources().getDimension(R.dimen.GridChart_text_size_ma);
		DEFAULT_AXIS_TITLE_SIZE_DOUBLE = DEFAULT_AXIS_TITLE_SIZE * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		setBackgroundResource(mBackGround);

		int height = getHeight();
		int width = getWidth();

		
		// Reads LOWER_CHART_TOP before this pass updates it, so the value comes from the previous
		// draw (0 on the first, giving height - 2).
		mLowerChartHeight = (height - 2) - LOWER_CHART_TOP; 
		if (showLowerChartTabs) {
			// For example, height 800 gives 50. Turning tabs off later keeps the last value rather
			// than resetting it.
			mTabHight = height / 16.0f;
		}

		if (showTopTitles) {
			topTitleHeight = DEFAULT_AXIS_TITLE_SIZE + 2;
		} else {
			topTitleHeight = 0;
		}

		// Integer division: width 1000 gives 998 / 4 = 249, and the fraction is dropped.
		longitudeSpacing = (width - 2) / 4;
		// The remaining height is split into six spacings: four for the upper region and two for
		// the lower. With height 800, MA size 20 (20*3/2 = 30), title size 24 (topTitleHeight 26)
		// and tab 50: (800 - 30 - 26 - 50) / 6 ≈ 115.67. That gives an upper bottom ≈ 489.67 and a
		// lower top ≈ 567.67.
		latitudeSpacing = (height - DEFAULT_AXIS_TITLE_SIZE_MA * 3 / 2 - topTitleHeight - mTabHight) / 6.0f;
		mUperChartHeight = latitudeSpacing * 4;
		LOWER_CHART_TOP = height - 1 - latitudeSpacing * 2;
		UPER_CHART_BOTTOM = topTitleHeight + 1 + latitudeSpacing * 4;
		
		// drawRegions must run after the edges above are set; it computes mTabWidth for touch
		// handling.
		drawBorders(canvas, height, width);
		drawLatitudes(canvas, height, width, latitudeSpacing);
		drawRegions(canvas, height, width);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);

		float x = event.getX();
		// y is a raw screen coordinate, so it is compared to the view-relative edges shifted by
		// the visible rect's top. x stays view-local for the tab division.
		float y = event.getRawY();
		if (y <= LOWER_CHART_TOP + rect.top + 2
				&& y >= UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + rect.top) {
			if (mTabWidth <= 0.0f) {
				return true;
			}
			// x is relative to the view's left edge. A touch outside the titles' tabs is consumed
			// and no tab changes.
			int tabIndex = (int) (x / mTabWidth);
			// A negative x (not possible within the view) or an index past the last title selects
			// nothing.
			if (tabIndex < 0 || mLowerChartTabTitles == null
					|| tabIndex >= mLowerChartTabTitles.length) {
				return true;
			}
			// Tapping the current tab does not notify the listener.
			if (mTabIndex != tabIndex) {
				mTabIndex = tabIndex;
				if (mOnTabClickListener != null) {
					mOnTabClickListener.onTabClick(mTabIndex);
				}
			}
			return true;
		}
		// Touches outside the band are not consumed, so they can reach other handlers.
		return false;
	}

	public void setOnTabClickListener(OnTabClickListener l) {
		mOnTabClickListener = l;
	}

	private void drawBorders(Canvas canvas, int height, int width) {
		Paint paint = new Paint();

		paint.setColor(mBorderColor);
		paint.setStrokeWidth(2);
		
		// right border
		if (showTopLine) {
			// A full-height right edge. The other branch leaves gaps above the title line and
			// between the two regions, matching the left border.
			canvas.drawLine(width - 1, 1, width - 1, height - 1, paint);
		} else {
			canvas.drawLine(width - 1, DEFAULT_AXIS_TITLE_SIZE + 3, width - 1,
					UPER_CHART_BOTTOM - 1, paint);
			canvas.drawLine(width - 1, LOWER_CHART_TOP, width - 1, height - 1,
					paint);
		}

		// left border
		canvas.drawLine(1, LOWER_CHART_TOP, 1, height - 1, paint);
		canvas.drawLine(1, DEFAULT_AXIS_TITLE_SIZE + 3, 1, UPER_CHART_BOTTOM - 1, paint);

		// bottom border
		canvas.drawLine(width - 1, height - 1, 1, height - 1, paint);
	}

	private void drawLatitudes(Canvas canvas, int height, int width, float latitudeSpacing) {
		Paint paint = new Paint();
		paint.setColor(mLongiLatitudeColor);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		// The single Path accumulates segments, so each drawPath call strokes all earlier lines
		// again along with the new one.
		Path path = new Path();

		paint.setPathEffect(DEFAULT_DASH_EFFECT);
		// upper chart latitude lines
		for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
			// Multiples 1 to 3 of the spacing. The fourth multiple is UPER_CHART_BOTTOM, which
			// drawRegions draws as a solid line.
			path.moveTo(1, topTitleHeight + 1 + i * latitudeSpacing);
			path.lineTo(width - 1, topTitleHeight + 1 + i * latitudeSpacing);
			canvas.drawPath(path, paint);
		}

		// lower chart latitude lines
		for (int i = 1; i <= DEFAULT_LOWER_LATITUDE_NUM; i++) {
			path.moveTo(1, height - 1 - latitudeSpacing);
			path.lineTo(width - 1, height - 1 - latitudeSpacing);
			canvas.drawPath(path, paint);
		}
	}

	private void drawRegions(Canvas canvas, int height, int width) {
		Paint paint = new Paint();
		paint.setColor(mAxisColor);
		// About 59% opacity (150 of 255), so separators look lighter than the borders.
		paint.setAlpha(150);

		// Same y as the start of the border segments (title size + 3), closing off the title
		// strip.
		if (showTopTitles) {
			canvas.drawLine(1, DEFAULT_AXIS_TITLE_SIZE + 1 + 1 + 1, width - 1,
					DEFAULT_AXIS_TITLE_SIZE + 1 + 1 + 1, paint);
		}

		canvas.drawLine(1, UPER_CHART_BOTTOM, width - 1, UPER_CHART_BOTTOM,
				paint);

		canvas.drawLine(1, LOWER_CHART_TOP, width, LOWER_CHART_TOP, paint);

		if (showLowerChartTabs) {
			if (mLowerChartTabTitles == null
					|| mLowerChartTabTitles.length <= 0) {
				// Returns before the width is recalculated, so mTabWidth keeps its previous value.
				return;
			}
			// The divide-then-multiply by 10 leaves width - 2 apart from float rounding. For
			// example, width 1000 with 3 titles gives ≈ 332.67 per tab.
			mTabWidth = (width - 2) / 10.0f * 10.0f
					/ mLowerChartTabTitles.length;

			// Floor of 2.5 title sizes plus 2 (62 for size 24). Narrow tabs can then extend past
			// the view's width, and the touch bounds still count only by title index.
			if (mTabWidth < DEFAULT_AXIS_TITLE_SIZE * 2.5f + 2) {
				mTabWidth = DEFAULT_AXIS_TITLE_SIZE * 2.5f + 2;
			}

		}
	}

	public int getBackGround() {
		return mBackGround;
	}

	public void setBackGround(int mBackGround) {
		this.mBackGround = mBackGround;
	}

	public int getAxisColor() {
		return mAxisColor;
	}

	public void setAxisColor(int mAxisColor) {
		this.mAxisColor = mAxisColor;
	}

	public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}

	public void setLongiLatitudeColor(int mLongiLatitudeColor) {
		this.mLongiLatitudeColor = mLongiLatitudeColor;
	}

	public PathEffect getDashEffect() {
		return mDashEffect;
	}

	public void setDashEffect(PathEffect mDashEffect) {
		this.mDashEffect = mDashEffect;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}

	public float getUperChartHeight() {
		return mUperChartHeight;
	}

	public void setUperChartHeight(float mUperChartHeight) {
		this.mUperChartHeight = mUperChartHeight;
	}

	public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

	public void setShowLowerChartTabs(boolean mShowLowerChart) {
		this.showLowerChartTabs = mShowLowerChart;
	}

	public float getLowerChartHeight() {
		return mLowerChartHeight;
	}

	public void setLowerChartHeight(float mLowerChartHeight) {
		this.mLowerChartHeight = mLowerChartHeight;
	}

	public String[] getLowerChartTabTitles() {
		return mLowerChartTabTitles;
	}

	public void setLowerChartTabTitles(String[] mLowerChartTabs) {
		this.mLowerChartTabTitles = mLowerChartTabs;
	}

	public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

	public void setLongitudeSpacing(float longitudeSpacing) {
		this.longitudeSpacing = longitudeSpacing;
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}

	public void setShowTopTitles(boolean isShow) {
		this.showTopTitles = isShow;
	}

	public float getTopTitleHeight() {
		return topTitleHeight;
	}

	public boolean isShowTopLine() {
		return showTopLine;
	}

	public void setShowTopLine(boolean showTopLine) {
		this.showTopLine = showTopLine;
	}

	/**
	 * Called with the newly selected index into the lower tab titles, only when it differs from
	 * the current one.
	 */
	public interface OnTabClickListener {
		public void onTabClick(int index);
	}
}
