/*
 * Draws an Android candlestick chart with a price panel above and a MACD bar panel below, plus
 * header figures, axis labels and a touch crosshair. setOHLCData stores the entries, builds three
 * moving-average lines and a MACDEntity, then setCurrentData picks the visible window and its
 * price range. onDraw paints the upper region first because it sets mCandleWidth, which the lower
 * region and the crosshair then read. onTouchEvent pans the window one entry per 15-pixel drag
 * step, pinch-zooms the candle count, and turns on the crosshair details when a finger lifts.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.entity.market.rk.MACDEntity;
import com.example.entity.market.rk.MALineEntity;
import com.example.entity.market.rk.OHLCEntity;
import com.example.gujb_mobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制蜡烛图
 */
public class KChartsView extends GridChartFS {
	private double mMaxPrice;	//上侧图（价格图）最大值
	private double mMinPrice;	//上侧图（价格图）最小值
	
	/**
	 * Set by drawUpperRegion on every frame, so it holds the previous frame's value until the
	 * first draw.
	 */
	private double mCandleWidth;	//每个柱宽度
	/**
	 * Index of the entry drawn at the right edge; higher indices are drawn further left.
	 */
	private int mDataStartIndext;
	/**
	 * Number of candle slots across the width. setCurrentData may raise it to MIN_CANDLE_NUM even
	 * when fewer entries exist.
	 */
	private int mShowDataNum;
	private List<OHLCEntity> mOHLCData;
	
	MACDEntity mMACDData;
	private List<MALineEntity> MALineData;

	private static final int NONE = 0;
    private static final int DOWN = 1;
	/**
	 * Static, so one touch mode is shared by every KChartsView instance.
	 */
	private static int TOUCH_MODE = NONE;
    /**
     * Raw screen X of the last touch. It is also the crosshair position and is snapped onto the
     * last entry when it points past the data.
     */
    private float mStartX;
    /**
     * Finger spacing taken at the second pointer down. Every later two-finger move compares
     * against it.
     */
    private float nLenStart;

    /************************** 默认属性值 *****************************/
    
    private boolean showDetails;
        
	private static final int MIN_CANDLE_NUM = 10;
	private static final int DEFAULT_CANDLE_NUM = 50;
	/**
	 * Horizontal drag, in pixels, needed before the window shifts by one entry.
	 */
	private static final int MIN_MOVE_DISTANCE = 15;
	
	public static final int QUY_BACKGROUD = 0xff999999;
    private static final int DEFAULT_AXIS_Y_TITLE_COLOR = 0xffcccccc;
    private static final int DEFAULT_AXIS_X_TITLE_COLOR = 0xffffffff;
    private static final int yellow = 0xfffb9601;
    
    /********************************************************************/
    
    public KChartsView(Context context) {
        super(context);
        init();
    }

    public KChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * mMaxPrice and mMinPrice stay at -1 until setOHLCData supplies data. The empty list keeps
     * onDraw from drawing anything before then.
     */
    private void init() {        
    	mShowDataNum = DEFAULT_CANDLE_NUM;
    	mDataStartIndext = 0;
    	showDetails = false;
    	mMaxPrice = -1;
    	mMinPrice = -1;
    	
        mOHLCData = new ArrayList<OHLCEntity>();
        mMACDData = new MACDEntity(null);
    }
    
    /******************************************** Draw Methods ***********************************************************/
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Exits before any region is drawn. MALineData is only built by setOHLCData, so drawing
        // without data would have nothing to read.
        if (mOHLCData == null || mOHLCData.size() <= 0) {
			return;
		}
        
    	// Must run before the other draw calls because it computes mCandleWidth, which they use
    	// for x positions.
    	drawUpperRegion(canvas);
    	drawLowerRegion(canvas);
    	drawTitles(canvas);
    	drawCandleDetails(canvas);
    }
    
    /**
     * 绘制蜡烛信息
     * @param canvas
     */
    private void drawCandleDetails(Canvas canvas) {
        DecimalFormat df = null;
    	Paint textPaint = new Paint();
    	textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
    	textPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
    	textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    	textPaint.setTextAlign(Align.CENTER);
    	
    	// Top of the date box, just below the two header text rows.
    	float pointerLineY = DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4;
    	float detailsLabelY = DEFAULT_AXIS_TITLE_SIZE - (DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE1) / 2;
    	float detailsMAY = DEFAULT_AXIS_TITLE_SIZE_DOUBLE - (DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE1) / 2;
    	
    	// The header row is cut into five equal columns: open, close, high, low and change. Only
    	// each column's centerX is used.
    	Rect startRect = new Rect(2, (int)detailsLabelY, getWidth() / 5, (int)detailsLabelY);
    	Rect second = new Rect(getWidth() / 5, (int)detailsLabelY, getWidth() / 5 * 2, (int)detailsLabelY);
    	Rect third = new Rect(getWidth() / 5 * 2, (int)detailsLabelY, getWidth() / 5 * 3, (int)detailsLabelY);
    	Rect fourth = new Rect(getWidth() / 5 * 3, (int)detailsLabelY, getWidth() / 5 * 4, (int)detailsLabelY);
    	Rect endRect = new Rect(getWidth() / 5 * 4, (int)detailsLabelY, getWidth(), (int)detailsLabelY);
    	if (showDetails) {
    		// Maps the touch X to an entry index. For example, width 502, mCandleWidth 10, mStartX
    		// 455 and start index 3 give (502-2-455)/10+3 = 7.5, which becomes 7.
    		int currentIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
    		if (currentIndext > (mOHLCData.size() - 1)) {
    			// A touch left of the last candle is clamped to the last entry, and the crosshair
    			// is moved onto that candle.
    			currentIndext = (mOHLCData.size() - 1);
    			
    			//矫正水平线位置
    			mStartX = getWidth() - 2 - (float) ((currentIndext - mDataStartIndext) * mCandleWidth);
    		}
    		
    		
    		/* 绘制辅助线位置数据 */
    		Paint details = new Paint();
        	details.setColor(QUY_BACKGROUD);
        	details.setStrokeWidth(1);
        	details.setAlpha(100);
        	
        	Paint mDetailsRectPaint = new Paint();
        	mDetailsRectPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
        	mDetailsRectPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR); //Color.WHITE
        	mDetailsRectPaint.setTypeface(Typeface.DEFAULT_BOLD);
        	mDetailsRectPaint.setTextAlign(Align.CENTER);
        	
        	// The date box is centered on the crosshair, but it is pinned to the left or right
        	// edge when half its width would cross that edge.
        	if (mStartX < (DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2) {
        		Rect rect = new Rect(1, (int)pointerLineY, DEFAULT_AXIS_TITLE_SIZE * 4 - 10, (int)(pointerLineY + DEFAULT_AXIS_TITLE_SIZE));
        		canvas.drawRect(1, pointerLineY, DEFAULT_AXIS_TITLE_SIZE * 4 - 10, pointerLineY + DEFAULT_AXIS_TITLE_SIZE, details);
        		canvas.drawText(mOHLCData.get(currentIndext).getDate(), rect.centerX(), pointerLineY + (DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE /4), mDetailsRectPaint);
    		} else if ((getWidth() - mStartX) < (DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2) {
				Rect rect = new Rect(getWidth() - (DEFAULT_AXIS_TITLE_SIZE * 4 - 10), (int)pointerLineY, getWidth() - 1, (int)(pointerLineY + DEFAULT_AXIS_TITLE_SIZE));
				canvas.drawRect(getWidth() - (DEFAULT_AXIS_TITLE_SIZE * 4 - 10), pointerLineY, getWidth() - 1, pointerLineY + DEFAULT_AXIS_TITLE_SIZE, details);
				canvas.drawText(mOHLCData.get(currentIndext).getDate(), rect.centerX(), pointerLineY + (DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE /4), mDetailsRectPaint);
			} else {
				Rect rect = new Rect((int)(mStartX - ((DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2)), (int)pointerLineY, (int)(mStartX + ((DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2)), (int)(pointerLineY + DEFAULT_AXIS_TITLE_SIZE));
				canvas.drawRect(mStartX - ((DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2), pointerLineY, mStartX + ((DEFAULT_AXIS_TITLE_SIZE * 4 - 10) / 2), pointerLineY + DEFAULT_AXIS_TITLE_SIZE, details);
				canvas.drawText(mOHLCData.get(currentIndext).getDate(), rect.centerX(), pointerLineY + (DEFAULT_AXIS_TITLE_SIZE - DEFAULT_AXIS_TITLE_SIZE /4), mDetailsRectPaint);
			}
    		
    		//辅助水平线
    		Paint mLinePaint = new Paint();
        	mLinePaint.setColor(Color.GRAY);
        	mLinePaint.setStrokeWidth(1);
        	// The vertical line is drawn in two pieces, one in the price panel and one in the MACD
        	// panel, leaving the gap between them clear.
        	canvas.drawLine(mStartX, pointerLineY + DEFAULT_AXIS_TITLE_SIZE + 1, mStartX, UPER_CHART_BOTTOM, mLinePaint);
        	canvas.drawLine(mStartX, getHeight() - 2, mStartX, LOWER_CHART_TOP, mLinePaint);
    		
    		/* 绘制蜡烛详细信息 */
    		double tempPrice_start = mOHLCData.get(currentIndext).getOpen();
        	try {
        		// Red (0xff9f203c) when the open is at or above the prior close, green otherwise.
        		if (tempPrice_start >= mOHLCData.get(currentIndext + 1).getClose()) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        		canvas.drawText("开盘:" + new DecimalFormat("#.##").format(tempPrice_start), startRect.centerX(), detailsLabelY, textPaint);
        	} catch (Exception e) {
        		canvas.drawText("开盘:--", startRect.centerX(), detailsLabelY, textPaint);
        	}
        	// The color is reset to white first, so the empty catch below leaves the close drawn
        	// in white when there is no prior entry.
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_end = mOHLCData.get(currentIndext).getClose();
        	try {
        		// The close is colored against the midpoint of the prior entry's high and low, not
        		// against the prior close.
        		if (((mOHLCData.get(currentIndext + 1).getLow()+mOHLCData.get(currentIndext + 1).getHigh()) / 2.0) <= tempPrice_end) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        	} catch (Exception e) {
        	}
        	canvas.drawText("收盘:" + new DecimalFormat("#.##").format(tempPrice_end), second.centerX(), detailsLabelY, textPaint);
        	
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_highest = mOHLCData.get(currentIndext).getHigh();
        	// The high is red when it exceeds this entry's open, green when it equals it.
        	if (tempPrice_start < tempPrice_highest) {
        		textPaint.setColor(0xff9f203c);
        	} else {
        		textPaint.setColor(0xff4d8f2a);
        	}
        	canvas.drawText("最高:" + new DecimalFormat("#.##").format(tempPrice_highest), third.centerX(), detailsLabelY, textPaint);
        	
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_lowest = mOHLCData.get(currentIndext).getLow();
        	try {
        		if (((mOHLCData.get(currentIndext + 1).getLow()+mOHLCData.get(currentIndext + 1).getHigh()) / 2.0) <= tempPrice_lowest) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        	} catch (Exception e) {
        	}
        	canvas.drawText("最低:" + new DecimalFormat("#.##").format(tempPrice_lowest), fourth.centerX(), detailsLabelY, textPaint);
        	
        	double rf = 0;
        	textPaint.setColor(Color.WHITE);
        	
        	try {//一定要try catch 否则下标越界，程序崩溃
        		double close = mOHLCData.get(currentIndext + 1).getClose();//收盘价
        		// Change ratio against the prior close. For example, close 10.5 and prior close 10
        		// give 0.05, shown as "5%" by the #.##% pattern.
        		rf = (tempPrice_end - close) / close;
        		if (rf >= 0) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        		df = new DecimalFormat("#.##%");
				canvas.drawText("涨跌:" + df.format(rf), endRect.centerX(), detailsLabelY, textPaint);
        	} catch (Exception e) {
        		canvas.drawText("涨跌:--", endRect.centerX(), detailsLabelY, textPaint);
        	}
        	
        	// width/2 and the list size are both ints, so the division truncates before widening.
        	// A width of 480 with three lines gives 80 pixels between labels.
        	float maDivide = (getWidth() / 2) / MALineData.size();
        	for (int i = 0; i < MALineData.size(); i++) {
        		MALineEntity maLineEntity = MALineData.get(i);
        		Paint mMAPaint = new Paint();
            	mMAPaint.setColor(maLineEntity.getLineColor());
            	mMAPaint.setTypeface(Typeface.DEFAULT_BOLD);
            	mMAPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE_MA);
            	
        		// Reads each line's value at the crosshair index. This depends on initMA having
        		// produced one value per entry.
        		String maString = maLineEntity.getTitle() + "="
    					+ new DecimalFormat("######0.00").format(maLineEntity.getLineData().get(currentIndext));
			canvas.drawText(maString, (getWidth() / 5) * 2
					- DEFAULT_AXIS_TITLE_SIZE_DOUBLE + (i + 1)
					* maDivide, detailsMAY, mMAPaint);
        	}
        	
        	
    	} else {
			// With no crosshair, the header shows entry 0 and compares it with entry 1, using the
			// same coloring rules as above.
			double tempPrice_start = mOHLCData.get(0).getOpen();
    		try {
        		if (tempPrice_start >= mOHLCData.get(1).getClose()) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        		canvas.drawText("开盘:" + new DecimalFormat("#.##").format(tempPrice_start), startRect.centerX(), detailsLabelY, textPaint);
        	} catch (Exception e) {
        		canvas.drawText("开盘:--", startRect.centerX(), detailsLabelY, textPaint);
        	}
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_end = mOHLCData.get(0).getClose();
        	try {
        		if (((mOHLCData.get(1).getLow()+mOHLCData.get(1).getHigh()) / 2.0) <= tempPrice_end) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        	} catch (Exception e) {
        	}
        	canvas.drawText("收盘:" + new DecimalFormat("#.##").format(tempPrice_end), second.centerX(), detailsLabelY, textPaint);
        	
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_highest = mOHLCData.get(0).getHigh();
        	if (tempPrice_start < tempPrice_highest) {
        		textPaint.setColor(0xff9f203c);
        	} else {
        		textPaint.setColor(0xff4d8f2a);
        	}
        	canvas.drawText("最高:" + new DecimalFormat("#.##").format(tempPrice_highest), third.centerX(), detailsLabelY, textPaint);
        	
        	textPaint.setColor(Color.WHITE);
        	double tempPrice_lowest = mOHLCData.get(0).getLow();
        	try {
        		if (((mOHLCData.get(1).getLow()+mOHLCData.get(1).getHigh()) / 2.0) <= tempPrice_lowest) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        	} catch (Exception e) {
        	}
        	canvas.drawText("最低:" + new DecimalFormat("#.##").format(tempPrice_lowest), fourth.centerX(), detailsLabelY, textPaint);
        	
        	double rf = 0;
        	textPaint.setColor(Color.WHITE);
        	
        	try {//一定要try catch 否则下标越界，程序崩溃
        		double close = mOHLCData.get(1).getClose();//收盘价
        		rf = (tempPrice_end - close) / close;
        		if (rf >= 0) {
        			textPaint.setColor(0xff9f203c);
        		} else {
        			textPaint.setColor(0xff4d8f2a);
        		}
        		df = new DecimalFormat("#.##%");
        		canvas.drawText("涨跌:" + df.format(rf), endRect.centerX(), detailsLabelY, textPaint);
        	} catch (Exception e) {
        		canvas.drawText("涨跌:--", endRect.centerX(), detailsLabelY, textPaint);
        	}
        	float maDivide = (getWidth() / 2) / MALineData.size();
        	for (int i = 0; i < MALineData.size(); i++) {
        		MALineEntity maLineEntity = MALineData.get(i);
        		
        		Paint mMAPaint = new Paint();
            	mMAPaint.setTypeface(Typeface.DEFAULT_BOLD);
            	mMAPaint.setColor(maLineEntity.getLineColor());
            	// In this branch the text size comes from a dimension resource, while the
            	// crosshair branch uses DEFAULT_AXIS_TITLE_SIZE_MA.
            	mMAPaint.setTextSize((int) getResources().getDimension(R.dimen.GridChart_text_size_ma));
        		String maString = maLineEntity.getTitle() + "="
    					+ new DecimalFormat("######0.00").format(maLineEntity.getLineData().get(0));
    			canvas.drawText(maString, (getWidth() / 5) * 2
    					- DEFAULT_AXIS_TITLE_SIZE_DOUBLE + (i + 1)
    					* maDivide, detailsMAY, mMAPaint);
        	}
		}
	}

	/**
     * 绘制主图的坐标轴数值，及X轴副标题数据
     * @param canvas
     */
    private void drawTitles(Canvas canvas) {
    	Paint txtPaint = new Paint();
    	txtPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
    	txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
    	txtPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE_MA);
    	
    	// Five Y labels are placed at quarter steps of the range. For example, min 10 and max 14
    	// give 10, 11, 12, 13 and 14 from the bottom up, spaced by the base grid's latitude
    	// spacing.
    	canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 1, UPER_CHART_BOTTOM, txtPaint);
    	canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing(), txtPaint);
    	canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2, txtPaint);
    	canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3, txtPaint);
    	canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, DEFAULT_AXIS_TITLE_SIZE_DOUBLE, txtPaint);
        
        txtPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
        
        // The start-index date goes at the right edge, matching candle placement. The middle and
        // last visible dates follow below.
        canvas.drawText(mOHLCData.get(mDataStartIndext).getDate(), getWidth() - DEFAULT_AXIS_TITLE_SIZE_MA * 5.5f - 5, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE1, txtPaint);
    	
        // The window may reach past the list, for example when fewer than MIN_CANDLE_NUM entries
        // exist. The index lookup then throws and the remaining dates are skipped.
        try {
        	canvas.drawText(String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum/2).getDate()), getWidth()/2 - DEFAULT_AXIS_TITLE_SIZE_MA * 2.25f, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE1, txtPaint);
        	canvas.drawText(String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getDate()), 2, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE1, txtPaint);
		} catch (Exception e) {
		}
        
    }
    
    /**
     * 绘制主图
     * @param canvas
     */
    private void drawUpperRegion(Canvas canvas) {
    	Paint mUPaint = new Paint();
    	mUPaint.setColor(0xff9f203c);
    	Paint mDownPaint = new Paint();
    	mDownPaint.setColor(0xff4d8f2a);
    	
    	int cWidth = this.getWidth() - 4;
//    	决定每个蜡烛宽度数值
    	mCandleWidth = ((double)cWidth / 10 * 10 ) / mShowDataNum;
    	
    	double priceDiff = (mMaxPrice - mMinPrice);
    	// Pixels per price unit across the visible range. For example, an upper height of 202 with
    	// max 20 and min 10 gives 20 px per unit.
    	double candleRate =  (double) (getUperChartHeight() - 2) / priceDiff;	//蜡烛的比例系数 1
    		
    	OHLCEntity tempCandleEntity;
    	
    	for (int i = 0; i < mShowDataNum; i++) {
			if (mDataStartIndext + i < mOHLCData.size()) {
    			tempCandleEntity = mOHLCData.get(mDataStartIndext + i);
    			
    			// Price to Y: distance below mMaxPrice times the rate, offset past the header
    			// rows. Price 15 with the numbers above lands 100 px below the top of the plot.
    			float start = (float) ((mMaxPrice - tempCandleEntity.getOpen()) * candleRate + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4);
    			float end = (float) ((mMaxPrice - tempCandleEntity.getClose()) * candleRate + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4);
    			float max = (float) ((mMaxPrice - tempCandleEntity.getHigh()) * candleRate + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4);
    			float min = (float) ((mMaxPrice - tempCandleEntity.getLow()) * candleRate + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4);
    			
    			// Slot i spans from width-2-w*(i+1) to width-3-w*i, so slot 0 is the rightmost.
    			// The wick x sits about half a candle in from the right edge.
    			float x = (float) (this.getWidth() - 2 - (mCandleWidth * (i + 1)));
    			float left = (float) (this.getWidth() - 3 - (mCandleWidth * i));
    			float rt = (float) (this.getWidth() - 3 - (mCandleWidth * i) - (mCandleWidth - 1) / 2);
    			
    			// Screen Y grows downward, so start < end means the open is above the close: a
    			// falling candle in green.
    			if (start < end) {	//跌
    				canvas.drawRect(x, start, left, end , mDownPaint);	//绘制实体
    				canvas.drawLine(rt, max, rt, min, mDownPaint);	//画上下影线
    			} else if (start == end) {   //十字
    		    	canvas.drawLine(x, start, left, start, mUPaint);
    		    	canvas.drawLine(rt, max, rt, min, mUPaint);	//画上下影线
    			} else {			//涨
    		    	canvas.drawRect(x, end, left, start, mUPaint);//绘制实体
    		    	canvas.drawLine(rt, max, rt, min, mUPaint);	//画上下影线
    				
    			}
			}
		}
    	
    	MALineEntity maLineEntity;
    	for (int k = 0; k < MALineData.size(); k++) {
    		maLineEntity = MALineData.get(k);
    		Paint mMAPaint = new Paint();
        	mMAPaint.setColor(maLineEntity.getLineColor());
        	mMAPaint.setTypeface(Typeface.DEFAULT_BOLD);
        	mMAPaint.setStrokeWidth(2);
        	mMAPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE1);
            
            // The previous point's Y is stored without the header offset, which is why the
            // drawLine call adds it back.
            float lineLastPointDataY = 0;
            float lineLastPointDataX = 0;
            
            for (int i = 0; i < mShowDataNum; i++) {
				if (mDataStartIndext + i < maLineEntity.getLineData().size()) {
					// The first point only sets the anchor. Each later point draws a segment from
					// the previous center to this one.
					if (i != 0) {
                        canvas.drawLine(lineLastPointDataX, lineLastPointDataY + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4,
								(float) (getWidth() - 2 - (mCandleWidth * i) - mCandleWidth * 0.5), (float) ((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + i)) * candleRate + DEFAULT_AXIS_TITLE_SIZE_DOUBLE + 4), mMAPaint);
                    }
                    
                    lineLastPointDataX = (float) (getWidth() - 2 - (mCandleWidth * i) - mCandleWidth * 0.5);
                    lineLastPointDataY = (float) ((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + i)) * candleRate);
    			}
    		}
		}
    	
    }
    
    /**
     * 绘制副图
     * @param canvas
     */
    private void drawLowerRegion(Canvas canvas) {
    	
    	// The MACD plot runs from just under LOWER_CHART_TOP down to 4 px above the bottom of the
    	// view.
    	float top = LOWER_CHART_TOP + 1;
    	float height = getHeight() - top - 4;

    	float right = getWidth();
    	
    	Paint textPaint = new Paint();
    	textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
    	textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE_MA);
    	
    	List<Double> macds = mMACDData.getMACD();
    	List<Double> deas = mMACDData.getDEA();
    	
    	double macdMax = 0;
    	double macdMin = 0;
    	
    	// The MACD range covers only the visible window, starting from the value at the start
    	// index.
    	macdMax = macds.get(mDataStartIndext);
		macdMin = macds.get(mDataStartIndext);
		for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < macds.size(); i++) {
			macdMin = (macdMin < macds.get(i)) ? macdMin : macds.get(i);
			macdMax = (macdMax > macds.get(i)) ? macdMax : macds.get(i);
		}
    	
    	double macdDiff = macdMax - macdMin;
    	//算出一个增量的系数   
    	double candleRate =  height / macdDiff;	//蜡烛系数
    	
    		Paint candlePaint = new Paint();
    	double sign = 0;
    	
    	for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < macds.size(); i++) {
    		
    		try {
    			// Bar color follows the relative change of DEA from entry i+1 to entry i. For the
    			// last entry, i+1 is missing, the catch sets 0, and the bar is red.
    			sign = (deas.get(i) - deas.get(i + 1)) / deas.get(i + 1);
			} catch (Exception e) {
				sign = 0;
			}
    		
			if (sign >= 0) {
    			candlePaint.setColor(0xff9f203c);
    		} else {
    			candlePaint.setColor(0xff4d8f2a);
    		}
    		
    		// Each bar spans from the value's Y to the zero line's Y. When the whole range is
    		// negative, the zero line lies above the plot and is clamped to top.
    		float start = (float) ((macdMax - macds.get(i)) * candleRate) + top;
    		float end = (float) (macdMax * candleRate) + top;
    		end = (end < top) ? top : end;
    		
    		// When end is less than 0.55 px from start, a horizontal line at end is drawn instead
    		// of a rectangle.
    		if (Math.abs(end - start) < 0.55f) {
    			// Bars use the same right-anchored slots as the candles, shifted by the start
    			// index.
    			canvas.drawLine(right - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), end,
						right - 2 - (float) mCandleWidth * (i - mDataStartIndext), end, candlePaint);
    		} else {
    			canvas.drawRect(right - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), Math.min(start, end),
						right - 2 - (float) mCandleWidth * (i - mDataStartIndext), Math.max(start, end), candlePaint);
    		}
    		
		}
    	
    	textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
    	// Only the range extremes are labeled: the maximum at the top of the plot and the minimum
    	// at its bottom.
    	String priceTopString = new DecimalFormat("#.##").format(macdMax);
    	canvas.drawText(priceTopString, 1, top + DEFAULT_AXIS_TITLE_SIZE_MA - 1, textPaint);
    	String priceBottomString = new DecimalFormat("#.##").format(macdMin);
    	canvas.drawText(priceBottomString, 1, top + height, textPaint);
    	
    }
    
    /******************************************** Explicit Methods ***********************************************************/
    
    private float spacing(MotionEvent event) {
    	float x = event.getX(0) - event.getX(1);
    	float y = event.getY(0) - event.getY(1);
    	return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * 设置当前绘制出K线
     */
    private void setCurrentData() {
    	// The count is first capped at the data size. Fewer than MIN_CANDLE_NUM entries then
    	// forces the count back up to 10, which in turn forces the start to 0.
    	if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = mOHLCData.size();
		} 
    	if (MIN_CANDLE_NUM > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
    	
    	if (mShowDataNum > mOHLCData.size()) {
			mDataStartIndext = 0;
    	} else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
			mDataStartIndext = (mOHLCData.size() - mShowDataNum);
    	}
    	
    	/** 取当前价格最大值，最小值以显示价格纵坐标 */
    	mMinPrice = mOHLCData.get(mDataStartIndext).getLow();
    	mMaxPrice = mOHLCData.get(mDataStartIndext).getHigh();
    	OHLCEntity tempOHLCEntity;
		for (int i = mDataStartIndext + 1; i < mOHLCData.size() && i < (mShowDataNum + mDataStartIndext); i++) {		
			tempOHLCEntity = mOHLCData.get(i);
			mMinPrice = (mMinPrice < tempOHLCEntity.getLow()) ? mMinPrice : tempOHLCEntity.getLow();
			mMaxPrice = (mMaxPrice > tempOHLCEntity.getHigh()) ? mMaxPrice : tempOHLCEntity.getHigh();
		}
		
		MALineEntity maLineEntity;
		for (int i = 0; i < MALineData.size(); i++) {
			maLineEntity = MALineData.get(i);
			for (int j = mDataStartIndext; j < maLineEntity.getLineData().size()
					&& j < (mShowDataNum + mDataStartIndext); j++) {
				mMinPrice = (mMinPrice < maLineEntity.getLineData().get(j)) ? mMinPrice
						: maLineEntity.getLineData().get(j);
				mMaxPrice = (mMaxPrice > maLineEntity.getLineData().get(j)) ? mMaxPrice
						: maLineEntity.getLineData().get(j);
			}
		}
    	
    }
    
    /**
     * 蜡烛缩小
     */
    private void zoomIn() {
    	// More than 100 entries change the count in steps of 5, otherwise in steps of 1. The count
    	// is then capped at the data size, or at MIN_CANDLE_NUM if that is larger.
    	if (mOHLCData.size() > 100) {
			mShowDataNum += 5;
		} else {
			mShowDataNum += 1;
		}
		
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = (MIN_CANDLE_NUM > mOHLCData.size()) ? MIN_CANDLE_NUM : mOHLCData.size();			
		}
    }
    
    /**
     * 蜡烛放大
     */
    private void zoomOut() {
    	// Fewer candles means wider ones. The count never drops below MIN_CANDLE_NUM.
    	if (mOHLCData.size() > 100) {
			mShowDataNum -= 5;
		} else {
			mShowDataNum -= 1;
		}
    	
    	if (mShowDataNum < MIN_CANDLE_NUM) {
    		mShowDataNum = MIN_CANDLE_NUM;
		}
    }
    
    /**
     * 计算MA线数据
     * @param OHLCData
     * @param m
     * @return
     */
    private List<Float> initMA(List<OHLCEntity> OHLCData, int m) {
		// Returns null for a period under 2 or for empty input. Otherwise it returns one value per
		// entry, in the same index order as the input.
		if (m < 2 || OHLCData == null || OHLCData.size() <= 0) {
			return null;
		}
		float sum = 0;
		float average = 0;
		List<Float> maData = new ArrayList<Float>();

		// Walks from the last index toward 0. The first m-1 values visited get a running mean of
		// everything seen so far, and each later value gets (close + previous average*(m-1))/m.
		// For example, with m=5 and 10 entries, indices 9..6 are running means and index 5 onward
		// is smoothed.
		for (int i = (OHLCData.size() - 1); i >= 0; i--) {
			float p = (float) OHLCData.get(i).getClose();
			if (i > OHLCData.size() - m) {
				sum += p;
				average = sum / (OHLCData.size() - i);
			} else {
				sum = p + average * (m - 1);
				average = sum / m;
			}
			maData.add(average);
		}
		ArrayList<Float> result = new ArrayList<Float>();
		// maData was filled from the highest index down, so reversing it lines result[k] up with
		// OHLCData[k].
		for (int j = (maData.size() - 1); j >= 0; j--) {
			result.add(maData.get(j));
		}
		return result;
	}
    
    /**
     * Returns the stored list itself, the same reference passed to setOHLCData.
     */
    public List<OHLCEntity> getOHLCData() {
		return mOHLCData;
	}

    /**
     * 设置K线数据源
     * 
     * @param OHLCData
     */
	public void setOHLCData(List<OHLCEntity> OHLCData) {
		// Null or empty input is ignored, and the previous data and window are kept.
		if (OHLCData == null || OHLCData.size() <= 0) {
			return;
		}
		this.mOHLCData = OHLCData;
		// The MA lines must exist before setCurrentData, because it reads them to widen the price
		// range.
		this.initMALineData();
		mMACDData = new MACDEntity(mOHLCData);
		setCurrentData();
		// postInvalidate lets this setter be called off the UI thread.
		postInvalidate();
	}

	/**
	 * Builds three lines with periods 5, 10 and 20. Every call replaces the list, so label spacing
	 * and range scans always see three entries.
	 */
	private void initMALineData() {
		MALineEntity maLineEntity_1 = new MALineEntity();
		maLineEntity_1.setTitle("MA5 ");
		maLineEntity_1.setLineColor(Color.WHITE);
		maLineEntity_1.setLineData(initMA(mOHLCData, 5));

		MALineEntity maLineEntity_2 = new MALineEntity();
		maLineEntity_2.setTitle("MA10");
		maLineEntity_2.setLineColor(yellow);
		maLineEntity_2.setLineData(initMA(mOHLCData, 10));

		MALineEntity maLineEntity_3 = new MALineEntity();
		maLineEntity_3.setTitle("MA20");
		maLineEntity_3.setLineColor(Color.MAGENTA);
		maLineEntity_3.setLineData(initMA(mOHLCData, 20));

		MALineData = new ArrayList<MALineEntity>();
		MALineData.add(maLineEntity_1);
		MALineData.add(maLineEntity_2);
		MALineData.add(maLineEntity_3);
	}

/******************************************** Listener  ***********************************************************/
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Masking with ACTION_MASK lets the pointer-down and pointer-up cases be matched for a
    	// second finger.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			try {
				TOUCH_MODE = DOWN;
				// Raw screen X is recorded here and compared later against the view width.
				mStartX = event.getRawX();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_UP:
		// A second finger going down records the starting spacing for the pinch. A lone finger
		// lifting after a down shows the crosshair, unless the base class handles the event or the
		// touch lies within 2 px of either side.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				nLenStart = spacing(event);
			} else if (event.getPointerCount() == 1) {
				if (TOUCH_MODE == DOWN) {
					TOUCH_MODE = NONE;
					/* 显示十字线 */
					if (!super.onTouchEvent(event)) {
						if (mStartX > 2 && mStartX < (getWidth() - 2) ) {
							showDetails = true; 
						}
					}
					postInvalidate();
				} else {
					TOUCH_MODE = NONE;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mOHLCData != null && mOHLCData.size() > 0) {
				// Any move hides the crosshair details until the finger is lifted again.
				showDetails = false;
				
				if (event.getPointerCount() == 2) {
					final double nLenEnd = spacing(event);
					// A 10-pixel dead band either side of the starting spacing. Spreading the
					// fingers calls zoomOut, which means fewer and wider candles; pinching calls
					// zoomIn. Each move event outside the band steps once more.
					if (nLenEnd > nLenStart + 10) {
						zoomOut();
					} else if (nLenEnd + 10 < nLenStart) {
						zoomIn();
					}
					
					setCurrentData();
					postInvalidate();
				} else if (TOUCH_MODE == DOWN && event.getPointerCount() == 1) {
					// When every entry already fits, dragging only moves the crosshair, and a
					// touch at the side margins is not consumed.
					if (MIN_CANDLE_NUM > mOHLCData.size() || mShowDataNum >= mOHLCData.size()) {
						mStartX = event.getRawX();
						if ((mStartX < 2) || (mStartX > (getWidth() - 2)) ) {
							return false;
						} else {
							showDetails = true;
							postInvalidate();
						}
					} else {
						float xOffset = event.getRawX() - mStartX;
						// mStartX is only updated after a full step, so smaller moves add up until
						// they reach the 15-pixel threshold.
						if (Math.abs(xOffset) < MIN_MOVE_DISTANCE) {
							return true;
						}
						mStartX = event.getRawX();
						// A leftward drag lowers the start index, floored at 0. A rightward drag
						// raises it, and setCurrentData pulls it back if the window overruns the
						// end.
						if (xOffset < 0) {
							mDataStartIndext--;
							if (mDataStartIndext < 0) {
								mDataStartIndext = 0;
							}
						} else if (xOffset > 0) {
							mDataStartIndext++;
						}
						setCurrentData();		
						
						postInvalidate();
					}
				}
			} else {
				return true;
			}				
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			TOUCH_MODE = NONE;
			break;
			
		default:
			break;
		}
		return true;
	}
    
}
