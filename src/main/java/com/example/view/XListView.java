/*
 * A ListView with a stretchable header as row 0 and a footer as the last row, turning drags into
 * refresh and load-more requests. onTouchEvent tracks the finger's raw Y between moves. It grows
 * the header's height or the footer content's bottom margin by the drag divided by OFFSET_RADIO.
 * On release it decides whether to call onRefresh or onLoadMore. mPullRefreshing and mPullLoading
 * block repeat requests until the caller calls stopRefresh or stopLoadMore.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。
 * 头部是第0行，所以OnItemClickListener中的position要减1。
 */
public class XListView extends ListView {

	private static final float OFFSET_RADIO = 1.8f;// 拖动距离与头部、底部伸展距离之比
	private static final int PULL_LOAD_MORE_DELTA = 50;// 底部上拉超过此距离松手即加载更多

	/**
	 * -1 means no previous touch point; it is set back on every release so the next gesture starts
	 * fresh.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;
	/**
	 * Height the header content declares in its layout; pulling the header taller than this arms a
	 * refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Keeps the footer from being added more than once, however many adapters are set.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Read from the layout params rather than measured, so the value exists before the first
		// layout pass.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// The header starts collapsed to zero height before it is added as row 0.
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Load-more starts off, so the footer content stays hidden until the caller enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，保证它是最后一行
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以加载更多：关闭时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears any unfinished load so the footer can be tapped again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterLoading(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			// The header collapses at once, with no animation.
			setHeaderHeight(0);
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/**
	 * 设置上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(loading ? View.GONE : View.VISIBLE);
		// The hint text is reset to the normal wording in both states.
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void startLoadMore() {
		// A tap and a release cannot both start a load, because the second one finds mPullLoading
		// already set.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the start point for a move that arrives with none recorded, so that move's delta
		// is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部跟着伸展
				if (!mPullRefreshing) {
					// The drag is damped; for example, a 90px move adds 90 / 1.8 = 50px of header
					// height.
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
					mHeaderHint.setText(getHeaderHeight() > mHeaderViewHeight
							? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
					// Keeps the list pinned to the top while the header grows. Returning true
					// keeps ListView from also scrolling on this move.
					setSelection(0);
					return true;
				}
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：底部跟着伸展
				int margin = (int) (getFooterBottomMargin() - deltaY / OFFSET_RADIO);
				// An upward drag has a negative deltaY, so subtracting it grows the margin; for
				// example, a -36px move adds 20px.
				setFooterBottomMargin(margin);
				mFooterHint.setText(margin > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				if (getHeaderHeight() > mHeaderViewHeight) {
					// 超过头部高度松手：开始刷新
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					mHeaderProgress.setVisibility(View.VISIBLE);
					setHeaderHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					// Released at or below the full header height, the header collapses without a
					// refresh.
					setHeaderHeight(0);
				}
			}
			if (getFooterBottomMargin() > 0) {
				if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					// A release with more than 50px of footer margin starts a load, and the margin
					// always snaps back to 0.
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		// Every event except a move that stretched the header is still passed to ListView.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
