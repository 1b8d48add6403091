/*
 * Clips the image to a rounded rectangle the size of the whole view. The path is rebuilt on every
 * draw so size changes are picked up.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按圆角矩形裁剪
 */
public class ZQImageViewRoundOval extends ImageView {

	private float mRadius;
	private Path mClipPath = new Path();
	private RectF mRect = new RectF();

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 圆角半径10dp
		mRadius = 10 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		// At density 3 the 10dp radius is 30px for both corner axes.
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
