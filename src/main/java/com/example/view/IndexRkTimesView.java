/*
 * Draws an intraday price line from a list of TimesEntity points on top of the grid drawn by
 * IndexGridChart, with a touch crosshair that shows the time and price under the finger.
 * setTimesList stores the list, takes the first point's price as the baseline and finds the
 * largest absolute deviation from it, which later sets the vertical scale. onDraw computes layout
 * and scale, then calls drawLines, drawTitles and drawDetails in that order. drawLines stores each
 * point's y with setHeightY, and drawDetails reads those values back. onTouchEvent updates touchX
 * and showDetails, which decide whether drawDetails paints anything.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.entity.market.sk.TimesEntity;
import com.example.util.Utils;

import java.util.List;

/**
 * 分时图
 */
public class IndexRkTimesView extends IndexGridChart {

	private List<TimesEntity> timesList;
	/**
	 * Layout values recomputed at the start of every onDraw from the current view size.
	 */
	private float uperBottom, uperHeight, lowerBottom, dataSpacing;
	/**
	 * Baseline price, taken from the first point, which the line is centered on vertically.
	 */
	private double initialWeightedIndex;
	/**
	 * Largest absolute distance of any price from the baseline, so the baseline plus or minus this
	 * value spans the upper chart height.
	 */
	private float uperHalfHigh;
	/**
	 * Largest getChengJiaoLiang value found by setTimesList.
	 */
	private float lowerHigh;
	/**
	 * Pixels per price unit, derived from uperHeight and uperHalfHigh in onDraw.
	 */
	private float uperRate;
	private boolean showDetails;
	private float touchX;
	private String code;
	private String zuoshou;// 昨收
	/**
	 * Starts at 240, but setTimesList and onDraw both overwrite it with the list size.
	 */
	private int DATA_MAX_COUNT = 240; 

	public String getCode() {
		return code;
	}

	public String getZuoshou() {
		return zuoshou;
	}

	public void setZuoshou(String zuoshou) {
		this.zuoshou = zuoshou;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public IndexRkTimesView(Context context) {
		super(context);
		init();
	}

	public IndexRkTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IndexRkTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private final static int DEFAULT_TITLE_COLOR = Color.GRAY;
	public final static int line_red = 0xffa12a40;
	public final static int background_black = 0xffe5ebef;// 白灰
	public final static int background_red = 0xfff9dada;
	public static final int QUY_BACKGROUD = 0xffdddddd;

	/**
	 * Resets all chart state, so no crosshair is shown until a touch sets showDetails.
	 */
	private void init() {
		super.setShowTopLine(true);
		this.timesList = null;
		this.uperBottom = 0;
		this.uperHeight = 0;
		this.lowerBottom = 0;
		this.dataSpacing = 0;
		this.initialWeightedIndex = 0;
		this.uperHalfHigh = 0;
		this.lowerHigh = 0;
		this.uperRate = 0;
		this.showDetails = false;
		this.touchX = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timesList == null || timesList.size() <= 0) {
			return;
		}
		// The list size overwrites the cap; x spacing always divides the full width by the
		// current point count.
		DATA_MAX_COUNT = timesList.size();
		// Insets of a few pixels keep the line and the fill inside the grid border. For example,
		// width 484 gives bgWidth 480, and 240 points give a dataSpacing of 2 px.
		uperBottom = UPER_CHART_BOTTOM - 2;
		uperHeight = this.getUperChartHeight() - 4;
		lowerBottom = this.getHeight() - 3;
		float bgWidth = (this.getWidth() - 4) * 10 / 10;
		dataSpacing = bgWidth / DATA_MAX_COUNT;

		if (uperHalfHigh > 0) {
			// Maps a deviation of uperHalfHigh to half the chart height: uperHeight 200 with
			// uperHalfHigh 0.5 gives 200 px per unit. When every price equals the baseline,
			// uperHalfHigh stays 0 and uperRate keeps its previous value.
			uperRate = uperHeight / uperHalfHigh / 2;

		}

		// drawLines must run before drawDetails, because it stores the y positions that
		// drawDetails uses for the price label.
		drawLines(canvas);
		drawTitles(canvas);
		drawDetails(canvas);

	}

	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			float offset = this.touchX;
			float offsetY = DEFAULT_AXIS_TITLE_SIZE;
			Paint dotPaint = new Paint();
			dotPaint.setColor(QUY_BACKGROUD);
			dotPaint.setStrokeWidth(1);
			dotPaint.setAlpha(100);

			Paint linePaint = new Paint();
			linePaint.setColor(DEFAULT_TITLE_COLOR);
			linePaint.setStrokeWidth(1);
			linePaint.setAlpha(150);

			Paint linePaintBG = new Paint();
			linePaintBG.setColor(DEFAULT_TITLE_COLOR);
			linePaintBG.setStrokeWidth(1);

			Paint textPaint = new Paint();
			textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
			textPaint.setColor(DEFAULT_TITLE_COLOR);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
			textPaint.setTextAlign(Paint.Align.CENTER);

			try {
				// Converts the touch x into a point index: touchX 102 with spacing 2 gives index
				// 50. An index past the end throws, and the catch below then skips drawing the
				// crosshair.
				int Idx = (int) ((this.touchX - 2) / dataSpacing);
				TimesEntity times = timesList.get(Idx);

				// 竖线
				canvas.drawLine(this.touchX, offsetY, this.touchX,
						UPER_CHART_BOTTOM, linePaint);
				// 填充背景及文字
				Rect rect=null;
				// The time box is DEFAULT_AXIS_TITLE_SIZE*2.5-10 wide. It is pinned to the left
				// edge when a box centered on the touch would cross it, pinned to the right edge
				// in the next branch, and centered on the touch otherwise.
				if (this.touchX < ((DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10) / 2)) {// 靠左边竖线
					rect = new Rect(1, 0,
							(int) (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10),
							(int) offsetY);
					canvas.drawRect(1, 0, DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10,
							offsetY, dotPaint);
					canvas.drawText(times.getTime(), rect.centerX(),
							DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE
									/ 4, textPaint);

				} else if ((this.getWidth() - this.touchX) < ((DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10) / 2)) {// 靠右边竖线

					rect = new Rect(
							(int) (this.getWidth() - (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10)),
							0, this.getWidth() - 1, (int) offsetY);
					canvas.drawRect(
							this.getWidth()
									- (DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10),
							0, this.getWidth() - 1, offsetY, dotPaint);
					canvas.drawText(times.getTime(), rect.centerX(),
							DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE
									/ 4, textPaint);
				} else {// 中间竖线
					rect = new Rect(
							(int) (offset - (DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10) / 2),
							0,
							(int) ((DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10) / 2 + offset),
							(int) offsetY);
					canvas.drawRect(
							offset - (DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10) / 2,
							0,
							offset + (DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10) / 2,
							offsetY, dotPaint);
					canvas.drawText(times.getTime(), rect.centerX(),
							DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE
									/ 4, textPaint);
				}

				double firstPrice = initialWeightedIndex;
				double currentPrc = times.getChengJiaoJia();
				float labelOffset = DEFAULT_AXIS_TITLE_SIZE / 2;
				// The price text is red when the price is at or above the baseline, green when
				// below.
				if (currentPrc >= firstPrice) {
					textPaint.setColor(0xff9f203c);
				} else {
					textPaint.setColor(0xff4d8f2a);
				}

				Rect rect2=null;
				float topY = 0f;
				float bottomY = 0f;
				float textY = 0f;
				// Clamps the price box vertically: it sticks to the top or the bottom when half a
				// title height around the point would leave the view, and is centered on the point
				// otherwise.
				if (times.getHeightY() < labelOffset + 1) {// 超过最顶
					topY = 0f; // 方框顶部
					bottomY = DEFAULT_AXIS_TITLE_SIZE + 2; // 方框底部
					textY = DEFAULT_AXIS_TITLE_SIZE / 4 * 3; // 文字基线，居中的
				} else if (this.getHeight() - times.getHeightY() < labelOffset + 1) {// 超过底部
					topY = this.getHeight() - (DEFAULT_AXIS_TITLE_SIZE + 2); // 方框顶部
					bottomY = this.getHeight(); // 方框底部
					textY = this.getHeight() - DEFAULT_AXIS_TITLE_SIZE / 4; // 文字基线，居底的
				} else {
					topY = times.getHeightY() - labelOffset + 1f; // 方框顶部
					bottomY = times.getHeightY() + labelOffset + 1f; // 方框底部
					textY = times.getHeightY() + DEFAULT_AXIS_TITLE_SIZE / 4; // 文字基线，居中的
				}
				// 当点在屏幕左边时，显示右边的文字方框
				if (this.touchX < this.getWidth() / 2) {
					rect2 = new Rect(
							(int) (this.getWidth()
									- DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10),
							(int) (topY), this.getWidth() - 1, (int) bottomY);
					// A horizontal line runs from the left edge to the price box, which sits on
					// the right side when the touch is in the left half.
					canvas.drawLine(0, times.getHeightY(),
							this.getWidth() - DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10,
							times.getHeightY(), linePaint);
					canvas.drawRect(
							this.getWidth()
									- DEFAULT_AXIS_TITLE_SIZE * 2.5F - 10,
							topY, this.getWidth() - 1, bottomY, dotPaint);
					canvas.drawText(Utils.numberWithDouble(currentPrc + "", "######0.00"),
							rect2.centerX(), textY, textPaint);
				} else {
					// 当点在屏幕右边时，显示左边的文字方框
					if (this.touchX >= this.getWidth() / 2) {
						rect2 = new Rect(
								1,
								(int) (topY),
								(int) (DEFAULT_AXIS_TITLE_SIZE * 2.5 + 10),
								(int) (bottomY));
						canvas.drawRect(1, topY, DEFAULT_AXIS_TITLE_SIZE * 2.5F + 10,
								bottomY, dotPaint);
						// The mirror case: the box is on the left and the line runs from the box
						// to the right edge.
						canvas.drawLine(DEFAULT_AXIS_TITLE_SIZE * 2.5F + 10,
								times.getHeightY(), this.getWidth() - 1,
								times.getHeightY(), linePaint);
						
						canvas.drawText(Utils.numberWithDouble(currentPrc + "", "######0.00"),
								rect2.centerX(), textY, textPaint);
					}
				}
			} catch (Exception e) {
				// 触摸位置超出数据范围时不显示详情
			}

		}
	}

	private void drawTitles(Canvas canvas) {
		// 显示开始、中间、结束三个时间点
		float positionX = 0;
		float positionY = 0;
		float lineWidth = this.getWidth();
		Paint textPainter = new Paint();
		Paint dotPaint = new Paint();
		textPainter.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
		textPainter.setColor(DEFAULT_TITLE_COLOR);
		textPainter.setColor(0xffaaaaaa);
		textPainter.setTextSize(DEFAULT_AXIS_TITLE_SIZE1 - 1);
		dotPaint.setColor(background_black);
		dotPaint.setStrokeWidth(1);
		dotPaint.setAlpha(200);
		// Shaded band behind the time labels, from just below the upper chart down to the bottom
		// area.
		canvas.drawRect(0, uperBottom + 3, this.getWidth(), lowerBottom + 3,
				dotPaint);

		textPainter.setColor(0xff9f203c);
		positionX = 5 + DEFAULT_AXIS_TITLE_SIZE1;
		positionY = uperBottom
				+ (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3;

		// Labels the first point, the middle point and the last point; for 240 points the middle
		// index is (240-1)/2 = 119.
		String startTime = timesList.get(0).getTime();
		canvas.drawText(startTime, positionX, positionY, textPainter);
		positionX = lineWidth / 2 - DEFAULT_AXIS_TITLE_SIZE1 * 2;
		canvas.drawText(timesList.get((timesList.size() - 1) / 2).getTime(),
				positionX, positionY, textPainter);
		// Right-aligns the last label roughly by allowing 15 px per character, so "15:00" starts
		// 75 px from the right edge.
		positionX = this.getWidth()
				- timesList.get(timesList.size() - 1).getTime().length() * 15;
		canvas.drawText(timesList.get(timesList.size() - 1).getTime(),
				positionX, positionY, textPainter);

	}

	private void drawLines(Canvas canvas) {
		Paint linePaint = new Paint();
		Paint linePaintBg = new Paint();
		float xPoint = 0;
		float yPoint = 0;
		float nextYPoint = 0;
		float nextXPoint = 0;
		TimesEntity timesEntity;
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			timesEntity = timesList.get(i);
			// y = uperBottom - (price - baseline + uperHalfHigh) * uperRate. A price equal to the
			// baseline lands halfway up (uperBottom - uperHeight/2), and baseline + uperHalfHigh
			// lands at the top.
			nextYPoint = (float) (uperBottom - (timesEntity.getChengJiaoJia()
					+ uperHalfHigh - initialWeightedIndex) * uperRate);
			// The first point only sets the starting position; each later point draws a segment
			// from the previous point to itself.
			if (i != 0) {
				linePaint.setColor(line_red);
				linePaint.setStrokeWidth(2);
				linePaintBg.setColor(line_red);
				linePaintBg.setStrokeWidth(1);
				linePaintBg.setAlpha(30);
				nextXPoint = this.dataSpacing * i + 3;
				canvas.drawLine(xPoint, yPoint, nextXPoint, nextYPoint,
						linePaint);
				// A translucent rectangle from the previous point down to the chart bottom, so the
				// series of rectangles shades the area under the line.
				canvas.drawRect(xPoint, yPoint, nextXPoint,
						UPER_CHART_BOTTOM + 1, linePaintBg);
			}
			xPoint = this.dataSpacing * i + 3;
			// Stores the computed y on the entity so drawDetails can place the price label without
			// repeating the formula.
			timesEntity.setHeightY(nextYPoint);
			yPoint = nextYPoint;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			// getRawX returns the screen x coordinate, which is then compared against this view's
			// width.
			this.touchX = event.getRawX();
			// Touches within 2 px of either edge are rejected and do not trigger a redraw.
			if (this.touchX < 2 || this.touchX > (getWidth() - 2)) {
				return false;
			} else {
				this.showDetails = true;
			}
			this.postInvalidate();
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Clears the flag so the next draw omits the crosshair.
			this.showDetails = false;
			break;
		}
		return true;
	}

	public void setTimesList(List<TimesEntity> timesList) {
		// A null or empty list is ignored and the previous data stays in place.
		if (timesList == null || timesList.size() <= 0) {
			return;
		}

		this.timesList = timesList;
		this.uperHalfHigh = 0;
		TimesEntity times = timesList.get(0);
		double currentPrc;
		double lowerValue;
		// Starting value for the maximum of getChengJiaoLiang.
		double firstVolume = times.getChengJiaoLiang();
		this.initialWeightedIndex = times.getChengJiaoJia();
		this.lowerHigh = (float) firstVolume;

		// Starts at 1 since point 0 already seeded both maxima; DATA_MAX_COUNT here is the
		// new list's size.
		DATA_MAX_COUNT = timesList.size();
		for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			times = timesList.get(i);
			currentPrc = times.getChengJiaoJia();
			lowerValue = times.getChengJiaoLiang();
			// Keeps the largest absolute deviation seen so far: with a baseline of 10.00 and
			// prices 10.20 and 9.70, the result is 0.30.
			uperHalfHigh = uperHalfHigh > Math.abs(currentPrc
					- this.initialWeightedIndex) ? uperHalfHigh : (float) Math
					.abs(currentPrc - this.initialWeightedIndex);
			lowerHigh = this.lowerHigh > (float) lowerValue ? this.lowerHigh
					: (float) lowerValue;
		}
		// Schedules a redraw that uses the new list and maxima.
		this.postInvalidate();
	}
}
