/*
 * Auto-playing image carousel: a ViewPager of prebuilt ImageViews with a row of indicator dots
 * over its bottom edge. Subclasses supply each item's image path and click handling. Callers set
 * the items, then call initUI, which builds one image and one dot per item, installs a fresh
 * adapter and starts a self-reposting timer that advances one page every four seconds. Page
 * changes repaint the dots, and the timer stops when the view leaves the window or initUI runs
 * again.
 */
package com.example.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每项一张图片，下方圆点指示当前页，定时自动翻页，点击图片由子类处理。
 * 先setImageUrls设置数据，再initUI生成图片。
 */
public abstract class BaseSlideShowView<T> extends FrameLayout {

	private static final int TIME_INTERVAL = 4000;// 自动翻页间隔

	private List<T> items = new ArrayList<T>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	private ViewPager viewPager;
	private LinearLayout dotLayout;

	private Runnable slideShowTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				// Wraps to the first page after the last: with 3 images, page 2 goes to (2+1)%3 =
				// 0. With one image or none, the task only reposts itself.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			postDelayed(this, TIME_INTERVAL);
		}
	};

	public BaseSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		dotLayout.setGravity(Gravity.CENTER);
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		dotLayout.setPadding(padding, padding, padding, padding);
		addView(dotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotViews.size(); i++) {
					dotViews.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
				}
			}
		});
	}

	public void setImageUrls(List<T> items) {
		// Keeps the caller's list reference, and nothing is rebuilt until initUI is called.
		this.items = items;
	}

	/**
	 * 按数据生成图片和圆点，并开始自动翻页
	 */
	public void initUI(Context context) {
		// Removing the pending task first keeps repeated initUI calls from stacking several
		// timers, which would make paging faster.
		removeCallbacks(slideShowTask);
		imageViews.clear();
		dotViews.clear();
		dotLayout.removeAllViews();
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final T item = items.get(i);
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Utils.getImg(context, getImageUrl(item), imageView, "");
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(item);
				}
			});
			imageViews.add(imageView);

			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			// Each dot is 8dp square with half that as margin on each side, so neighbouring dots
			// sit one dot-width apart.
			params.leftMargin = dotSize / 2;
			params.rightMargin = dotSize / 2;
			dotLayout.addView(dot, params);
			dotViews.add(dot);
		}
		viewPager.setAdapter(new SlideShowAdapter());
		postDelayed(slideShowTask, TIME_INTERVAL);
	}

	/**
	 * 图片地址(相对路径，由Utils.getImg补全)
	 */
	protected abstract String getImageUrl(T item);

	/**
	 * 点击图片
	 */
	protected abstract void onImageClick(T item);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度未指定时取宽度的一半
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// For example, a 1080px-wide measure with a non-exact height becomes an exact 540px
			// height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(slideShowTask);
	}

	private class SlideShowAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt ImageView for this page and returns the view itself as the key,
			// which isViewFromObject compares by identity.
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
