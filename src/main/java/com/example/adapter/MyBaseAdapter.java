/*
 * Generic list adapter that leaves row reuse to ViewHolder and row binding to subclasses. getView
 * gets a holder for the shared layoutId, passes it with the position's item to holdItem, and
 * returns the holder's root view. All rows use one layout, and items are read directly from the
 * list given to the constructor or to setmDatas.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器基类：子类只需在holdItem中绑定每一行
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * May be null until set, in which case getCount reports 0. setmDatas does not notify the view,
	 * so callers call notifyDataSetChanged themselves.
	 */
	private List<T> mDatas;
	private int layoutId;

	public MyBaseAdapter(Context context, int layoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public MyBaseAdapter(Context context, List<T> mDatas, int layoutId) {
		this(context, layoutId);
		this.mDatas = mDatas;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView inflates a new row; otherwise the holder stored in its tag is reused.
		// holdItem therefore must reset every view it changes.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
		holdItem(holder, getItem(position), mContext, position);
		return holder.getConvertView();
	}

	/**
	 * 绑定一行的数据
	 */
	public abstract void holdItem(ViewHolder holder, T item, Context context, int position);
}
