/*
 * A vertical picker that draws labels from a WheelAdapter around a centred current item and moves
 * through them by drag, fling and a settling animation. Touch moves and Scroller steps all go
 * through doScroll. doScroll adds up a pixel offset and turns each whole itemHeight into a change
 * of currentItem through setCurrentItem, which notifies the listeners. When a drag or fling ends,
 * justify animates the leftover offset to the nearest item. isJustifying tells computeScroll
 * whether the running Scroller is that final settle or a fling.
 */
package com.example.wheels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，中间一行为当前项，可设置循环滚动
 */
public class WheelView extends View {

	private static final int CENTER_COLOR = 0xFF111111;
	private static final int OUT_COLOR = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFD5D5D5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * Rows the measured height makes room for. Drawing adds one extra row above and below, so 5
	 * gives 7 drawn rows and partly scrolled rows are not cut off.
	 */
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private int itemHeight;
	private Paint textPaint;
	private Paint linePaint;

	// 拖动中偏离当前项的距离，正数表示向后(下面的项)移动
	private float scrollingOffset = 0;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	/**
	 * The Scroller reports absolute positions from 0, so the last one read is kept to turn them
	 * into deltas.
	 */
	private int lastScrollerY;
	private boolean isJustifying = false;
	private int minFlingVelocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.WheelView_item_height);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(getResources().getDimension(R.dimen.WheelView_text_size));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// Keeps the current item inside a shorter list; for example, item 7 with a new 5-item
		// adapter becomes 4. Listeners are not told of this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，改变时通知监听
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into range, including negative values: with 10 items, -1 becomes 9 and 12
			// becomes 2.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					maxWidth = Math.max(maxWidth, (int) textPaint.measureText(item));
				}
			}
		}
		// Width is the widest label plus one itemHeight of spare room plus the padding.
		int width = maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Offset from the baseline to the text's vertical middle, used to centre each label on its
		// row's y.
		float textCenter = (fm.descent + fm.ascent) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row i sits i item heights from the centre, shifted up by the current scroll offset.
			float y = center + i * itemHeight - scrollingOffset;
			// Only the row within half an item of the centre gets the dark colour.
			textPaint.setColor(Math.abs(y - center) < itemHeight / 2f ? CENTER_COLOR : OUT_COLOR);
			canvas.drawText(text, getWidth() / 2f, y - textCenter, textPaint);
		}
	}

	/**
	 * 滚动delta像素，经过整项时改变当前项
	 */
	private void doScroll(float delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		// The cast truncates toward zero, so the offset left over stays under one item either way.
		// For example, offset 130 with itemHeight 50 gives 2 steps and leaves 30.
		int steps = (int) (scrollingOffset / itemHeight);
		int pos = currentItem + steps;
		if (!isCyclic) {
			// 不循环时停在首尾
			if (pos < 0) {
				steps = -currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				steps = adapter.getItemsCount() - 1 - currentItem;
				pos = adapter.getItemsCount() - 1;
			}
		}
		scrollingOffset -= steps * itemHeight;
		setCurrentItem(pos);
		// At the first or last item the offset cannot push past the end, so the wheel never
		// stretches beyond it.
		if (!isCyclic && ((currentItem == 0 && scrollingOffset < 0)
				|| (currentItem == adapter.getItemsCount() - 1 && scrollingOffset > 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			isJustifying = false;
			lastTouchY = event.getY();
			// Keeps parents such as an enclosing scroll view from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive delta, which scrolls toward later items.
			doScroll(lastTouchY - event.getY());
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				// The velocity is negated so a downward swipe moves to earlier items. The wide
				// bounds let the Scroller run until its velocity dies out.
				scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * 停在最近的一项上
	 */
	private void justify() {
		float delta = -scrollingOffset;
		// Rounds to the nearest item. For example, with itemHeight 50, an offset of 30 animates
		// +20 to the next item and an offset of 20 animates -20 back.
		if (scrollingOffset > itemHeight / 2f) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2f) {
			delta = -itemHeight - scrollingOffset;
		}
		// Less than a pixel left, so the offset snaps to 0 without starting an animation.
		if (Math.abs(delta) < 1) {
			scrollingOffset = 0;
			invalidate();
			return;
		}
		isJustifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, Math.round(delta), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			// 不循环时滚到首尾就停止
			if (!isJustifying && !isCyclic && scrollingOffset == 0
					&& (currentItem == 0 || currentItem == adapter.getItemsCount() - 1)) {
				// Stopping the fling here makes isFinished true, so justify runs straight away
				// below.
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				// A finished fling is followed by justify; a finished justify clears any rounding
				// remainder.
				if (isJustifying) {
					isJustifying = false;
					scrollingOffset = 0;
					invalidate();
				} else {
					justify();
				}
			} else {
				invalidate();
			}
		}
	}
}
