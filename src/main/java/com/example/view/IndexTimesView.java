/*
 * Draws an intraday price chart with a crosshair that follows the finger. setTimesList stores the
 * points, picks a reference price and the largest deviation from it, and requests a redraw. onDraw
 * works out the layout from the view size and then calls drawLines, drawTitles and drawDetails.
 * drawLines plots the curve and writes each point's y back into its entity, and drawDetails reads
 * those stored y values, so drawLines must run first. The isIndexCZ flag switches the x axis from
 * 240 fixed slots to the data length, and the bottom labels from fixed session times to the data's
 * own times.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.entity.market.sk.TimesEntity;
import com.example.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class IndexTimesView extends IndexGridChart {

	/**
	 * Number of horizontal slots across the width. setTimesList resets it to 240, and onDraw
	 * replaces it with the list size in isIndexCZ mode.
	 */
	private int DATA_MAX_COUNT = 240;// 数据最大条数

	public static final int QUY_BACKGROUD = 0xFFDDDDDD;

	public static final int background_red = 0xFFF9DADA;

	public static final int background_black = 0xFFE5EBEF;

	private static final int DEFAULT_TITLE_COLOR = 0xff888888;

	public static final int line_red = 0xFFA12A40;

	/**
	 * Reference price, drawn at the vertical middle of the upper chart and used to colour the
	 * crosshair price.
	 */
	private double initialWeightedIndex;

	/**
	 * Largest absolute distance of any scanned price from the reference, so the upper chart spans
	 * reference ± this value.
	 */
	private float uperHalfHigh;

	private float lowerHigh;// 成交量最高

	private List<TimesEntity> timesList;

	private float uperBottom; // 上图底部坐标

	private float uperHeight; // 上图高度

	private float lowerBottom; // 下图底部坐标

	private float dataSpacing; // 数据之间的间距

	private float uperRate; // 比例系数

	private boolean showDetails; // 是否显示详情框

	private float touchX; // 手指触摸屏幕的X坐标

	private String code;
	private String zuoshou;
	
	/**
	 * Set only by setTimesList, from its code and kuaisuText arguments.
	 */
	private boolean isIndexCZ=false;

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

	public IndexTimesView(Context context) {
		super(context);
		init();
	}

	public IndexTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public IndexTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * With timesList null, onDraw returns right after the superclass drawing, so nothing of this
	 * chart appears until data is set.
	 */
	private void init() {
		super.setShowTopLine(true);
		timesList = null;
		uperBottom = 0.0f;
		uperHeight = 0.0f;
		lowerBottom = 0.0f;
		dataSpacing = 0.0f;
		initialWeightedIndex = 0.0;
		uperHalfHigh = 0.0f;
		lowerHigh = 0.0f;
		uperRate = 0.0f;
		showDetails = false;
		touchX = 0.0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timesList == null || timesList.size() <= 0) {
			return;
		} 
		if(isIndexCZ){
			IndexGridChart.isChage=true;		
			// In isIndexCZ mode the x axis is stretched to the actual number of points, so the
			// curve fills the full width. The change lasts until new data is set.
			DATA_MAX_COUNT=timesList.size();
		}else{
			IndexGridChart.isChage=false;
		}
		// Insets of 2 and 4 px keep the curve off the grid's edge lines.
		uperBottom = UPER_CHART_BOTTOM - 2.0f;
		uperHeight = getUperChartHeight() - 4.0f;
		lowerBottom = getHeight() - 3;
		// One slot per possible point after a 2 px margin on each side, e.g. width 484 gives (484
		// - 4) / 240 = 2.0 px.
		dataSpacing = (getWidth() - 2 * 2) * 1.0f / DATA_MAX_COUNT;
		// When every price equals the reference the half-height is 0, and the rate keeps its
		// previous value instead of dividing by zero.
		if (uperHalfHigh > 0.0f) {
			// Maps the full span (2 × half-height) onto the chart height, e.g. height 200 and
			// half-height 2.5 give 200 / 2.5 / 2 = 40 px per price unit.
			uperRate = uperHeight * 1.0f / uperHalfHigh / 2.0f;
		}
		// drawLines must come before drawDetails because it stores the y values that the crosshair
		// reads.
		drawLines(canvas);
		drawTitles(canvas);
		drawDetails(canvas);
	}

	/**
	 * 画详情框
	 * 
	 * @param canvas
	 */
	private void drawDetails(Canvas canvas) {
		if (!showDetails){
			return;
		}   
		float mTouchX = touchX;
		// The top band, one title size tall, holds the time label above the vertical crosshair
		// line.
		float mTouchY = DEFAULT_AXIS_TITLE_SIZE;
		Paint cutPaint = new Paint();
		cutPaint.setColor(QUY_BACKGROUD);
		cutPaint.setStrokeWidth(1);
		cutPaint.setAlpha(100);

		Paint linePaint = new Paint();
		linePaint.setColor(DEFAULT_TITLE_COLOR);
		linePaint.setStrokeWidth(1);
		linePaint.setAlpha(150);

		Paint mPaint = new Paint();
		mPaint.setColor(DEFAULT_TITLE_COLOR);
		mPaint.setStrokeWidth(1);

		Paint textPaint = new Paint();
		textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
		textPaint.setColor(DEFAULT_TITLE_COLOR);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);

		try {
			// Reverses the x mapping, e.g. touchX 102 with spacing 2 selects index 50. A touch
			// right of the last point throws here, and the catch below skips the whole crosshair.
			TimesEntity kLineEntity = timesList
					.get((int) ((touchX - 2) / dataSpacing));
			canvas.drawLine(touchX, mTouchY, touchX, UPER_CHART_BOTTOM,
					linePaint);
			// The time box is W = 2.5 × title size − 10 wide. It is centred on the finger, but
			// pinned to the left or right edge when centring would push it outside the view.
			if (touchX < (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10) / 2) { // 最左边
				Rect rect = new Rect(1, 0,
						(int) (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10),
						(int) mTouchY);
				canvas.drawRect(1, 0, DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10,
						mTouchY, cutPaint);
				canvas.drawText(kLineEntity.getTime(), rect.centerX(),
						DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE / 4,
						textPaint);
			} else if (getWidth() - touchX < (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10) / 2) { // 最右边
				Rect rect = new Rect(
						(int) (getWidth() - (DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10)),
						0, getWidth() - 1, (int) mTouchY);
				canvas.drawRect(getWidth()
						- (DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10), 0,
						getWidth() - 1, mTouchY, cutPaint);
				canvas.drawText(kLineEntity.getTime(), rect.centerX(),
						DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE / 4,
						textPaint);
			} else {
				Rect rect = new Rect(
						(int) (mTouchX - (DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10) / 2),
						0,
						(int) (mTouchX + (DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10) / 2),
						(int) mTouchY);
				canvas.drawRect(
						mTouchX - (DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10) / 2,
						0,
						mTouchX + (DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10) / 2,
						mTouchY, cutPaint);
				canvas.drawText(kLineEntity.getTime(), rect.centerX(),
						DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE / 4,
						textPaint);
			}
			double price = kLineEntity.getChengJiaoJia();
			// Prices at or above the reference are drawn in red, and lower ones in green.
			if (price >= initialWeightedIndex) {
				textPaint.setColor(0xFF9F203C);
			} else {
				textPaint.setColor(0xFF4D8F2A);
			}
			 float paintt;
			 float paintb;
			 float paintted;
			 // The price box is centred on the point's y, but pinned to the top or bottom edge
			 // when fewer than half a title size plus 1 px remain.
			 if(kLineEntity.getHeightY()<DEFAULT_AXIS_TITLE_SIZE/2+1){
				 paintb=DEFAULT_AXIS_TITLE_SIZE+2;
				 paintt=0;
				 paintted=DEFAULT_AXIS_TITLE_SIZE/4*3;
			 }else if(getHeight()-kLineEntity.getHeightY()<DEFAULT_AXIS_TITLE_SIZE/2+1){
				 paintt=getHeight()-(DEFAULT_AXIS_TITLE_SIZE+2);
				 paintb=getHeight();
				 paintted=getHeight()-DEFAULT_AXIS_TITLE_SIZE/4;
			 }else{
				 paintt=kLineEntity.getHeightY()-DEFAULT_AXIS_TITLE_SIZE/2+1;
				 paintb=kLineEntity.getHeightY()+DEFAULT_AXIS_TITLE_SIZE/2+1;
				 paintted=kLineEntity.getHeightY()+DEFAULT_AXIS_TITLE_SIZE/4;
			 }
			 // The price box goes on the side away from the finger so it does not cover the
			 // touched point, and the horizontal line stops at the box.
			 if(touchX<getWidth()/2){
					Rect rect = new Rect((int) (getWidth()- DEFAULT_AXIS_TITLE_SIZE * 2.5 - 10), (int)paintt,  getWidth() - 1,(int)paintb);
					canvas.drawLine(0, kLineEntity.getHeightY(), getWidth()- DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10, kLineEntity.getHeightY(), linePaint);
					canvas.drawRect(getWidth()- DEFAULT_AXIS_TITLE_SIZE * 2.5f - 10  ,paintt ,getWidth() - 1  ,paintb, cutPaint);
					canvas.drawText(Utils.numberWithDouble("" + price, "######0.00"), rect.centerX(),paintted,
							textPaint);
				}else if (touchX >=getWidth() / 2) {
					Rect rect = new Rect(1, (int)paintt, (int) (DEFAULT_AXIS_TITLE_SIZE * 2.5 + 10),(int)paintb);
					canvas.drawRect(1, paintt, DEFAULT_AXIS_TITLE_SIZE * 2.5f + 10, paintb, cutPaint);
					canvas.drawLine((DEFAULT_AXIS_TITLE_SIZE * 2.5f + 10),kLineEntity.getHeightY(), getWidth() - 1,kLineEntity.getHeightY(), linePaint);
					canvas.drawText(Utils.numberWithDouble("" + price, "######0.00"), rect.centerX(),paintted,
							textPaint);
				}
		} catch (Exception e) {
		}
	}

	/**
	 * 画文字
	 * 
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {
		float width = getWidth();
		Paint titlePaint = new Paint();
		Paint paint = new Paint();
		titlePaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
		titlePaint.setColor(DEFAULT_TITLE_COLOR);
		// Formatting with Locale.ROOT always yields a '.' decimal separator, so parseDouble
		// succeeds in any locale. The round trip rounds both values to two decimals.
		double centerPrice = Double.parseDouble(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.ROOT))
				.format(initialWeightedIndex));
		double halfRange = Double.parseDouble(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.ROOT))
				.format(uperHalfHigh));

		titlePaint.setColor(0xffaaaaaa);
		titlePaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1 - 1);

		paint.setColor(background_black);
		paint.setStrokeWidth(1);
		paint.setAlpha(200);
		// Fills the band below the upper chart where the time labels are drawn.
		canvas.drawRect(0, uperBottom + 3, getWidth(), lowerBottom + 3,
				paint);
		if(isIndexCZ){
			titlePaint.setColor(0xFF9F203C);
		
			// In isIndexCZ mode the bottom axis shows the first, middle and last entry times, so
			// it matches the stretched x axis.
			canvas.drawText(timesList.get(0).getTime(), DEFAULT_AXIS_TITLE_SIZE1 + 5,
					uperBottom + ((DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3),
					titlePaint);
			// Middle index rounds down, e.g. 121 points give index 60.
			canvas.drawText(timesList.get((timesList.size()-1)/2).getTime(), width /2- DEFAULT_AXIS_TITLE_SIZE1 * 2,
					uperBottom + (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3,
					titlePaint);
			// Shifted left by 15 px per character so the last time ends near the right edge.
			canvas.drawText(timesList.get(timesList.size()-1).getTime(),width-15*timesList.get(timesList.size()-1).getTime().length(),
					uperBottom + (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3,
					titlePaint);
			
		}else{
			// 最小值
			// x 在文本的 左边线 对齐 x 是文本的 左下角
			canvas.drawText(new DecimalFormat("######0.00").format(centerPrice - halfRange),
					DEFAULT_AXIS_TITLE_SIZE1 + 2, uperBottom - DEFAULT_AXIS_TITLE_SIZE1,
					titlePaint);
			// The reference price sits one latitude spacing above the chart bottom, the middle
			// grid line.
			canvas.drawText(Utils.numberWithDouble("" + initialWeightedIndex, "######0.00"),
					DEFAULT_AXIS_TITLE_SIZE1 + 2, uperBottom - getLatitudeSpacing()
							+ DEFAULT_AXIS_TITLE_SIZE1 / 2, titlePaint);
	
			// 最大值
			canvas.drawText(new DecimalFormat("######0.00").format(centerPrice + halfRange),
					DEFAULT_AXIS_TITLE_SIZE1 + 2, DEFAULT_AXIS_TITLE_SIZE1
							+ DEFAULT_AXIS_TITLE_SIZE1, titlePaint);
			
	
			// Green marks the bottom, below-reference end of the percentage scale, and the red
			// label further down marks the top end with the same magnitude.
			titlePaint.setColor(0xFF4D8F2A);
			DecimalFormat df = new DecimalFormat("######0.00");
			// The percentage range is the half-height relative to the reference. For example,
			// centerPrice 100.00 and halfRange 2.50 gives 2.50%. If centerPrice is 0, this becomes
			// infinite or NaN.
			double ff=halfRange/centerPrice*100;
			canvas.drawText(df.format(ff)+"%", width
					- DEFAULT_AXIS_TITLE_SIZE1 - 5 - DEFAULT_AXIS_TITLE_SIZE1
					* 2.5f, uperBottom - DEFAULT_AXIS_TITLE_SIZE1, titlePaint);
			titlePaint.setColor(DEFAULT_TITLE_COLOR);
			// 0%
			canvas.drawText("0.00%", width - DEFAULT_AXIS_TITLE_SIZE1 - 5
					- DEFAULT_AXIS_TITLE_SIZE1 * 2.5f, uperBottom
					- getLatitudeSpacing() + DEFAULT_AXIS_TITLE_SIZE1 / 2,
					titlePaint);
	
			// 最大的幅度
			titlePaint.setColor(0xFF9F203C);
			canvas.drawText(new DecimalFormat("######0.00").format(ff)+"%", width
					- DEFAULT_AXIS_TITLE_SIZE1 - 5 - DEFAULT_AXIS_TITLE_SIZE1
					* 2.5f, DEFAULT_AXIS_TITLE_SIZE1 + DEFAULT_AXIS_TITLE_SIZE1,
					titlePaint);
		
		
			// Fixed session times label the 240-slot axis: start, midday break and close.
			canvas.drawText("09:30", DEFAULT_AXIS_TITLE_SIZE1 + 5,
					uperBottom + (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3,
					titlePaint);
			canvas.drawText("11:30/13:00", width / 2- DEFAULT_AXIS_TITLE_SIZE1 * 2,
					uperBottom + (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3,
					titlePaint);
			canvas.drawText("15:00", width - DEFAULT_AXIS_TITLE_SIZE1 - 5
					- DEFAULT_AXIS_TITLE_SIZE1 * 2.5f,
					uperBottom + (DEFAULT_AXIS_TITLE_SIZE + DEFAULT_AXIS_TITLE_SIZE1) / 4 * 3,
					titlePaint);
		}
	}

	/**
	 * 画线
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		Paint paint = new Paint();
		Paint paintFill = new Paint();
		float stopX = 0.0f;
		float stopY = 0.0f;
		// Points beyond DATA_MAX_COUNT are not drawn, and their stored y is not updated.
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimesEntity kLineEntity = timesList.get(i);
			// Price center − half maps to uperBottom and center + half maps to uperBottom −
			// uperHeight. E.g. center 100, half 2.5, rate 40, price 101 gives uperBottom − 140.
			float y = (float) (uperBottom - (kLineEntity.getChengJiaoJia() + uperHalfHigh - initialWeightedIndex)
					* uperRate);
			float x = 0;
			
			// The first point has no predecessor, so only its position is recorded for the next
			// segment.
			if (i != 0) {
				paint.setColor(line_red);
				paint.setStrokeWidth(2);

				paintFill.setColor(line_red);
				paintFill.setStrokeWidth(1);
				paintFill.setAlpha(30);
				// Each segment also gets a translucent rectangle down to the chart bottom, which
				// builds the shaded area under the curve.
				x = dataSpacing * i + 3;
				canvas.drawLine(stopX, stopY, x, y, paint);
				// 阴影
				canvas.drawRect(stopX, stopY, x, UPER_CHART_BOTTOM+1, paintFill);
			}
			
			stopX = dataSpacing * i + 3;
			stopY = y;
			// drawDetails reads this value to place the horizontal crosshair line and the price
			// box.
			kLineEntity.setHeightY(y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Raw screen x, compared against the view width and used as the view's own x.
			touchX = event.getRawX();
			// Returning false on ACTION_DOWN declines the gesture, so its later events do not
			// arrive here.
			if (touchX < 2f || touchX > getWidth() - 2) {
				return false;
			}
			showDetails = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Only clears the flag; the crosshair stays on screen until the next redraw.
			showDetails = false;
		}
		return true;
	}

	/**
	 * code must be non-null, since equals is called on it. A null or empty list returns before any
	 * state changes, so the previous data stays displayed.
	 */
	public void setTimesList(List<TimesEntity> timesEntities,String code,double zuoshouDouble,String kuaisuText) {
		
		if (timesEntities == null || timesEntities.size() <= 0) {
			return;
		}
		
		this.timesList = timesEntities;
		// Resets the scan state so values from earlier data cannot widen the new range.
		uperHalfHigh = 0.0f;
		DATA_MAX_COUNT = 240;
		double volumeDouble;
		// For this code, the centre is the previous close plus kuaisuText, so kuaisuText must
		// parse as a number here.
		if (code.equals("899001")) {
			// Here the reference comes from the arguments, not from the first point's price.
			isIndexCZ=false;
			TimesEntity kLineEntity = timesEntities.get(0);
			volumeDouble = kLineEntity.getChengJiaoLiang();
		
			
			
			// 设置中心坐标
			  initialWeightedIndex = zuoshouDouble+Double.parseDouble(kuaisuText);
			
			// Point 0 seeds the maximum volume, and the loop starts at index 1.
			lowerHigh = (float) volumeDouble;
			for (int i = 1; i < timesEntities.size() && i < DATA_MAX_COUNT; i++) {
				 kLineEntity = timesEntities.get(i);
				double jiaNumber = kLineEntity.getChengJiaoJia();
				volumeDouble = kLineEntity.getChengJiaoLiang();
				uperHalfHigh = (float) (uperHalfHigh > Math.abs(jiaNumber
						- initialWeightedIndex) ? uperHalfHigh : Math
						.abs(jiaNumber - initialWeightedIndex));
				lowerHigh = (lowerHigh > (float) volumeDouble ? lowerHigh
						: (float) volumeDouble);

			}
		} else {
			// isIndexCZ is set only when code is the literal "isIndexCZ" and kuaisuText is
			// "899001".
			if(code.equals("isIndexCZ")&&kuaisuText!=null&&kuaisuText.equals("899001")){
				isIndexCZ=true;
			}else{
				isIndexCZ=false;
			}
			
			TimesEntity kLineEntity = timesEntities.get(0);
			
			
			volumeDouble = kLineEntity.getChengJiaoLiang();
			// With the first price as reference, point 0 has zero deviation, so starting the scan
			// at index 1 loses nothing.
			initialWeightedIndex = kLineEntity.getChengJiaoJia();
			lowerHigh = (float) volumeDouble;
			for (int i = 1; i < timesEntities.size() && i < DATA_MAX_COUNT; i++) {
				 kLineEntity = timesEntities.get(i);
				double jiaNumber = kLineEntity.getChengJiaoJia();
				volumeDouble = kLineEntity.getChengJiaoLiang();
				uperHalfHigh = (float) (uperHalfHigh > Math.abs(jiaNumber
						- initialWeightedIndex) ? uperHalfHigh : Math
						.abs(jiaNumber - initialWeightedIndex));
				lowerHigh = (lowerHigh > (float) volumeDouble ? lowerHigh
						: (float) volumeDouble);
	
			}
		}
		// Triggers onDraw, which derives the layout from the values set here.
		postInvalidate();
	}

}
