/*
 * Draws the image clipped to a circle centred in the view, then strokes up to two concentric
 * rings. The inside ring sits just outside the image and the outside ring sits at the view's edge.
 * Thickness and both colours are read once from the styled attributes in the constructor, and a
 * colour of 0 leaves that ring out.
 */
package com.example.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.gujb_mobile.R;

/**
 * 圆形图片(头像)：图片裁成圆形，可在外圈画内外两层边框
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness = 0;
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;
	private Path mClipPath = new Path();
	private Paint mBorderPaint = new Paint();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// 有边框时图片半径减去两层边框
		int borders = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		// Each ring with a non-zero colour takes one thickness off the image radius. For example,
		// a 100px square view with 4px thickness and both colours gives 50 - 8 = 42.
		float imageRadius = radius - mBorderThickness * borders;

		mClipPath.reset();
		mClipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();

		if (mBorderThickness > 0) {
			if (mBorderInsideColor != 0) {
				mBorderPaint.setColor(mBorderInsideColor);
				// A stroke is centred on its circle, so offsetting by half the thickness puts the
				// ring flush against the clipped image.
				canvas.drawCircle(cx, cy, imageRadius + mBorderThickness / 2f, mBorderPaint);
			}
			if (mBorderOutsideColor != 0) {
				mBorderPaint.setColor(mBorderOutsideColor);
				canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
			}
		}
	}
}
