/*
 * Turns a list of industry maps into tappable cells, each showing the row's "ERJI" text and an
 * icon loaded from "IMGURL". setmList stores the list that getCount, getItem and getView read.
 * getView inflates item_industry only when no view is passed in, and keeps its child views in a
 * ViewHolder stored as the view's tag. Tapping a cell opens IndustrySegmentationDetailActivity
 * with that row's ERJI text as the "industryName" extra.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.IndustrySegmentationDetailActivity;
import com.example.util.Utils;

import java.util.List;
import java.util.Map;

public class IndustryItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList;

	public IndustryItemAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public List<Map<String, Object>> getmList() {
		return mList;
	}

	/**
	 * Only replaces the reference, so the owning view sees new rows once notifyDataSetChanged is
	 * called.
	 */
	public void setmList(List<Map<String, Object>> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before setmList.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int i) {
		// Throws NullPointerException if the row has no "ERJI" entry.
		return mList.get(i).get("ERJI").toString();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_industry, null);

			holder = new ViewHolder();
			holder.mBtnTag = (TextView) view.findViewById(R.id.btn_tag);
			holder.rv_industry_ioc = (ImageView) view
					.findViewById(R.id.rv_industry_ioc);
			holder.item_industry = (LinearLayout) view
					.findViewById(R.id.item_industry);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.mBtnTag.setText(getItem(position));
		Utils.getImg(mContext, mList.get(position).get("IMGURL").toString(),
				holder.rv_industry_ioc, "tx");

		// A new listener is attached on every bind, so the captured position matches the row being
		// shown.
		holder.item_industry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						IndustrySegmentationDetailActivity.class);
				intent.putExtra("industryName", getItem(position));
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView mBtnTag;
		ImageView rv_industry_ioc;
		LinearLayout item_industry;
	}
}
