/*
 * Row holder used by MyBaseAdapter. get either inflates a new row and stores the holder in the
 * row's tag, or returns the holder from a recycled row's tag. getView caches child views by id, so
 * findViewById runs once per id per row.
 */
package com.example.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * MyBaseAdapter的通用ViewHolder，按id缓存子控件
 */
public class ViewHolder {
	private SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is the only link get uses to recover this holder from a recycled convertView.
		mConvertView.setTag(this);
	}

	/**
	 * 取得ViewHolder：新行时加载布局，复用行时从tag取回
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * 通过id取得控件，没有缓存时才findViewById
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id missing from the layout caches null, so it is searched again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the view's real class, or a
		// ClassCastException occurs at the assignment.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
