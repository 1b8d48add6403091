package com.example.listener;

import android.view.View;

/**
 * RecyclerView条目点击回调
 */
public interface OnRecycleItemClickListener {
	void onItemClick(View view, int position);
}
