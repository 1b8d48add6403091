/*
 * Backs an autocomplete field with MarketSouShuJu suggestions. setmList supplies the candidates,
 * and the Android filter machinery calls performFiltering with the typed text. That method matches
 * entries against a snapshot of the list and hands the matches to publishResults, which makes them
 * the shown mList. getView reads the same mList, so after a filter pass it shows only matches, and
 * getCount caps them at five rows. The adapter and its filter share mList and mUnfilteredData.
 */
package com.example.adapter.hotCorporate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	private ArrayFilter mFilter;
	/**
	 * Copy of the candidate list taken on the first filter pass; null means the next pass takes a
	 * fresh copy.
	 */
	private ArrayList<MarketSouShuJu> mUnfilteredData;
	private List<MarketSouShuJu> mList = new ArrayList<MarketSouShuJu>();
	private LayoutInflater mInflater;
	private Context context;

	public AutoCompleteAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This replaces the visible list and drops the filter snapshot, so the next filter pass
	 * snapshots this list.
	 */
	public void setmList(List<MarketSouShuJu> list){
		mList = list;
		mUnfilteredData = null;
	}

	public List<MarketSouShuJu> getmList() {
		return mList;
	}

	// Show at most five suggestions
	@Override
	public int getCount() {
		if (mList.size() > 5) {
			return 5;
		} else {
			return mList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_market_search, null);
			holder.tv_market_sou_item_code = (TextView) convertView.findViewById(R.id.tv_market_sou_item_code);
			holder.tv_market_sou_item_name = (TextView) convertView.findViewById(R.id.tv_market_sou_item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_market_sou_item_name.setText(mList.get(position).getMingCheng());
		// Drops the first two characters of the code, so "ab1234" is shown as "1234"; every code
		// must have at least two characters.
		holder.tv_market_sou_item_code.setText(mList.get(position).getDaiMa().substring(2));

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// One filter is built lazily and reused; its snapshot of the data lasts until setmList
		// is called.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	static class ViewHolder {
		private TextView tv_market_sou_item_code;
		private TextView tv_market_sou_item_name;
	}

	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The snapshot is taken from whatever mList holds the first time a filter runs after
			// setmList.
			ArrayList<MarketSouShuJu> snapshot = mUnfilteredData;
			if (snapshot == null) {
				mUnfilteredData = snapshot = new ArrayList<MarketSouShuJu>(mList);
			}

			// An empty or null prefix returns the whole snapshot, and getCount still shows at most
			// five of it.
			if (prefix == null || prefix.length() == 0) {

				ArrayList<MarketSouShuJu> list = snapshot;
				results.values = list;
				results.count = list.size();
			} else {
				// Only the typed text is lowercased, and names and codes are compared as stored:
				// typing "AB" becomes "ab", which matches a code starting "ab" but not one
				// starting "AB".
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<MarketSouShuJu> unfilteredValues = snapshot;
				int count = unfilteredValues.size();

				ArrayList<MarketSouShuJu> newValues = new ArrayList<MarketSouShuJu>(count);

				for (int i = 0; i < count; i++) {
					MarketSouShuJu value = unfilteredValues.get(i);
					if (value != null) {

						// The name is tested first and the code only when the name fails, so each
						// entry is added at most once.
						if (value.getMingCheng() != null  && value.getMingCheng().startsWith(prefixString)) {
							newValues.add(value);
						} else if (value.getDaiMa() != null && value.getDaiMa().startsWith(prefixString)) {
							newValues.add(value);
						}

					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mList = (List<MarketSouShuJu>) results.values;
			// Zero matches call notifyDataSetInvalidated instead of notifyDataSetChanged; in both
			// cases mList already holds the new list, which may be empty.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
