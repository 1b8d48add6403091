/*
 * Draws a mostly transparent chart overlay with a faint right-edge line and one dashed horizontal
 * line, and turns touches in a horizontal band into tab-index callbacks. onDraw derives the row
 * spacing from the view height and publishes the band edges in static fields, which drawBorders
 * and onTouchEvent then read. Because those fields and the axis text sizes are static, every
 * instance shares them, and the most recent draw or construction wins.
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
 * 透明的网格图表，只绘制右侧边框和一条纬线虚线
 */
public class IndexGridChart extends View
{


	public static final int DEFAULT_BORDER_COLOR = Color.DKGRAY; 
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.GRAY; 
	/**
	 * Dashes are 6 px on and 6 px off, starting 1 px into the pattern.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = 
			new DashPathEffect(new float[]{6, 6, 6, 6}, 1);
	public static final int DEFAULT_LOGITUDE_NUM = 3;
	public static final int DEFAULT_UPER_LATITUDE_NUM = 1;

	/*默认标题字体大小*/
	public static final int TITLE_SIZE = 14;
	public static final int DEFAULT_BACKGROUD = R.color.white;
	/**
	 * Pixel sizes filled in by init from dimension resources; being static, each new instance
	 * overwrites them for all instances.
	 */
	public static  int DEFAULT_AXIS_TITLE_SIZE  = 0;
	public static  int DEFAULT_AXIS_TITLE_SIZE1  = 0;
	/**
	 * 外边框
	 */
	private int mBorderColor;

	/**
	 * 顶部标题高度
	 */
	private float topTitleHeight ;

	/**
	 * 经线间距
	 */
	private float longitudeSpacing;
	/**
	 * 纬线间距
	 */
	private float latitudeSpacing;
	/**
	 * 是否显示顶部横线
	 */
	private boolean showTopLine;
	/**
	 * 绘制的经纬线的颜色
	 */
	private int mLongiLatitudeColor;
	
	/**
	 * DESCRIPTION：图表背景
	 */
	private int mBackGround;
	/**
	 * DESCRIPTION：绘制的经纬线的效果
	 */
	private PathEffect mDashEffect;

	/**
	 * DESCRIPTION：上方图层高
	 */
	private float mUperChartHeight;
	/**
	 * DESCRIPTION：下方图层高
	 */
	private float mLowerChartHeight;
	
	/**
     * 当前选中的tab索引
     */
	    private int mTabIndex=0;
	    /**
	     * tab宽高
	     */
	    private float mTabWidth,mTabHight;
	    /**
	     *  上方图层底部位置
	     */
	    public static float UPER_CHART_BOTTOM = 0;
	    /**
	     *  下方图层顶部位置
	     */
	    public static float LOWER_CHART_TOP = 0;
	    /**
	     *  为true时不绘制纬线
	     */
	   public static boolean isChage =false;
		
	public IndexGridChart(Context context)
	{
		super(context);
		init();
	}

	public IndexGridChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public IndexGridChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void	init(){
		// The background is a resource id, applied through setBackgroundResource on every draw.
		mBackGround = DEFAULT_BACKGROUD;
		mLongiLatitudeColor = DEFAULT_LONGI_LAITUDE_COLOR;
		mDashEffect = DEFAULT_DASH_EFFECT;
		mBorderColor = DEFAULT_BORDER_COLOR;
		showTopLine = false;
		topTitleHeight = 0;
		mTabIndex=0;
		mOnTabClickListener=null;
		mTabWidth=0;
		mTabHight=0;
		//把设定的尺寸转化为像素
		DEFAULT_AXIS_TITLE_SIZE1 = (int)getResources().getDimension(R.dimen.GridChart_text_size);
		DEFAULT_AXIS_TITLE_SIZE = (int)getResources().getDimension(R.dimen.GridChart_line_size);
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		setBackgroundResource(mBackGround);
		final int height = getHeight();
		final int width = getWidth();

		// LOWER_CHART_TOP still holds the value from the previous draw (0 on the first), because
		// it is only updated a few lines below.
		mLowerChartHeight = height - 2 - LOWER_CHART_TOP;
		topTitleHeight = 0 ;

		// The division is done in int before widening, so a width of 402 gives 400 / 4 = 100 and a
		// width of 403 also gives 100.
		longitudeSpacing = (width - 2) / 4;
		// With height 300, axis sizes 20 and 30, and no title or tab height: (300 - 4 - 20 - 30 -
		// 0 - 0 - 4) / 2 = 121.
		latitudeSpacing = (height - 4 -DEFAULT_AXIS_TITLE_SIZE-DEFAULT_AXIS_TITLE_SIZE1 - topTitleHeight - mTabHight-4.0f) / 2;
		mUperChartHeight = latitudeSpacing * 2;
		
		// The band edges must be computed before drawBorders, which reads UPER_CHART_BOTTOM; with
		// the example above, UPER_CHART_BOTTOM = 243 and LOWER_CHART_TOP = 178.
		LOWER_CHART_TOP = getHeight() - 1 - latitudeSpacing * 1;
		UPER_CHART_BOTTOM = topTitleHeight + 1 + latitudeSpacing * 2;
		// 边框
		drawBorders(canvas, height, width);
		
		// isChage is static, so setting it hides the dashed line on every instance at its next
		// draw.
		if (!isChage)
		{
			// 纬线
			drawLatitudes(canvas, height, width, latitudeSpacing);
		}
	
	}

    /**
     * DESCRIPTION：点击图表区域时按横坐标计算tab索引并回调
     * @param event 触事件
     */ 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		    // Raw coordinates are relative to the screen, so the view's global top is added to
		    // turn the static band edges into screen positions.
		    Rect r = new Rect();
	        this.getGlobalVisibleRect(r);
	        float px=event.getRawX();
	        float py=event.getRawY();
	        if(py<=LOWER_CHART_TOP+r.top+2 && py>=UPER_CHART_BOTTOM+DEFAULT_AXIS_TITLE_SIZE+r.top)
	        {
	        	// mTabWidth starts at 0 and nothing shown assigns it, so touches in the band are
	        	// consumed without a callback while it stays non-positive.
	        	if(mTabWidth<=0){
	        		return true;
	        	}else{
	        		// The raw screen X is divided, so the index counts tab widths from the
	        		// screen's left edge, not the view's.
	        		int index=(int) (px/mTabWidth);
	        	// The listener fires only when the index changes; repeated touches on the same tab
	        	// are consumed silently.
	        	if(mTabIndex!=index){
	        		mTabIndex=index;
	        		 mOnTabClickListener.onTabClick(mTabIndex);
	        	}
	        	 
	        	}
	        	return true;
	        }else {
				// Returning false lets touches outside the band reach other handlers.
				return false;
			}
	}
	/**
	 * DESCRIPTION：tab点击回调
	 */ 
	  public interface OnTabClickListener {
		    public void onTabClick(int index);
		  }	
	  /**
		 * 点击按钮的接口回调对象
		 */
		private OnTabClickListener mOnTabClickListener;
	  /**
		 * DESCRIPTION：设置tab点击回调
		 * @param onTabClickListener 
		 */
       public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
				this.mOnTabClickListener = onTabClickListener;
			}
	
	private void  drawBorders(Canvas canvas, int height, int width){
		Paint bolderPaint = new Paint();
		bolderPaint.setColor(Color.parseColor("#F5F5F5"));
		bolderPaint.setStrokeWidth(1);
		bolderPaint.setAlpha(150);
		
		// 右侧
		canvas.drawLine(width, DEFAULT_AXIS_TITLE_SIZE+3 , width, UPER_CHART_BOTTOM -1, bolderPaint);

	}
    
	private void	drawLatitudes(Canvas canvas, int height, int width,
			float latitudeSpacing){
		Paint longiLatitudePaint = new Paint();
		longiLatitudePaint.setColor(mLongiLatitudeColor);
		longiLatitudePaint.setStrokeWidth(1);
		// STROKE style makes the path draw as a line; the dash effect breaks that line into
		// segments.
		longiLatitudePaint.setStyle(Paint.Style.STROKE);
		Path path = new Path();

		longiLatitudePaint.setPathEffect(DEFAULT_DASH_EFFECT);

		// The loop runs once, so only the line one spacing below the top is drawn, at y = 1 +
		// topTitleHeight + latitudeSpacing.
		for (int i = 1; i <= 1; i++)
		{
			path.moveTo(0, 1 + topTitleHeight +  (latitudeSpacing * i));
			path.lineTo(width, 1 + topTitleHeight + (latitudeSpacing * i));
			canvas.drawPath(path, longiLatitudePaint);
		}
	}

	public int getBackGround()
	{
		return mBackGround;
	}

	public void setBackGround(int background)
	{
		this.mBackGround = background;
	}

	public int getLongiLatitudeColor()
	{
		return mLongiLatitudeColor;
	}

	public void setLongiLatitudeColor(int longiLatitudeColor)
	{
		this.mLongiLatitudeColor = longiLatitudeColor;
	}

	public PathEffect getDashEffect()
	{
		return mDashEffect;
	}

	public void setDashEffect(PathEffect dashEffect)
	{
		this.mDashEffect = dashEffect;
	}

	public int getBorderColor()
	{
		return mBorderColor;
	}

	public void setBorderColor(int borderColor)
	{
		this.mBorderColor = borderColor;
	}

	/**
	 * 获取上方图层高度
	 */
	public float getUperChartHeight()
	{
		return mUperChartHeight;
	}

	/**
	 * Values set here and in the other spacing setters are overwritten by the next onDraw, which
	 * recomputes them from the view size.
	 */
	public void setUperChartHeight(float uperChartHeight)
	{
		this.mUperChartHeight = uperChartHeight;
	}

	public float getLowerChartHeight()
	{
		return mLowerChartHeight;
	}

	public void setLowerChartHeight(float lowerChartHeight)
	{
		this.mLowerChartHeight = lowerChartHeight;
	}

	public float getLongitudeSpacing()
	{
		return longitudeSpacing;
	}

	public void setLongitudeSpacing(float longitudeSpacing)
	{
		this.longitudeSpacing = longitudeSpacing;
	}

	public float getLatitudeSpacing()
	{
		return latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing)
	{
		this.latitudeSpacing = latitudeSpacing;
	}

	public float getTopTitleHeight()
	{
		return topTitleHeight;
	}

	public boolean isShowTopLine()
	{
		return showTopLine;
	}

	public void setShowTopLine(boolean showTopLine)
	{
		this.showTopLine = showTopLine;
	}

}
