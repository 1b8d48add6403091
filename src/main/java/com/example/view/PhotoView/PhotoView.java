/*
 * ImageView that draws through a product of two matrices. mBaseMatrix fits the image centred in
 * the view, and mSuppMatrix holds the user's zoom and pan. Touch handling is off until enable();
 * after that, pinch, double tap and drag change mSuppMatrix, and applyMatrix recentres or pins the
 * image edges before setting the combined matrix. Any new drawable or size change rebuilds the
 * base matrix and discards the user's zoom.
 */
package com.example.view.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片居中完整显示，enable()之后可双指缩放、双击放大/还原、放大后拖动，单击触发点击事件
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4.0f;
	/**
	 * Scales are relative to the fitted image, so 1.0 is the whole image in view, and pinch zoom
	 * stays between 1.0 and MAX_SCALE.
	 */
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private boolean isEnable = false;
	private Matrix mBaseMatrix = new Matrix();// 图片居中适配视图的矩阵
	private Matrix mSuppMatrix = new Matrix();// 用户缩放、拖动的矩阵
	/**
	 * mDrawMatrix is reused for the base-times-user product, so no matrix is allocated on each
	 * gesture.
	 */
	private Matrix mDrawMatrix = new Matrix();
	private RectF mRect = new RectF();
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The scale type must be MATRIX, otherwise ImageView ignores setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// 缩放限制在1倍到最大倍数之间
				if (scale * factor < 1.0f) {
					factor = 1.0f / scale;
				} else if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				}
				// Scaling about the pinch focus keeps the point between the fingers fixed on
				// screen.
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A confirmed single tap, not a tap that is part of a double tap, runs the normal
				// click listener.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles between two states: any zoom resets to the fitted image,
				// otherwise the image zooms 2.5x about the tapped point.
				if (getScale() > 1.0f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX and distanceY are the finger's travel reversed, so they are negated to
				// move the image with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
		// At construction the view has no size yet, so this only resets the matrices;
		// onSizeChanged fits the image later.
		updateBaseMatrix();
	}

	/**
	 * 开启缩放手势
	 */
	public void enable() {
		isEnable = true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView的构造方法设置src时本类字段还未初始化
		if (mBaseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size gives a new fit, so the user's zoom is dropped.
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		// Drag and tap gestures are ignored during a pinch, so a two-finger move is not also read
		// as a pan.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// All events are consumed while enabled, so the parent's click or long-press handling
		// never runs.
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// Only the X scale is read; this is enough because mSuppMatrix only ever gets uniform
		// scales and translations.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 图片按比例缩放到视图内并居中，同时清除用户的缩放
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		// The user matrix is reset together with the base, so a new image always starts unzoomed.
		mSuppMatrix.reset();
		// Without a size or a drawable with a real size, the base matrix stays the identity.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * 限制拖动范围后把矩阵设给图片：图片比视图小时居中，比视图大时边缘不离开视图
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(mRect);
			float dx = 0, dy = 0;
			// An axis smaller than the view is centred, and a larger one is pushed back so no gap
			// shows at its edge. Example: view 400 wide, image mapped 300 wide at left 20 gives
			// dx=30 and left 50. Mapped 800 wide at left 30 gives dx=-30, pinning the left edge at
			// 0.
			if (mRect.width() <= getWidth()) {
				dx = (getWidth() - mRect.width()) / 2 - mRect.left;
			} else if (mRect.left > 0) {
				dx = -mRect.left;
			} else if (mRect.right < getWidth()) {
				dx = getWidth() - mRect.right;
			}
			if (mRect.height() <= getHeight()) {
				dy = (getHeight() - mRect.height()) / 2 - mRect.top;
			} else if (mRect.top > 0) {
				dy = -mRect.top;
			} else if (mRect.bottom < getHeight()) {
				dy = getHeight() - mRect.bottom;
			}
			// The correction goes into mSuppMatrix itself, so the next gesture starts from the
			// corrected position.
			mSuppMatrix.postTranslate(dx, dy);
		}
		// The product is rebuilt after the correction, so the matrix actually drawn includes it.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}
}
