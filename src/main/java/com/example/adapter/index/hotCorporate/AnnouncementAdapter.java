/*
 * Shows a list of plain strings, one per row, in the item_secretaries_list_item layout. holdItem
 * puts each string as given into the row's single TextView, with no fallback text for null or
 * empty entries.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

public class AnnouncementAdapter extends MyBaseAdapter<String> {

	public AnnouncementAdapter(Context context) {
		super(context, R.layout.item_secretaries_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, String bean, Context context, int position) {
		TextView tv_secretaries_list_item = (TextView)holder.getView(R.id.tv_secretaries_list_item);
		
		tv_secretaries_list_item.setText(bean);
	}
}
