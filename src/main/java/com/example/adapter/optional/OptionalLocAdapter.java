/*
 * Shows at most the first five saved stock entries, each as a code without its first two
 * characters plus a name. Rows are reused through a tag-held ViewHolder. setShuJus must be
 * followed by the caller refreshing the list, since the adapter does not notify on its own.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.optional.OptionalLocData;
import com.example.gujb_mobile.R;

import java.util.List;

public class OptionalLocAdapter extends BaseAdapter {
	private Context context;
	private List<OptionalLocData> shuJus;
	private LayoutInflater mInflater;

	public OptionalLocAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setShuJus(List<OptionalLocData> shuJus) {
		this.shuJus = shuJus;
	}

	@Override
	public int getCount() {
		// With no list set, the adapter reports zero rows; longer lists are cut to five, so
		// getView never sees a position past 4.
		if (shuJus == null) {
			return 0;
		} else {
			if (shuJus.size()>5) {
				return 5;
			}else {
				return shuJus.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return shuJus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_optional_loc, null);
			holder.tv_optional_loc_item_code = (TextView) convertView.findViewById(R.id.tv_optional_loc_item_code);
			holder.tv_optional_loc_item_name = (TextView) convertView.findViewById(R.id.tv_optional_loc_item_name);
			holder.ll_optional_loc_item = (LinearLayout) convertView.findViewById(R.id.ll_optional_loc_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Drops the first two characters of the stored code; codes shorter than two characters
		// would throw here.
		holder.tv_optional_loc_item_code.setText(shuJus.get(position).getStockCode().substring(2));
		holder.tv_optional_loc_item_name.setText(shuJus.get(position).getStockName());
		return convertView;
	}

	static class ViewHolder {
		private LinearLayout ll_optional_loc_item;
		private TextView tv_optional_loc_item_code;
		private TextView tv_optional_loc_item_name;
	}
}
