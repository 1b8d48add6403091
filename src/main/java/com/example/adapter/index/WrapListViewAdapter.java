/*
 * Displays an array of strings with one TextView row each, reusing rows through a holder kept in
 * the view's tag. The type string is fixed at construction; "6-10" makes each row's text wrap its
 * width and fill its height.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * ListView适配器
 */
public class WrapListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mList;
	private Context context;
	private String type;

	public WrapListViewAdapter(Context context, String[] mList, String type) {
		this.context = context;
		// The array is held as given, so its length and contents at draw time decide the rows.
		this.mList = mList;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			synchronized (context) {
				convertView = mInflater.inflate(R.layout.item_drop_edit_text,
						null);
				holder = new ViewHolder();
				holder.txt1 = (TextView) convertView.findViewById(R.id.tv);

				// type为“6-10”时，文本宽度随内容自适应、高度填满
				if ("6-10".equals(type)) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					holder.txt1.setLayoutParams(params);
				}

				convertView.setTag(holder);
			}
		} else {
			// Recycled rows reuse the holder stored at creation, skipping findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt1.setText(mList[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the positions.
		return position;
	}

	class ViewHolder {
		TextView txt1;

	}

}
