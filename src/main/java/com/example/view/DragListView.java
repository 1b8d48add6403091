/*
 * ListView that reorders rows by dragging a handle. A touch-down on a visible drag_item_image is
 * intercepted, a translucent snapshot of the row is taken, and the adapter is told which position
 * to hide. Move events slide the snapshot with the finger, swap the dragged row with whichever row
 * lies under the finger, and scroll near the edges. A non-null mDragBitmap is the only sign that a
 * drag is active, and up or cancel clears it and restores the adapter.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.adapter.optional.OptionalControlAdapter;
import com.example.gujb_mobile.R;

/**
 * 自选管理的拖拽排序列表：按住条目右侧的拖动图标上下拖动，松手后条目停在新位置，
 * 排序码由适配器的副本列表生成(getmOrderCodes)
 */
public class DragListView extends ListView {

	private OptionalControlAdapter mAdapter;
	private int mDragPosition = INVALID_POSITION;// 拖拽条目当前所在的位置
	private Bitmap mDragBitmap;// 拖拽条目的截图，跟随手指绘制
	private int mDragY;// 截图顶部的位置
	private int mDragOffset;// 手指与条目顶部的距离
	private Paint mDragPaint = new Paint();

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// About 70% opacity (180 of 255), so rows under the snapshot stay visible.
		mDragPaint.setAlpha(180);
	}

	public void setAdapter(OptionalControlAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mAdapter != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View item = getChildAt(position - getFirstVisiblePosition());
				View dragger = item.findViewById(R.id.drag_item_image);
				if (dragger != null && dragger.getVisibility() == View.VISIBLE) {
					Rect rect = new Rect();
					dragger.getHitRect(rect);
					// 拖动图标可能在子布局中，换算成条目内的坐标
					View parent = (View) dragger.getParent();
					// Walks from the handle up to the row, adding each container's offset. For
					// example, a handle at (10, 5) inside a layout at (200, 20) ends up at (210,
					// 25) in row coordinates.
					while (parent != item) {
						rect.offset(parent.getLeft(), parent.getTop());
						parent = (View) parent.getParent();
					}
					if (rect.contains(x - item.getLeft(), y - item.getTop())) {
						startDrag(item, position, y);
						// Returning true sends the rest of the gesture to onTouchEvent, where the
						// drag is handled.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(View item, int position, int y) {
		mDragPosition = position;
		// Storing the finger's distance from the row top keeps the snapshot at the same grip point
		// while it moves.
		mDragOffset = y - item.getTop();
		mDragY = item.getTop();
		mDragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		mAdapter.copyList();
		mAdapter.setHeight(item.getHeight());
		mAdapter.setCurrentDragPosition(position);
		mAdapter.setInvisiblePosition(position);
		mAdapter.showDropItem(false);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDrag(y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	/**
	 * 截图跟随手指，经过其他条目时把拖拽条目移到该位置
	 */
	private void onDrag(int y) {
		mDragY = y - mDragOffset;
		// Probes the horizontal centre, so only the finger's height decides the target row.
		int position = pointToPosition(getWidth() / 2, y);
		if (position != INVALID_POSITION && position != mDragPosition) {
			mAdapter.exchange(mDragPosition, position);
			mAdapter.exchangeCopy(mDragPosition, position);
			mDragPosition = position;
			mAdapter.setCurrentDragPosition(position);
			mAdapter.setInvisiblePosition(position);
			mAdapter.notifyDataSetChanged();
		}
		// 拖到上下边缘时滚动列表
		int edge = getHeight() / 6;
		// With a 1200px list the edge band is 200px, and each move event inside it scrolls by
		// 50px.
		if (y < edge) {
			smoothScrollBy(-edge / 4, 0);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 4, 0);
		}
		invalidate();
	}

	private void stopDrag() {
		mDragBitmap = null;
		mDragPosition = INVALID_POSITION;
		mAdapter.setInvisiblePosition(-1);
		mAdapter.showDropItem(true);
		mAdapter.notifyDataSetChanged();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			// Drawn after the children, so the snapshot floats above all rows at the finger's
			// height.
			canvas.drawBitmap(mDragBitmap, 0, mDragY, mDragPaint);
		}
	}
}
